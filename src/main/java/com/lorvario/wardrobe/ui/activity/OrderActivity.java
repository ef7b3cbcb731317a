/*
 * Order confirmation screen. It loads an order by the "orderId" extra, lists its items above a
 * footer view, and asks the server to reprice the order whenever a quantity, the footer
 * contribution or the chosen coupon changes. findOrder fills in the store header and the adapter,
 * then calls orderConfirm. orderConfirm builds the shared SureOrderRequest from orderInfo, the
 * adapter's current items, the coupon state and the footer. It stores the reply in orderResponse
 * and refreshes the footer and the payment text. Every repricing path returns early until
 * orderInfo has loaded. The pay button passes orderResponse on to PayforActivity.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.OrderAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.decoration.RecycleViewDivider;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.event.CouponMessageEvent;
import com.lorvario.wardrobe.event.FinishMessageEvent;
import com.lorvario.wardrobe.listener.CountListener;
import com.lorvario.wardrobe.listener.OrderListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.model.OrderItem;
import com.lorvario.wardrobe.model.OrderResponse;
import com.lorvario.wardrobe.model.request.SureOrderRequest;
import com.lorvario.wardrobe.ui.view.OrderFootView;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends BaseActivity implements CountListener, OrderListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /*标题*/
    @BindView(R.id.title)
    TextView title;

    /*去结算*/
    @BindView(R.id.goto_pay)
    TextView gotoPay;

    /*店铺图片*/
    @BindView(R.id.img_shop)
    ImageView imgShop;

    /*店名称*/
    @BindView(R.id.re_shops)
    TextView reShops;

    @BindView(R.id.text_payment)
    TextView textPayment;

    /**
     * Item list taken from the loaded order and handed to the adapter. Later reads go through
     * adapter.getDataList().
     */
    private List<OrderItem> list;
    private OrderAdapter adapter;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager manager;

    private String orderId;
    private OrderInfo orderInfo;
    private OrderFootView orderFootView;

    /**
     * One request object is reused for every confirmation. A couponId set by a coupon event
     * therefore stays in later calls until another coupon event replaces it.
     */
    private SureOrderRequest request = new SureOrderRequest();

    /**
     * Starts as true, so the first confirmation is sent with coupon set. A coupon event with an
     * empty id switches it off.
     */
    private boolean hasCoupon  =true;

    @Override
    protected void initData() {
        initImmersionBar();
    }

    @OnClick({R.id.goto_pay})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.goto_pay:
                // There is no confirmed order yet, because the load is unfinished or has failed,
                // so the tap is ignored.
                if (orderResponse == null) return;
                Bundle bundle = new Bundle();
                // Replaces the reply's item list with the adapter's current items, so the Bundle
                // carries the rows as they stand now.
                orderResponse.orderItemVOList = adapter.getDataList();
                bundle.putSerializable("data",orderResponse);
                IntentUtil.qStartActivity(this, PayforActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText(getResources().getString(R.string.order_sure));
        // Callers must start this screen with an extras Bundle holding "orderId". Without extras,
        // getExtras returns null and this line throws.
        orderId = getIntent().getExtras().getString("orderId");
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(this);
        adapter = new OrderAdapter(this,this);
        // The wrapper lets a footer view be placed after the OrderAdapter rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        int dividerHeight =
                getResources().getDimensionPixelSize(R.dimen.dimen_5);
        recyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,dividerHeight, getResources().getColor(R.color.white)));

        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more are both off, because the list shows one order's items
        // loaded a single time.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // The footer gets this activity as its OrderListener, so its changes arrive at
        // contribution.
        orderFootView = new OrderFootView(this,this);
        mLRecyclerViewAdapter.addFooterView(orderFootView);
        findOrder();
        setBack();
        // Registers this activity for the CouponMessageEvent and FinishMessageEvent handlers
        // below.
        setEventBus();
    }

    /**
     * The index is not used. Any quantity change reprices the whole order, because orderConfirm
     * reads every item from the adapter.
     */
    @Override
    public void add(int index) {
        getTotal();
    }

    @Override
    public void sub(int index) {
        getTotal();
    }

    /**
     * Only forwards to orderConfirm.
     */
    private void getTotal(){
      orderConfirm();
    }


    private void findOrder(){
        Net.findOrder(
                config.getKeySsessionId(),
                orderId,
                new Callback<BaseResponse<OrderInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<OrderInfo>> call, Response<BaseResponse<OrderInfo>> response) {
                        // Retrofit gives a null body for non-2xx HTTP replies, and these only show
                        // an error toast.
                        if (response.body() == null){
                            ToastUtils.toastShow(OrderActivity.this,"出错了！");
                            return;
                        }
                        // A body with any code other than 200 shows nothing, and orderInfo stays
                        // null.
                        if (response.body().code == 200){
                            orderInfo = response.body().data;
                            // The store image is loaded only when an icon URL is present.
                            if (!TextUtils.isEmpty(orderInfo.storeImageIcon)){
                                new GlideImageLoader().displayImage(OrderActivity.this,orderInfo.storeImageIcon,imgShop);
                            }
                            reShops.setText(orderInfo.storeName);
                            list = response.body().data.orderItemVOList;
                            adapter.setDataList(list);
                            // The first confirmation is sent only here, once orderInfo is set.
                            orderConfirm();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<OrderInfo>> call, Throwable t) {
                        ToastUtils.toastShow(OrderActivity.this,"出错了！");
                    }
                }
        );

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void contribution(boolean ischange) {
        orderConfirm();
    }

    /**
     * Sends the current order state to the server and shows the reply. The request takes its ids
     * and contribution from orderInfo, its items from the adapter, its coupon flag from hasCoupon
     * and startContribution from the footer. It returns without a request while orderInfo is null.
     */
    private void orderConfirm(){
        if (orderInfo == null) return;

        request.orderId =orderInfo.orderId;
        request.storeId = orderInfo.storeId;
        request.coupon = hasCoupon;
        request.orderItemVOList = adapter.getDataList();
        // startContribution comes from the footer's current value. contribution comes from the
        // order as it was loaded.
        request.startContribution = orderFootView.getContribution();
        request.contribution = orderInfo.contribution;
        final Dialog dialog = DialogUtils.showLoading(this,"加载中...");
        Net.orderConfirm(
                config.getKeySsessionId(),
                request,
                new Callback<BaseResponse<OrderResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<OrderResponse>> call, Response<BaseResponse<OrderResponse>> response) {
                        dialog.dismiss();
                        if (response.body() == null){
                            ToastUtils.toastShow(OrderActivity.this,"出错了！");
                            return;
                        }
                        if (response.body().code == 200){
                            // Saved so that the pay button can forward it.
                            orderResponse = response.body().data;
                            orderFootView.update(response.body().data);

                            // Adding "" turns the payment value into text, whatever numeric type
                            // it has.
                            textPayment.setText(response.body().data.payment+"");

                        }else {
                            // A server error shows its msg only when the msg is not empty. The
                            // earlier orderResponse and totals remain on screen.
                            if (!TextUtils.isEmpty(response.body().msg)){
                                ToastUtils.toastShow(OrderActivity.this,response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<OrderResponse>> call, Throwable t) {
                        // A network failure only closes the dialog. The last reply's totals stay
                        // displayed.
                        dialog.dismiss();
                    }
                }
        );
    }


    /**
     * An event with a non-empty id sets couponId and turns the coupon on. An empty id clears
     * couponId and turns it off. For example, id "" gives couponId "" and coupon false. Both cases
     * then reprice the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CouponMessageEvent event) {
        if (!TextUtils.isEmpty(event.getMessage().id)){
            request.couponId = event.getMessage().id;
            hasCoupon=true;
            orderConfirm();
        }else {
            request.couponId = "";
            hasCoupon = false;
            orderConfirm();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishMessageEvent event) {
        // Any FinishMessageEvent closes this screen.
        finish();
    }


    /**
     * Reply from the last successful confirmation, null until one arrives. The pay button depends
     * on it.
     */
    private OrderResponse orderResponse;
}
