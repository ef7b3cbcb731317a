/*
 * Shows brand names as a single-choice list in which at most one row is highlighted. The selection
 * index decides how each row is drawn on bind, while each BrandList item's selected flag records
 * which item was picked. A tap updates both, then asks the list to rebind so the old highlight is
 * cleared.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.BrandList;

public class DialogBrandAdapter extends ListBaseAdapter<BrandList> {

    public OnRecyclerViewItemClickListener listener;

    /**
     * Index of the highlighted row, or -1 for none; the constructor supplies the starting value.
     */
    public int selection = -1;

    public DialogBrandAdapter(Context context, OnRecyclerViewItemClickListener listener, int selection) {
        super(context);
        this.listener = listener;
        this.selection = selection;
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_dialog_brand;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        holder.itemView.setPadding(10, 10, 10, 10);

        final BrandList item = mDataList.get(position);
        final TextView text_brand = holder.getView(R.id.text_brand);
        text_brand.setText(item.brandName);
        // The highlight comes from selection, not from item.selected, so a row is drawn red only
        // when its position matches the stored index.
        if (selection == position) {
            text_brand.setBackground(mContext.getResources().getDrawable(R.drawable.solid_red_bg));
            text_brand.setTextColor(mContext.getResources().getColor(R.color.color_e84460));
        } else {
            text_brand.setBackground(mContext.getResources().getDrawable(R.drawable.solid_conditions_bg));
            text_brand.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        text_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picked item again clears both the index and its flag, and restyles
                // only this one view.
                if (item.selected) {
                    //点击反选
                    selection = -1;
                    item.selected = false;
                    text_brand.setBackground(mContext.getResources().getDrawable(R.drawable.solid_conditions_bg));
                    text_brand.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else {
                    // The previous pick's flag is cleared before the new one is taken.
                    // notifyDataSetChanged then rebinds every row: with selection 2 and a tap on
                    // row 5, row 2 goes back to the plain style and row 5 stays red.
                    if (selection != -1) {
                        BrandList brandList = mDataList.get(selection);
                        brandList.selected = false;
                    }
                    item.selected = true;
                    text_brand.setBackground(mContext.getResources().getDrawable(R.drawable.solid_red_bg));
                    text_brand.setTextColor(mContext.getResources().getColor(R.color.color_e84460));
                    selection = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
