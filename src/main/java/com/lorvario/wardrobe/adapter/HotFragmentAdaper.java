/*
 * Lists business-circle locations with a cover image, name, store count, follower count, distance
 * and address. A tap on the row body opens StoresCircleActivity with the location's id and name in
 * a Bundle. A tap on the map area shows a map chooser dialog, and the chosen option starts
 * navigation to the location's latitude and longitude. Both click handlers capture the Location
 * bound at that moment, so they act on the item shown when the row was last bound.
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
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.listener.MapListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Location;
import com.lorvario.wardrobe.ui.activity.StoresCircleActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.MapUtils;
import com.lorvario.wardrobe.utils.Utils;

public class HotFragmentAdaper extends ListBaseAdapter<Location> {

    public HotFragmentAdaper(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_fm_businesscircle;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Location location = mDataList.get(position);
        LinearLayout layout_item = holder.getView(R.id.layout_item);
        LinearLayout layout_map = holder.getView(R.id.layout_map);

        TextView name = holder.getView(R.id.name);
        TextView entry = holder.getView(R.id.entry);
        TextView fans = holder.getView(R.id.fans);
        TextView distans = holder.getView(R.id.distans);
        TextView addr = holder.getView(R.id.addr);
        ImageView image = holder.getView(R.id.image);

        name.setText(location.name);
        // The counts are turned into text by concatenation, because setText with a bare int would
        // be read as a string resource id.
        entry.setText(location.storeCount + "");
        fans.setText(location.followCount + "");
        // distance is a boxed number, converted to float before Utils.strDistans formats it for
        // display.
        distans.setText(Utils.strDistans(location.distance.floatValue()));
        addr.setText(location.address);
        new GlideImageLoader().displayImage(mContext, location.imgUrlIndex, image, R.drawable.cover_placeholder);

        layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and name are passed; the started screen receives nothing else about
                // the location.
                Bundle bundle = new Bundle();
                bundle.putString("id", location.id);
                bundle.putString("name", location.name);
                IntentUtil.qStartActivity(mContext, StoresCircleActivity.class, bundle);
            }
        });

        layout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three MapListener callbacks hands the same coordinates to a
                // different MapUtils launcher. The gaode path also passes fixed extra arguments.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(mContext, location.latitude, location.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(mContext, "test", null, location.latitude, location.longitude, "1", "2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(mContext, location.latitude, location.longitude);
                    }
                }, mContext);
            }
        });
    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
