/*
 * Lists RecommendModel.LoveStore rows with the adapter_allbuy layout; the list given to the
 * constructor becomes the data at once, and item ids are positions.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.RecommendModel;

import java.util.List;

public class AllBuyAdapter extends ListBaseAdapter<RecommendModel.LoveStore> {

    public AllBuyAdapter(Context context, List<RecommendModel.LoveStore> buyList) {
        super(context);
        // Data is set here, so the adapter has rows as soon as it is built, with no separate
        // setDataList call.
        setDataList(buyList);
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_allbuy;
    }
}
