/*
 * Supplies the adapter_attention_stores layout for each StoreInfo row of a ListBaseAdapter list
 * and uses each row's position as its item id.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.StoreInfo;

public class AttentionStoresAdapter extends ListBaseAdapter<StoreInfo> {

    public AttentionStoresAdapter(Context context) {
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
        return R.layout.adapter_attention_stores;
    }
}
