/*
 * Loads one order, named by the "id" extra, and shows its items as list rows, with a header and a
 * footer view for the order as a whole. initView wraps the item adapter in an LRecyclerViewAdapter
 * so the header and footer can sit around the rows, then calls findOrder once. A reply with code
 * 200 fills the adapter and passes the whole order to both the header and the footer.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.OrderDetailsAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.ui.view.ReturnOrderDetailsFooterView;
import com.lorvario.wardrobe.ui.view.ReturnOrderDetailsHeaderView;
import com.lorvario.wardrobe.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ReturnOrderDetailsActivity extends BaseActivity {

    /**
     * Wraps adapter so the header and footer views can be shown around the item rows.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private OrderDetailsAdapter adapter;
    private LinearLayoutManager manager;
    private ReturnOrderDetailsHeaderView orderDetailsHeaderView;
    private ReturnOrderDetailsFooterView orderDetailsFooterView;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    /**
     * Holds the last order received with code 200; it stays null until then.
     */
    private OrderInfo orderDetails;
    @BindView(R.id.title)
    TextView title;
    private String id;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        Bundle bundle = getIntent().getExtras();
        // The launching intent is expected to carry extras with an "id" string; findOrder sends it
        // as the order to fetch.
        id = bundle.getString("id");
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(this);
        adapter = new OrderDetailsAdapter(this);
        // Built once adapter exists; this is the wrapper that the list receives and that the
        // header and footer are added to.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHasFixedSize(true);
        // There is no paging or refresh: the whole order arrives in one reply from findOrder.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // The header and footer are attached before the request, so they only need updateData once
        // the reply comes in.
        orderDetailsHeaderView = new ReturnOrderDetailsHeaderView(this);
        orderDetailsFooterView = new ReturnOrderDetailsFooterView(this);
        mLRecyclerViewAdapter.addHeaderView(orderDetailsHeaderView);
        mLRecyclerViewAdapter.addFooterView(orderDetailsFooterView);
        findOrder();
        setBack();
    }

    @OnClick({

    })
    protected void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void findOrder() {
        // Asks the server for the order with this id and sends the session id from config along
        // with it.
        Net.findOrder(config.getKeySsessionId(),id, new retrofit2.Callback<BaseResponse<OrderInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrderInfo>> call, Response<BaseResponse<OrderInfo>> response) {
                // Only code 200 updates the screen; any other code leaves the views empty without
                // a message, while transport failures and bodiless responses show a toast.
                if (response.body() == null) {
                    ToastUtils.toastShow(ReturnOrderDetailsActivity.this, "请求出错了");
                    return;
                }
                if (response.body().code == 200) {
                    orderDetails = response.body().data;
                    adapter.setDataList(orderDetails.orderItemVOList);
                    orderDetailsHeaderView.updateData(orderDetails);
                    orderDetailsFooterView.updateData(orderDetails);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OrderInfo>> call, Throwable t) {
                ToastUtils.toastShow(ReturnOrderDetailsActivity.this, "请求出错了");
            }
        });
    }
}
