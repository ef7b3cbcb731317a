/*
 * Shows editable order lines: goods image, name, size and color, price, and a quantity with minus
 * and plus controls. Each click changes item.number in place, updates the count text and
 * visibility at once, and then reports the position to CountListener so the host can recompute
 * totals.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.CountListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderItem;

public class OrderAdapter extends ListBaseAdapter<OrderItem> {
    /**
     * Called after item.number has already been changed on the shared item.
     */
    private CountListener countListener;

    public OrderAdapter(Context context,CountListener countListener) {
        super(context);
        this.countListener = countListener;
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final OrderItem item = mDataList.get(position);
        ImageView img = holder.getView(R.id.img_goods);
        TextView name = holder.getView(R.id.name);
        TextView size = holder.getView(R.id.size);
        TextView price = holder.getView(R.id.price);
        final TextView sub = holder.getView(R.id.sub);
        final TextView count = holder.getView(R.id.count);
        TextView add = holder.getView(R.id.add);
        // No image load is started when imgUrl is null or empty.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            new GlideImageLoader().displayImage(mContext, item.imgUrl, img);
        }
        name.setText(item.goodsName);
        size.setText("尺码：" + item.goodsSize + "颜色：" + item.goodsColor);
        price.setText("" + item.price);
        count.setText("" + item.number);
        // A quantity of 0 or less hides the minus and count and leaves only plus; for example,
        // number 1 shows "1" with the minus visible.
        sub.setVisibility(item.number <= 0 ? View.GONE : View.VISIBLE);
        count.setVisibility(item.number <= 0 ? View.GONE : View.VISIBLE);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: number 1 becomes 0, the count reads "0", and then both views are hidden
                // below.
                --item.number;
                count.setText("" + item.number);
                // Visibility is changed here on a click and is also set from the number in bind.
                if (item.number<=0){
                    sub.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                }
                // The host is told only after the local change, so it sees the new number.
                countListener.sub(position);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++item.number;
                count.setText("" + item.number);
                // This covers the step from 0 to 1, where the minus and count come back.
                if (item.number>=1){
                    sub.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                }
                countListener.add(position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
