/*
 * Shows the same followed-items list as the first fragment, through Net.findMyFollow, paged with
 * pull-to-refresh and load-more. Unlike there, initView sends no request: onResume loads when the
 * adapter is empty. requestData does not check the network. The only listener call is dataEmpty,
 * for an empty DISCOUNT page, and server errors or failures only stop the refresh indicator.
 * Follow and unfollow callbacks flip one row's follow flag in place.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.AttentionAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.listener.DataEmptyListener;
import com.lorvario.wardrobe.model.OfListOfStoreVO;
import com.lorvario.wardrobe.utils.Config;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTypesFragment2 extends BaseFragment implements AttentionLinstener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private AttentionAdapter adapter = null;//自定义的适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;//LRecyclerView的适配器

    private Config config;
    private GridLayoutManager gManager;

    /**
     * Set from each reply that has data; until then load-more marks the list as having no more
     * pages.
     */
    private int totalPage = 0;
    private int REQUEST_COUNT = 10;
    private int pageNum = 1;
    private String type = "";
    private String streetId = "";
    private DataEmptyListener listener;

    @Override
    protected int setLayoutId() {
        return R.layout.fm_choose_types;
    }

    @Override
    protected void initView() {
        config = new Config(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new AttentionAdapter(getActivity(),this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark , android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);
        recyclerView.setHasFixedSize(true);
        //使用线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                adapter.clear();
                requestData();
            }
        });
        // Example: pageNum 2 and totalPage 2 sets no-more; pageNum 1 and totalPage 2 requests page
        // 2.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(pageNum < totalPage){
                    pageNum++;
                    requestData();
                }else{
                    recyclerView.setNoMore(true);
                }
            }
        });

    }

    public void setType(String type,DataEmptyListener listener){
        this.type = type;
        this.listener = listener;
    }

    /**
     * Reloads from page 1 only once initView has made the adapter; before that the id waits for
     * the load in onResume.
     */
    public void setStreetId(String streetId) {
        this.streetId = streetId;
        if(adapter != null){
            pageNum = 1;
            adapter.clear();
            requestData();
        }
    }


    private void addItems(List<OfListOfStoreVO.GoodsVO> list) {
        adapter.addAll(list);
    }

    public void setLocations(){
        requestData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loading only when the list is empty keeps the pages already shown when the fragment
        // resumes. This relies on initView having made the adapter before onResume.
        if(adapter.getDataList() == null || adapter.getDataList().size() <= 0){
            requestData();
        }
    }
    /**
     * There is no network check; a failure surfaces only through onFailure.
     */
    public void requestData() {

        // Without a location fix nothing is sent and the indicator is stopped.
        if (BaseApplication.getIntance().aMapLocation == null) {
            recyclerView.refreshComplete(0);
            return;
        }
        Net.findMyFollow(config.getKeySsessionId(),type, String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()),String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()),pageNum, REQUEST_COUNT,streetId, new Callback<BaseResponse<OfListOfStoreVO>>() {
            @Override
            public void onResponse(Call<BaseResponse<OfListOfStoreVO>> call, Response<BaseResponse<OfListOfStoreVO>> response) {
                if(response.body() != null && response.body().code ==200){
                    // For DISCOUNT an empty page goes to the listener; for other types a reply
                    // without data adds nothing.
                    if(type.equals("DISCOUNT") &&(response.body().data == null || response.body().data.list == null || response.body().data.list.size() == 0)){
                        // listener must have been set through setType whenever type is "DISCOUNT".
                        listener.dataEmpty();
                        recyclerView.refreshComplete(0);
                        return;
                    }
                    if(response.body().data != null){
                        totalPage = response.body().data.totalPage;
                        // Rows are only appended here; refresh and setStreetId clear the adapter
                        // before asking for page 1.
                        addItems(response.body().data.list);
                    }
                    recyclerView.refreshComplete(REQUEST_COUNT);

                }else{
                    // A null body, which Retrofit gives for non-2xx HTTP replies, or a non-200
                    // code both just stop the indicator.
                    recyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OfListOfStoreVO>> call, Throwable throwable) {
                recyclerView.refreshComplete(0);
            }
        });
    }

    @Override
    public void onAttention(View view, int position) {

        //关注成功，更新数据
        adapter.getDataList().get(position).follow = true ;
        // position is the index in the adapter's data list; only that row is rebound.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void noAttention(View view, int position) {

        //取关成功，更新数据
        adapter.getDataList().get(position).follow = false ;
        adapter.notifyItemChanged(position);

    }
}
