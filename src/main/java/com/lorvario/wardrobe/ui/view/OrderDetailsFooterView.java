/*
 * Finds its five text views once in the constructor. updateData fills all of them from one
 * OrderInfo through format string resources, and can be called again to refresh them.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.utils.TimeUtils;

/**
 * Footer of a bought order: coupon and contribution money taken off, the amount paid, the order
 * number and when it was placed.
 */
public class OrderDetailsFooterView extends LinearLayout {
    private TextView coupon;
    private TextView contribution;
    private TextView paid;
    private TextView number;
    private TextView time;

    public OrderDetailsFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_details_footer, this);
        coupon = findViewById(R.id.order_coupon);
        contribution = findViewById(R.id.order_contribution);
        paid = findViewById(R.id.order_paid);
        number = findViewById(R.id.order_number);
        time = findViewById(R.id.order_time);
    }

    /**
     * info must be non-null, since every value is read from it.
     */
    public void updateData(OrderInfo info) {
        // A missing coupon fee shows as "0" instead of passing null into the format.
        coupon.setText(getResources().getString(R.string.view_coupon_fee, info.couponFee == null ? "0" : info.couponFee));
        // contribution is the money the order could use; it was taken off only if startContribution.
        contribution.setText(getResources().getString(R.string.view_contribution_used,
                info.startContribution ? info.contribution : 0));
        paid.setText(getResources().getString(R.string.view_paid, info.payment));
        number.setText(getResources().getString(R.string.view_order_number, info.orderId));
        // TimeUtils turns orderTime into date-and-time text before it is formatted.
        time.setText(getResources().getString(R.string.view_order_time, TimeUtils.formatTimeYMDHMS(info.orderTime)));
    }
}
