/*
 * Displays followed brands as image cards with a current price, a struck-through original price
 * and a name. Each bind sizes the cover image from the card's measured width and loads it through
 * GlideImageLoader. A tap on the row is forwarded to the OnItemClickListener with the row view and
 * its position.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.FollowLoveModel;

public class FllowLoveAdapter extends ListBaseAdapter<FollowLoveModel.Brands> {
    private OnItemClickListener onItemClickListener;
    /**
     * Last measured card width; overwritten on every bind, so it only holds the value from the
     * most recently bound row.
     */
    private int width;

    public FllowLoveAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_fm_all;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        FollowLoveModel.Brands item = mDataList.get(position);

        //设置item边距;
        holder.itemView.setPadding(10, 0, 10, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });

        ImageView store_image = holder.getView(R.id.store_image);
        TextView discout_price = holder.getView(R.id.discout_price);
        TextView price = holder.getView(R.id.price);
        TextView name = holder.getView(R.id.name);

        ImageView image_like = holder.getView(R.id.image_like);
        image_like.setVisibility(View.VISIBLE);

        FrameLayout item_layout = holder.getView(R.id.item_layout);
        // Measuring with 0 specs (UNSPECIFIED) gives the layout's own preferred width rather than
        // one imposed by the parent.
        item_layout.measure(0, 0);
        width = item_layout.getMeasuredWidth();

        ViewGroup.LayoutParams params = store_image.getLayoutParams();
        params.width = width;
        // Image height is 1.6 times its width, truncated to int: a 301-pixel width gives 481.6,
        // stored as 481.
        params.height = (int) (width * 1.6);
        store_image.setLayoutParams(params);

        new GlideImageLoader().displayImage(mContext, item.indexImgUrl, store_image, R.drawable.brand_placeholder);


        discout_price.setText(item.presentPrice + "");
        price.setText(item.originalPrice + "");
        // setFlags replaces all of the paint's flags, so anti-aliasing is passed again together
        // with strike-through.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        name.setText(item.name);

    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
