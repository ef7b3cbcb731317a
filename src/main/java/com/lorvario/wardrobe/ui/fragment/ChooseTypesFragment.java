/*
 * Shows a paged list of followed stores or goods from Net.findMyFollow, with pull-to-refresh and
 * load-more, filtered by type and streetId and sent with the location held in BaseApplication.
 * initView builds the list, wires the refresh and load-more handlers and sends the first request
 * at once. requestData reports each outcome to the DataEmptyListener given through setType, so
 * setType must be called before initView runs, or the first listener call throws
 * NullPointerException. Follow and unfollow callbacks from AttentionAdapter flip one row's follow
 * flag and redraw only that row.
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
import com.lorvario.wardrobe.ui.activity.MainActivity;
import com.lorvario.wardrobe.ui.activity.RegisterActivity;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.NetworkUtils;
import com.lorvario.wardrobe.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTypesFragment extends BaseFragment implements AttentionLinstener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private AttentionAdapter adapter = null;//自定义的适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;//LRecyclerView的适配器

    private Config config;
    private GridLayoutManager gManager;

    /**
     * Page count from the last successful reply. It stays 0 until then, so a load-more before any
     * reply only marks the list as having no more pages.
     */
    private int totalPage = 0;
    /**
     * Page size sent to the server, also passed to refreshComplete after a successful reply.
     */
    private int REQUEST_COUNT = 10;
    /**
     * 1-based page to request next; refresh, setStreetId and load-more change it before calling
     * requestData.
     */
    private int pageNum = 1;
    /**
     * Filter sent with each request; the value "DISCOUNT" also turns an empty reply into a
     * dataEmpty call.
     */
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
                // Resetting to page 1 and clearing first keeps the new first page from being
                // appended after old rows.
                pageNum = 1;
                adapter.clear();
                requestData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPage 3: at pageNum 1 or 2 the next page is requested; at pageNum 3 the
                // footer is set to no-more and nothing is sent.
                if(pageNum < totalPage){
                    pageNum++;
                    requestData();
                }else{
                    recyclerView.setNoMore(true);
                }
            }
        });
        requestData();

    }

    /**
     * Only stores the filter and listener; no request is sent, so a new type shows up on the next
     * refresh or setStreetId.
     */
    public void setType(String type,DataEmptyListener listener){
        this.type = type;
        this.listener = listener;
    }

    /**
     * Before initView has made the adapter, the id is only stored and the first request picks it
     * up; afterwards the list reloads from page 1.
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

    /**
     * Requests the current pageNum again without clearing. At page 1 the reply handler clears
     * first; at later pages the rows are appended.
     */
    public void setLocations(){
        requestData();
    }
    public void requestData(){
        // With no network the listener is told and no request is sent; the refresh indicator is
        // stopped on this path.
        if(!NetworkUtils.isNetAvailable(getActivity())){
            recyclerView.refreshComplete(0);
            listener.noNet();
            return;
        }
        // Without a location fix no request is sent and the listener is not told; only the refresh
        // indicator is stopped.
        if (BaseApplication.getIntance().aMapLocation == null) {
            recyclerView.refreshComplete(0);
            return;
        }
        // Longitude and latitude go as decimal strings built by String.valueOf.
        Net.findMyFollow(config.getKeySsessionId(),type, String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()),String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()),pageNum, REQUEST_COUNT,streetId, new Callback<BaseResponse<OfListOfStoreVO>>() {
            @Override
            public void onResponse(Call<BaseResponse<OfListOfStoreVO>> call, Response<BaseResponse<OfListOfStoreVO>> response) {
                if(response.body() != null){
                    if(response.body().code ==200){
                        // For DISCOUNT an empty page goes to dataEmpty and returns before any
                        // clear, so rows already shown stay.
                        if(type.equals("DISCOUNT") &&(response.body().data == null || response.body().data.list == null || response.body().data.list.size() == 0)){
                            recyclerView.refreshComplete(0);
                            listener.dataEmpty();
                            return;
                        }
                        // Clearing here as well covers page-1 requests that did not clear
                        // beforehand, such as setLocations.
                        if(pageNum == 1){
                            adapter.clear();
                        }
                        // With data null no rows are added and totalPage keeps its old value, but
                        // hasData is still called.
                        if(response.body().data != null){
                            totalPage = response.body().data.totalPage;
                            addItems(response.body().data.list);
                        }
                        recyclerView.refreshComplete(REQUEST_COUNT);
                        listener.hasData();
                    }else if(response.body().code ==401){
                        recyclerView.refreshComplete(REQUEST_COUNT);
                        ((MainActivity)getActivity()).userLogout();
                        getActivity().finish();
                        IntentUtil.qStartActivity(getActivity(), RegisterActivity.class);
                    }else{
                        recyclerView.refreshComplete(REQUEST_COUNT);
                    }

                }else{
                    // Retrofit gives a null body for non-2xx HTTP replies; these are reported to
                    // the listener like a network failure.
                    recyclerView.refreshComplete(0);
                    listener.noNet();
                    ToastUtils.toastShow(getActivity(),"请求失败！");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OfListOfStoreVO>> call, Throwable throwable) {
                // Reached on I/O or conversion errors; handled the same way as a null body.
                recyclerView.refreshComplete(0);
                listener.noNet();
                ToastUtils.toastShow(getActivity(),"请求失败！");
            }
        });
    }


    @Override
    public void onAttention(View view, int position) {

        //关注成功，更新数据
        adapter.getDataList().get(position).follow = true ;
        // position indexes the adapter's own data list, and only that row is rebound.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void noAttention(View view, int position) {

        //取关成功，更新数据
        adapter.getDataList().get(position).follow = false ;
        adapter.notifyItemChanged(position);

    }
}
