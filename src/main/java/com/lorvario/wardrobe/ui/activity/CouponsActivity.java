/*
 * Lists coupons in one of two modes, chosen by the type extra. With type 0, the default when no
 * extras arrive, the list comes from Net.findUserCoupon and can be refreshed by pulling down. With
 * type 1, the screen shows the serialized list passed in and fetches nothing. The adapter is built
 * with the same type, and finish reads the selected flags on the adapter's coupons.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CouponsAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.event.CouponMessageEvent;
import com.lorvario.wardrobe.model.Coupon;
import com.lorvario.wardrobe.model.UserCoupon;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优惠券: the user's coupons. Opened from an order with "type" 1 and the order's coupons in "data",
 * a coupon is picked for it: on leaving, the picked coupon (or none) is posted to the order.
 */
public class CouponsActivity extends BaseActivity {
    private CouponsAdapter adapter;
    private LRecyclerView recyclerView;
    /**
     * 0 for the user's own list and 1 when picking for an order; set once in initView and read
     * again in finish.
     */
    private int type;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.my_coupons));
        // The rules link opens HtmlActivity with a title and the Net.coupon_rule page.
        findViewById(R.id.coupon_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.coupon_rule));
                bundle.putString("url", Net.coupon_rule);
                IntentUtil.qStartActivity(CouponsActivity.this, HtmlActivity.class, bundle);
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to type 0, the fetched list.
        type = bundle == null ? 0 : bundle.getInt("type", 0);
        adapter = new CouponsAdapter(this, type);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        // All coupons arrive in one response, so load-more stays off in both modes.
        recyclerView.setLoadMoreEnabled(false);
        if (type == 1) {
            recyclerView.setPullRefreshEnabled(false);
            // In picking mode the list comes only from the intent, so pull refresh is off; this
            // cast is unchecked, hence the suppression on initView.
            adapter.setDataList((List<Coupon>) bundle.getSerializable("data"));
        } else {
            recyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestData();
                }
            });
            // The first fetch runs at once; later fetches run on pull-down.
            requestData();
        }
    }

    private void requestData() {
        Net.findUserCoupon(config.getKeySsessionId(), new Callback<BaseResponse<UserCoupon>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserCoupon>> call, Response<BaseResponse<UserCoupon>> response) {
                // Only code 200 replaces the list; another code shows the server's message, and a
                // missing body changes nothing visible.
                if (response.body() != null && response.body().code == 200) {
                    adapter.setDataList(response.body().data.couponVOList);
                } else if (response.body() != null) {
                    ToastUtils.toastShow(CouponsActivity.this, response.body().msg);
                }
                // refreshComplete runs on every outcome, failures included, so the pull-to-refresh
                // header is always released.
                recyclerView.refreshComplete(0);
            }

            @Override
            public void onFailure(Call<BaseResponse<UserCoupon>> call, Throwable t) {
                recyclerView.refreshComplete(0);
            }
        });
    }

    /**
     * For an order, the coupon ticked when the screen closes is the order's coupon; none ticked
     * (an empty id) turns the coupon off.
     */
    @Override
    public void finish() {
        if (type == 1) {
            // The picked coupon starts as a blank Coupon, so an order with nothing ticked still
            // gets an event; if several rows are selected, the last one wins.
            Coupon picked = new Coupon();
            for (Coupon coupon : adapter.getDataList()) {
                if (coupon.selected) {
                    picked = coupon;
                }
            }
            // Posted before super.finish so the order screen receives the choice as this one
            // closes.
            EventBus.getDefault().post(new CouponMessageEvent(picked));
        }
        super.finish();
    }
}
