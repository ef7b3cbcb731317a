/*
 * Fills each row's NineGridTestLayout from a NineGridTestModel, first with its show-all flag and
 * then with its list of image URLs.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.NineGridTestModel;
import com.lorvario.wardrobe.wiget.NineGridTestLayout;

public class CircleDynamicFmAdapter extends ListBaseAdapter<NineGridTestModel> {

    public CircleDynamicFmAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId(int i) {
        return R.layout.adapter_fm_circledynamic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        NineGridTestLayout nineGrid = (NineGridTestLayout) holder.getView(R.id.layout_nine_grid);
        nineGrid.setIsShowAll(mDataList.get(i).isShowAll);
        nineGrid.setUrlList(mDataList.get(i).urlList);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its current position, so ids shift when items are inserted or removed
        // before it.
        return position;
    }
}
