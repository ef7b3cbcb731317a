/*
 * Shows a points history: each row gets the remark as title, the integral amount as text, and
 * updateTime formatted by TimeUtils.getStrTimeYMDHMS.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.MyIntegral;
import com.lorvario.wardrobe.utils.TimeUtils;

public class MyIntegralAdapter extends ListBaseAdapter<MyIntegral.IntegralDynamic> {
    public MyIntegralAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_myintegral;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MyIntegral.IntegralDynamic item = mDataList.get(position);
        TextView title = holder.getView(R.id.text_title);
        TextView count = holder.getView(R.id.count);
        TextView timetext = holder.getView(R.id.time);
        title.setText(item.remark);
        // Prefixing "" turns the amount into a String, so setText shows it as text.
        count.setText(""+item.integral);
        timetext.setText(TimeUtils.getStrTimeYMDHMS(item.updateTime));
    }

    /**
     * The id is the position, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
