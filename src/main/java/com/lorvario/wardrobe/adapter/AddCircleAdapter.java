/*
 * Backs a ListBaseAdapter list of StoreInfo rows, inflating adapter_addcircle for every row and
 * using each row's position as its item id.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.StoreInfo;

public class AddCircleAdapter extends ListBaseAdapter<StoreInfo> {

    public AddCircleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_addcircle;
    }
}
