/*
 * Uses the same adapter_order layout as the editable order list but shows lines read-only. The
 * minus and plus controls are hidden, and the quantity is shown as an "X" prefix before the
 * number.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderItem;

public class OrderItemAdapter extends ListBaseAdapter<OrderItem> {
    public OrderItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OrderItem item = mDataList.get(position);
        ImageView img = holder.getView(R.id.img_goods);
        TextView name = holder.getView(R.id.name);
        TextView size = holder.getView(R.id.size);
        TextView price = holder.getView(R.id.price);
        TextView sub = holder.getView(R.id.sub);
        TextView count = holder.getView(R.id.count);
        TextView add = holder.getView(R.id.add);
        // Hiding both controls on each bind makes the shared layout read-only; the count view
        // stays visible.
        sub.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        // Unlike the editable adapter, the image load is always started and brand_placeholder is
        // the fallback.
        new GlideImageLoader().displayImage(mContext, item.imgUrl, img, R.drawable.brand_placeholder);
        name.setText(item.goodsName);
        size.setText("尺码：" + item.goodsSize + "颜色：" + item.goodsColor);
        price.setText("" + item.price);
        // For example, number 2 shows as "X2".
        count.setText("X" + item.number);
    }

    /**
     * The id is the position, so ids change when rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
