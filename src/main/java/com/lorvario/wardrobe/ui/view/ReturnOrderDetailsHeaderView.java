/*
 * Chooses one of three status texts from an OrderInfo and fills in the store name and icon; the
 * views are found once in the constructor.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderInfo;

/**
 * Header of a refund: its state, named as in the order list (a BUY order refunded in full or in
 * part, or a refund order), and the store.
 */
public class ReturnOrderDetailsHeaderView extends LinearLayout {
    private TextView status;
    private ImageView storeIcon;
    private TextView storeName;

    public ReturnOrderDetailsHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_return_order_header, this);
        status = findViewById(R.id.return_status);
        storeIcon = findViewById(R.id.return_store_icon);
        storeName = findViewById(R.id.return_store_name);
    }

    public void updateData(OrderInfo info) {
        // Constant-first equals treats a null type as not BUY. A "BUY" order with refundState
        // "ALL" reads as a full refund; "BUY" with any other state, null included, as a partial
        // one; any other type as refunded.
        if (!"BUY".equals(info.orderType)) {
            status.setText(R.string.view_refunded);
        } else if ("ALL".equals(info.refundState)) {
            status.setText(R.string.view_refund_all);
        } else {
            status.setText(R.string.view_refund_part);
        }
        storeName.setText(info.storeName);
        // No icon URL means no load, so the image already shown stays.
        if (!TextUtils.isEmpty(info.storeImageIcon)) {
            new GlideImageLoader().displayImage(getContext(), info.storeImageIcon, storeIcon, R.drawable.brand_placeholder);
        }
    }
}
