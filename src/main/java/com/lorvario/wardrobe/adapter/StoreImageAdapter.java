/*
 * Binds a list of StoreInfo items into a grid cell layout, one cell per item, through the
 * ListBaseAdapter base class, which supplies mDataList and the holder view lookup.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.StoreInfo;

import java.util.List;

public class StoreImageAdapter extends ListBaseAdapter<StoreInfo> {

    /**
     * Passes the list to the base class through setDataList when the adapter is built.
     */
    public StoreImageAdapter(Context context, List<StoreInfo> list) {
        super(context);
        setDataList(list);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_grid_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StoreInfo storeInfo = mDataList.get(position);
        ImageView imageView = (ImageView) holder.getView(R.id.store_image);
        // Every cell gets the same fixed background resource, whichever item is bound.
        imageView.setBackgroundResource(R.mipmap.img1);
        TextView price = (TextView) holder.getView(R.id.price);
        TextView discoutPrice = (TextView) holder.getView(R.id.discout_price);
    }
}
