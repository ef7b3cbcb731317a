/*
 * Binds coupon rows for a dialog: the fee, the remark, and the end time after a validity prefix.
 * Every row's goto button calls DialogListener.cancel and passes no coupon or position, so all
 * rows trigger the same action.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.model.Coupon;

public class ReConpouAdapter extends ListBaseAdapter<Coupon> {
    private DialogListener listener;

    public ReConpouAdapter(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_dialogreconpou;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Coupon coupon = mDataList.get(position);
        TextView coins = holder.getView(R.id.coins);
        TextView content = holder.getView(R.id.condition);
        TextView time = holder.getView(R.id.times);
        TextView gotomake = holder.getView(R.id.goto_make);
        // Appending "" turns couponFee into a String for display.
        coins.setText(coupon.couponFee + "");
        content.setText(coupon.couponRemark);
        time.setText("有效期至" + coupon.couponEndTime);
        gotomake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter be built without a listener, in which case the
                // button does nothing.
                if(listener != null){
                    listener.cancel();
                }
            }
        });
    }

    /**
     * The id is the position, so ids are only valid until the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
