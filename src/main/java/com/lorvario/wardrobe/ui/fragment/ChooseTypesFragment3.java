/*
 * Shows followed items from Net.findMyFollowLove in a two-column grid, with pull-to-refresh and
 * load-more paging on pageNum and totalPage. The request sends no type, only the session,
 * location, page and streetId. onResume loads when the adapter is empty, and tapping an item opens
 * GoodsInfoActivity for that row's goodsId. Rows are appended by the reply handler, so refresh and
 * setStreetId clear the adapter before asking for page 1.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.FllowLoveAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.DataEmptyListener;
import com.lorvario.wardrobe.model.FollowLoveModel;
import com.lorvario.wardrobe.ui.activity.GoodsInfoActivity;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTypesFragment3 extends BaseFragment implements OnItemClickListener{

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private FllowLoveAdapter adapter = null;//自定义的适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;//LRecyclerView的适配器

    private Config config;
    private GridLayoutManager manager;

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
        // Two columns per row.
        manager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(manager);
        adapter=new FllowLoveAdapter(getActivity(),this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark , android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                adapter.clear();
                requestData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: pageNum 1 and totalPage 4 requests page 2; once pageNum reaches 4, the
                // footer shows no-more.
                if(pageNum < totalPage){
                    pageNum++;
                    requestData();
                }else{
                    recyclerView.setNoMore(true);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload when rows are already shown; initView must have run so that adapter is
        // not null.
        if(adapter.getDataList() == null || adapter.getDataList().size() <= 0){
            requestData();
        }
    }

    public void setType(String type,DataEmptyListener listener){
        this.type = type;
        this.listener = listener;
    }

    /**
     * Before initView the id is only stored; after it, the list reloads from page 1 with the new
     * street.
     */
    public void setStreetId(String streetId) {
        this.streetId = streetId;
        if(adapter != null){
            pageNum = 1;
            adapter.clear();
            requestData();
        }
    }


    private void addItems(List<FollowLoveModel.Brands> list) {
        adapter.addAll(list);

    }

    public void setLocations(){
        requestData();
    }
    public void requestData(){

        // Without a location fix nothing is sent; only the refresh indicator is stopped.
        if (BaseApplication.getIntance().aMapLocation == null) {
            recyclerView.refreshComplete(0);
            return;
        }

        Net.findMyFollowLove(config.getKeySsessionId(), String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()),
                String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()),pageNum, REQUEST_COUNT,streetId,
                new Callback<BaseResponse<FollowLoveModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FollowLoveModel>> call, Response<BaseResponse<FollowLoveModel>> response) {

                if(response.body() != null && response.body().code ==200){
                    // An empty or missing list adds nothing and leaves totalPage as it was, yet
                    // the indicator is still completed with REQUEST_COUNT.
                    if(response.body().data == null || response.body().data.list == null || response.body().data.list.size() == 0){

                    }else {
                        totalPage = response.body().data.totalPage;
                        addItems(response.body().data.list);
                    }
                    recyclerView.refreshComplete(REQUEST_COUNT);

                }else{
                    // A null body, which Retrofit gives for non-2xx HTTP replies, or a non-200
                    // code only stops the indicator.
                    recyclerView.refreshComplete(0);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<FollowLoveModel>> call, Throwable throwable) {
                recyclerView.refreshComplete(0);
            }
        });




    }

    @Override
    public void onItemClick(View view, int position) {

        Bundle bundle = new Bundle();
        // The tapped row's goodsId travels under the key "id" in the extras bundle.
        bundle.putString("id",adapter.getDataList().get(position).goodsId);
        IntentUtil.qStartActivity(getActivity(), GoodsInfoActivity.class, bundle);
    }
}
