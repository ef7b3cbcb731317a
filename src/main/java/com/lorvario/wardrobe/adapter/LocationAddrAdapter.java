/*
 * Adapter for StoreInfo rows that inflates adapter_locationaddr but binds no data to it.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.StoreInfo;

public class LocationAddrAdapter extends ListBaseAdapter<StoreInfo> {

    public LocationAddrAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_locationaddr;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

    }
}
