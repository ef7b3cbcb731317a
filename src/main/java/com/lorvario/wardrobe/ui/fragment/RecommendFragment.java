/*
 * Shows one recommendation block in a pull-to-refresh list, fetched for the device location stored
 * in BaseApplication. initView sets up the list and sends the first request. A request is also
 * sent on pull to refresh (after clearing the adapter), from setLocations, and when the page
 * becomes visible with no data. Every path through requestData ends in refreshComplete whenever
 * the list still exists, so the refresh header stops.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.RecommendAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.model.RecommendModel;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐
 */

public class RecommendFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    /**
     * The list shows this wrapper; data is set on the inner RecommendAdapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private RecommendAdapter adapter;
    private RecommendModel model;
    private Config config;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView() {
        adapter = new RecommendAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Footer texts for the loading, all-loaded and network-error states.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the request, so a refresh never keeps old entries. If the request
                // fails, the list stays empty.
                adapter.clear();
                requestData();
            }
        });
        // No paging: a single response fills the list.
        recyclerView.setLoadMoreEnabled(false);
        // Created before the first requestData, which reads the session id from it.
        config = new Config(getActivity());
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    public void setLocations(){
        requestData();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // adapter is null until initView runs, so earlier visibility changes only reach super.
        if (isVisibleToUser && adapter != null) {
            // No data triggers a request. Otherwise the adapter's flag makes the data-changed
            // notification happen only once across later visibility changes.
            if (adapter.getDataList() == null || adapter.getDataList().size() <= 0) {

                requestData();
            } else {
                if (!adapter.getIsHasNotifiy()) {
                    adapter.notifyDataSetChanged();
                    adapter.setHasNotifiy(true);
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void requestData() {
        // Without a stored location nothing is sent. refreshComplete still stops the refresh
        // header.
        if (BaseApplication.getIntance().aMapLocation == null) {
            recyclerView.refreshComplete(0);
            return;
        }
        // Sends the session id, then longitude and latitude as strings.
        Net.recommend(config.getKeySsessionId(), String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()), String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()), new Callback<BaseResponse<RecommendModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<RecommendModel>> call, Response<BaseResponse<RecommendModel>> response) {
                // The single RecommendModel is wrapped in a one-element list for the adapter. A
                // null body is skipped.
                if (response.body() != null && response.body().code == 200) {
                    List<RecommendModel> list = new ArrayList<>();
                    list.add(response.body().data);
                    adapter.setDataList(list);
                } else if (response.body() != null) {
                    // A non-200 body shows the server's message and leaves the list unchanged.
                    ToastUtils.toastShow(getActivity(), response.body().msg);
                }
                // The callback runs later, possibly after the bound view has been set to null, so
                // the list is updated only if it is still there.
                if (recyclerView != null) {
                    recyclerView.refreshComplete(10);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RecommendModel>> call, Throwable t) {
                if (recyclerView != null) {
                    recyclerView.refreshComplete(10);
                }
            }
        });
    }
}
