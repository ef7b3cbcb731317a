/*
 * Renders order summaries: for each OrderInfo, the store name, a status label, up to four
 * thumbnails, the total piece count, the payment and the order time. The status label, and which
 * of the return-details and share buttons are shown, are chosen from orderType and refundState.
 * Tapping the whole row opens OrderDetailsActivity for BUY orders and ReturnOrderDetailsActivity
 * for any other type. The return-details button always opens ReturnOrderDetailsActivity. A tap on
 * the store name is forwarded, with the row position, to the listener passed in at construction.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.model.OrderItem;
import com.lorvario.wardrobe.ui.activity.OrderDetailsActivity;
import com.lorvario.wardrobe.ui.activity.ReturnOrderDetailsActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;

public class StoresOrderAdapter extends ListBaseAdapter<OrderInfo> {

    /**
     * Supplied by the caller and invoked only from the store-name click. It must be non-null, or
     * that click throws.
     */
    private OnRecyclerViewItemClickListener listener;

    public StoresOrderAdapter(Context context,OnRecyclerViewItemClickListener listener) {
        super(context);
        this.listener =listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_order_parent;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sums item.number over all order lines. For example, lines with numbers 2, 1 and 3 give 6,
     * and an empty list gives 0.
     */
    private int getCount(OrderInfo orderInfo) {
        int column = 0;

        for (OrderItem item : orderInfo.orderItemVOList) {

            column += item.number;
        }
        return column;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The item and the position are final so the click listeners below can capture them.
        final OrderInfo item = mDataList.get(position);
        TextView re_shops = (TextView) holder.getView(R.id.re_shops);
        TextView order_type = (TextView) holder.getView(R.id.order_type);
        ImageView image1 = (ImageView) holder.getView(R.id.image1);
        ImageView image2 = (ImageView) holder.getView(R.id.image2);
        ImageView image3 = (ImageView) holder.getView(R.id.image3);
        ImageView image4 = (ImageView) holder.getView(R.id.image4);
        TextView goodsfee = (TextView) holder.getView(R.id.goodsfee);
        TextView shop_count = (TextView) holder.getView(R.id.shop_count);
        TextView time = (TextView) holder.getView(R.id.time);

        TextView return_details = (TextView) holder.getView(R.id.return_details);
        TextView salls_share = (TextView) holder.getView(R.id.salls_share);

        re_shops.setText(item.storeName);
        // The store name opens a chat with the store.
        re_shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // orderType is compared by calling equals on the field, so it must be non-null. For BUY
        // orders, an empty refundState means completed (return details hidden, share shown). ALL
        // means a full refund (only return details shown). Any other non-empty value means a
        // partial refund (both shown). Every non-BUY order shows the refunded label with both
        // buttons hidden.
        if (item.orderType.equals("BUY")) {
            if (!TextUtils.isEmpty(item.refundState)) {
                if (item.refundState.equals("ALL")) {
                    order_type.setText("全部退款");
                    return_details.setVisibility(View.VISIBLE);
                    salls_share.setVisibility(View.GONE);
                } else {
                    order_type.setText("部分退款");
                    return_details.setVisibility(View.VISIBLE);
                    salls_share.setVisibility(View.VISIBLE);
                }
            } else {
                order_type.setText("已完成");
                return_details.setVisibility(View.GONE);
                salls_share.setVisibility(View.VISIBLE);
            }
        } else {
            order_type.setText("已退款");
            return_details.setVisibility(View.GONE);
            salls_share.setVisibility(View.GONE);
        }

        if (item.orderItemVOList.size() == 1) {
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(0).imgUrl, image1, R.drawable.brand_placeholder);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
        } else if (item.orderItemVOList.size() == 2) {
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(0).imgUrl, image1, R.drawable.brand_placeholder);
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(1).imgUrl, image2, R.drawable.brand_placeholder);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
        } else if (item.orderItemVOList.size() == 3) {
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(0).imgUrl, image1, R.drawable.brand_placeholder);
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(1).imgUrl, image2, R.drawable.brand_placeholder);
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(2).imgUrl, image3, R.drawable.brand_placeholder);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.GONE);
        } else if (item.orderItemVOList.size() >= 4) {
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(0).imgUrl, image1, R.drawable.brand_placeholder);
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(1).imgUrl, image2, R.drawable.brand_placeholder);
            new GlideImageLoader().displayImage(mContext, item.orderItemVOList.get(2).imgUrl, image3, R.drawable.brand_placeholder);
            image4.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more));
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.VISIBLE);
        } else {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
        }


        // The count shows the summed pieces, not the number of lines. Two lines of 2 and 3 pieces
        // show 5.
        shop_count.setText("共" + getCount(item) + "件");
        // payment is appended as-is after the currency sign, with no decimal formatting.
        goodsfee.setText("￥" + item.payment);
        time.setText(item.orderTime);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same orderType test as the status label: only BUY goes to order
                // details. Both targets receive only the order id, under the key id.
                if (item.orderType.equals("BUY")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.orderId);
                    IntentUtil.qStartActivity(mContext, OrderDetailsActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.orderId);
                    IntentUtil.qStartActivity(mContext, ReturnOrderDetailsActivity.class, bundle);
                }
            }
        });

        // The listener is set on every row, even where the button is hidden. A view set to GONE
        // receives no clicks.
        return_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.orderId);
                IntentUtil.qStartActivity(mContext, ReturnOrderDetailsActivity.class, bundle);
            }
        });

        salls_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast message. No navigation or request is made.
                ToastUtils.toastShow(mContext,"功能暂未开放");
            }
        });


    }

}
