/*
 * Finds its five text views once. updateData fills each one from a single OrderInfo through a
 * format string resource, and passes missing strings as empty through orEmpty.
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
 * Footer of a refund: the amount, its remark, the refund's number, the order it came from and
 * when it was made.
 */
public class ReturnOrderDetailsFooterView extends LinearLayout {
    private TextView amount;
    private TextView reason;
    private TextView number;
    private TextView original;
    private TextView time;

    public ReturnOrderDetailsFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_return_order_footer, this);
        amount = findViewById(R.id.return_amount);
        reason = findViewById(R.id.return_reason);
        number = findViewById(R.id.return_number);
        original = findViewById(R.id.return_original);
        time = findViewById(R.id.return_time);
    }

    public void updateData(OrderInfo info) {
        // Here payment is the refunded amount; it shows empty when missing.
        amount.setText(getResources().getString(R.string.view_refund_amount, orEmpty(info.payment)));
        reason.setText(getResources().getString(R.string.view_refund_reason, orEmpty(info.remark)));
        number.setText(getResources().getString(R.string.view_refund_number, orEmpty(info.orderId)));
        // jumpOrderId names the order the refund came from.
        original.setText(getResources().getString(R.string.view_original_order, orEmpty(info.jumpOrderId)));
        time.setText(getResources().getString(R.string.view_refund_time, TimeUtils.formatTimeYMDHMS(info.orderTime)));
    }

    /**
     * Keeps a missing value from printing as "null" in the formatted text; the label is then
     * followed by nothing.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
