/*
 * Lists Coupon items with name, remark, amount and validity period. With type 1 the list works as
 * a single-choice picker: a check image marks the selected coupon, and tapping an unselected one
 * selects it and finishes the host Activity. Any other type shows no marks and ignores taps.
 */
package com.lorvario.wardrobe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.Coupon;
import com.lorvario.wardrobe.utils.TimeUtils;

public class CouponsAdapter extends ListBaseAdapter<Coupon> {
    /**
     * 1 turns on selection mode; any other value only displays the coupons.
     */
    private int type;
    public CouponsAdapter(Context context,int type) {
        super(context);
        this.type=type;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.adapter_coupons;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final Coupon coupon=mDataList.get(position);
        TextView itemName= (TextView) holder.getView(R.id.item_name);
        TextView itemDetail= (TextView) holder.getView(R.id.item_detail);
        TextView itemAmount= (TextView) holder.getView(R.id.item_amount);
        TextView itemTime= (TextView) holder.getView(R.id.item_time);
        final ImageView selectedImage= (ImageView) holder.getView(R.id.img_sel);
        itemName.setText(coupon.couponName);
        itemDetail.setText(coupon.couponRemark);
        // The currency sign is put in front of couponFee as is, with no rounding or formatting.
        itemAmount.setText("￥"+coupon.couponFee);
        // Start and end times both go through TimeUtils.formatTimeYMDHMS and are joined by the 至
        // separator.
        itemTime.setText("有效期："+ TimeUtils.formatTimeYMDHMS(coupon.couponStartTime) +"至"+TimeUtils.formatTimeYMDHMS(coupon.couponEndTime));
        // Visibility is set on every path, so a recycled row never keeps the check mark of an
        // earlier coupon.
        if(type==1){
            if(coupon.selected){
                selectedImage.setVisibility(View.VISIBLE);
            }else{
                selectedImage.setVisibility(View.GONE);
            }
        }else{
            selectedImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1) {
                    // Tapping the selected coupon clears it and redraws the row, leaving nothing
                    // selected.
                    if (coupon.selected) {
                        coupon.selected = false;
                        notifyItemChanged(position);
                    } else {
                        // Example: coupons 0 to 2, with 0 selected and a tap on 2. The loop clears
                        // 0, 1 and 2, then 2 is set, so exactly one coupon stays selected.
                        for (int i = 0; i < mDataList.size(); i++) {
                            Coupon coupons = mDataList.get(i);
                            coupons.selected = false;
                        }
                        coupon.selected = true;
                        notifyItemChanged(position);
                        ((Activity)mContext).finish();
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }


}
