/*
 * Binds each NineGridTestModel into a nine-grid image layout, giving it the row's show-all flag
 * and URL list. The whole row opens DynamicInfoActivity.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.NineGridTestModel;
import com.lorvario.wardrobe.ui.activity.DynamicInfoActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.NineGridTestLayout;

public class MyCircleDynamicAdapter extends ListBaseAdapter<NineGridTestModel> {
    /**
     * Holds the same context that is passed to the superclass; the click handler uses this copy.
     */
    private Context context;

    public MyCircleDynamicAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_mycircle_dynamic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout layoutItem = holder.getView(R.id.layout_item);
        NineGridTestLayout nineGridLayout = holder.getView(R.id.layout_nine_grid);

        // Both grid values are set from the model on every bind, so a reused grid never keeps an
        // earlier row's images or flag.
        nineGridLayout.setIsShowAll(mDataList.get(position).isShowAll);
        nineGridLayout.setUrlList(mDataList.get(position).urlList);

        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started without extras, so every row opens the same screen
                // without saying which item was tapped.
                IntentUtil.qStartActivity(context, DynamicInfoActivity.class);
            }
        });

    }

    /**
     * The id is the position, so ids move when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
