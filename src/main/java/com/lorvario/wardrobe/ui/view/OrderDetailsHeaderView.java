/*
 * Finds its status, store icon and store name views once and wires both buttons straight to the
 * listener given at construction; updateData fills in the rest from an OrderInfo. The buttons call
 * the listener without a null check, so it must be non-null.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.ShareListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderInfo;

/**
 * Header of a bought order: its status and store, with "share" (ShareListener.share) and
 * "after-sale service" (ShareListener.gotoIm) buttons.
 */
public class OrderDetailsHeaderView extends LinearLayout {
    private TextView status;
    private ImageView storeIcon;
    private TextView storeName;

    public OrderDetailsHeaderView(Context context, final ShareListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_details_header, this);
        status = findViewById(R.id.order_status);
        storeIcon = findViewById(R.id.order_store_icon);
        storeName = findViewById(R.id.order_store_name);
        findViewById(R.id.order_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // share() takes no arguments, so the listener has to know the order itself.
                listener.share();
            }
        });
        findViewById(R.id.order_after_sale).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.gotoIm();
            }
        });
    }

    public void updateData(OrderInfo info) {
        status.setText(info.statusName);
        storeName.setText(info.storeName);
        // With no icon URL no load is started, and the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(info.storeImageIcon)) {
            new GlideImageLoader().displayImage(getContext(), info.storeImageIcon, storeIcon, R.drawable.brand_placeholder);
        }
    }
}
