/*
 * Shows search result goods in a grid of adapter_fm_all cells. Each bind loads the cover image
 * through Glide, sizes it to the cell's measured width with a 1.6 height ratio, and fills the
 * current and struck-through original price and the name. Clicks are not handled here but passed
 * to the OnItemClickListener given to the constructor.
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
import com.lorvario.wardrobe.model.SearchData;

public class AllFragmentAdapter extends ListBaseAdapter<SearchData.GoodsData> {
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten on every bind with the latest measured cell width; it carries no value from one
     * row to the next.
     */
    private int width;

    public AllFragmentAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final SearchData.GoodsData item = mDataList.get(position);
        // Horizontal padding of 10 pixels on each side separates adjacent cells.
        holder.itemView.setPadding(10, 0, 10, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row's item view and the position captured at bind time.
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        ImageView image = holder.getView(R.id.store_image);
        TextView dicsoutView = holder.getView(R.id.discout_price);
        TextView priceView = holder.getView(R.id.price);
        TextView nameView = holder.getView(R.id.name);
        FrameLayout layout = holder.getView(R.id.item_layout);
        // A spec of 0 means UNSPECIFIED mode with size 0, so the layout reports the width it wants
        // without a parent limit.
        layout.measure(0, 0);
        width = layout.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = width;
        // Height is 1.6 times the width and is truncated to an int, e.g. width 300 gives height
        // 480.
        layoutParams.height = (int) (width * 1.6);
        image.setLayoutParams(layoutParams);
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        glideImageLoader.displayImage(mContext, item.indexImgUrl, image, R.drawable.cover_placeholder);

        // Appending "" turns the price into a CharSequence, so setText shows it as text whatever
        // its numeric type.
        dicsoutView.setText(item.presentPrice + "");
        priceView.setText(item.originalPrice + "");
        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on the
        // original price.
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        nameView.setText(item.name);
    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_fm_all;
    }

}
