/*
 * Binds read-only order lines: goods image with the brand placeholder, the name, a spec line of
 * color, size and number separated by full-width spaces, and the total price after a currency
 * sign.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderItem;

public class OrderDetailsAdapter extends ListBaseAdapter<OrderItem> {
    public OrderDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adaper_orderdetails;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OrderItem item = mDataList.get(position);
        ImageView goodimg = holder.getView(R.id.good_img);
        TextView name = holder.getView(R.id.name);
        TextView hasback = holder.getView(R.id.has_back);
        TextView number = holder.getView(R.id.number);
        TextView coins = holder.getView(R.id.coins);

        new GlideImageLoader().displayImage(mContext, item.imgUrl, goodimg, R.drawable.brand_placeholder);
        name.setText(item.goodsName);
        hasback.setText("规格：" + item.goodsColor + "　" + item.goodsSize + "　" + item.number);
        // totalPrice is concatenated as is, with no rounding or formatting.
        coins.setText("￥" + item.totalPrice);

    }

    /**
     * The id is the position, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
