/*
 * Binds business-circle rows from Location items, showing name, store count, follower count,
 * formatted distance, address and a cover image loaded through GlideImageLoader. Tapping the row
 * opens StoresCircleActivity with the circle's id and name. Tapping the map area opens
 * ShopMapActivity with type 2 and the whole Location as a Serializable extra.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Location;
import com.lorvario.wardrobe.ui.activity.ShopMapActivity;
import com.lorvario.wardrobe.ui.activity.StoresCircleActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.Utils;

public class BusinessCircleFragmentAdaper extends ListBaseAdapter<Location> {
    public BusinessCircleFragmentAdaper(Context context){
        super(context);
    }
    @Override
    public int getLayoutId(int i) {
        return R.layout.adapter_fm_businesscircle;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final Location location=mDataList.get(i);
        LinearLayout layoutItem= (LinearLayout) holder.getView(R.id.layout_item);
        LinearLayout layoutMap= (LinearLayout) holder.getView(R.id.layout_map);
        TextView itemAddress= (TextView) holder.getView(R.id.name);
        TextView entry= (TextView) holder.getView(R.id.entry);
        TextView textFans= (TextView) holder.getView(R.id.fans);
        TextView itemDistans= (TextView) holder.getView(R.id.distans);
        TextView itemAddr= (TextView) holder.getView(R.id.addr);
        ImageView image= (ImageView) holder.getView(R.id.image);
        itemAddress.setText(location.name);
        // Concatenating with "" turns the counts into text for setText, whose int overload would
        // take a resource id instead.
        entry.setText(location.storeCount+"");
        textFans.setText(location.followCount+"");
        // distance is boxed and floatValue is called on it, so a null distance throws here and the
        // row is not bound.
        itemDistans.setText(Utils.strDistans(location.distance.floatValue()));
        itemAddr.setText(location.address);
        // cover_placeholder shows until the image at imgUrlIndex has loaded.
        new GlideImageLoader().displayImage(mContext,location.imgUrlIndex,image,R.drawable.cover_placeholder);
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",location.id);
                bundle.putString("name",location.name);
                IntentUtil.qStartActivity(mContext, StoresCircleActivity.class,bundle);
            }
        });
        layoutMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ShopMapActivity receives type 2 together with the Location under the key good.
                bundle.putInt("type",2);
                bundle.putSerializable("good",location);
                IntentUtil.qStartActivity(mContext, ShopMapActivity.class,bundle);
            }
        });
    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        // Delegates only.
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // The size comes from the same list that is bound above.
        return mDataList.size();
    }
}
