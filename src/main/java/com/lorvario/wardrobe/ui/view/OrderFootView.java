/*
 * Keeps the last OrderResponse passed to update and reads it twice: to show the fees, and, on a
 * coupon-row tap, to build the coupon list sent to CouponsActivity. The checkbox only reports its
 * changes to the OrderListener; new prices come back through a later update call. getContribution
 * lets the caller read the box state directly.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.OrderListener;
import com.lorvario.wardrobe.model.Coupon;
import com.lorvario.wardrobe.model.OrderResponse;
import com.lorvario.wardrobe.ui.activity.CouponsActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

import java.util.ArrayList;

/**
 * Footer of the order being confirmed: goods fee, the coupon used, the switch to pay with
 * contribution money, and the amount to pay, all from the last repricing. Turning the switch asks
 * the OrderListener to reprice; the coupon row opens the order's coupons to pick one from
 * (CouponsActivity type 1), which reports the pick back to the order.
 */
public class OrderFootView extends LinearLayout {
    private TextView goodsFee;
    private TextView coupon;
    private CheckBox contribution;
    private TextView payment;
    /**
     * Null until the first update; until then a tap on the coupon row does nothing.
     */
    private OrderResponse response;

    public OrderFootView(final Context context, final OrderListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_foot, this);
        goodsFee = findViewById(R.id.foot_goods_fee);
        coupon = findViewById(R.id.foot_coupon);
        contribution = findViewById(R.id.foot_contribution);
        payment = findViewById(R.id.foot_payment);
        contribution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every change of the box, including one made in code.
                listener.contribution(isChecked);
            }
        });
        findViewById(R.id.foot_coupon_row).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response == null) {
                    return;
                }
                // A fresh ArrayList because putSerializable needs a Serializable type; it holds
                // the same Coupon objects, so the selected flags set below also appear on
                // response.couponVOList.
                ArrayList<Coupon> coupons = new ArrayList<>();
                if (response.couponVOList != null) {
                    coupons.addAll(response.couponVOList);
                }
                // The coupon in use comes ticked, so leaving the list untouched keeps it.
                for (Coupon item : coupons) {
                    // Example: with couponVO id "7" and coupons "5" and "7", only the second is
                    // ticked. A coupon with a null id is never ticked, and no coupon is ticked
                    // when none is in use.
                    item.selected = response.couponVO != null && item.id != null && item.id.equals(response.couponVO.id);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("data", coupons);
                IntentUtil.qStartActivity(context, CouponsActivity.class, bundle);
            }
        });
    }

    /**
     * Whether the user chose to pay with contribution money.
     */
    public boolean getContribution() {
        return contribution.isChecked();
    }

    public void update(OrderResponse response) {
        this.response = response;
        // response must be non-null; the fees are shown as they arrive, after the currency sign.
        goodsFee.setText("￥" + response.goodsFee);
        if (response.couponVO != null) {
            coupon.setText(response.couponVO.couponName);
        } else {
            coupon.setText(R.string.view_coupon_none);
        }
        // The usable amount appears on the box's label whether or not the box is checked.
        contribution.setText(getResources().getString(R.string.view_use_contribution, response.contribution));
        payment.setText("￥" + response.payment);
    }
}
