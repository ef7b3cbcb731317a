/*
 * Supplies ViewPager pages for a list of Location entries, one inflated view per position. Each
 * page shows name, store count, follower count, distance, address and a cover image. Each page is
 * created fresh in instantiateItem, added to the container and returned as its own key. That is
 * why isViewFromObject compares by identity and destroyItem removes that same view. Tapping a page
 * opens StoresCircleActivity with the location's id and name. Tapping its map area opens a
 * map-chooser dialog that navigates to the location's coordinates.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.listener.MapListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Location;
import com.lorvario.wardrobe.ui.activity.StoresCircleActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.MapUtils;
import com.lorvario.wardrobe.utils.Utils;

import java.util.List;

public class ViewPageAdapter1 extends PagerAdapter {

    private Context context;
    private List<Location> list;

    public ViewPageAdapter1(Context context, List<Location> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent and then attached by addView below. No view is reused across
        // positions.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_viewpage_1, null);
        LinearLayout layout_map = (LinearLayout) view.findViewById(R.id.layout_map);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView entry = (TextView) view.findViewById(R.id.entry);
        TextView fans = (TextView) view.findViewById(R.id.fans);
        TextView distans = (TextView) view.findViewById(R.id.distans);
        TextView addr = (TextView) view.findViewById(R.id.addr);

        ImageView images = (ImageView) view.findViewById(R.id.images);

        final Location streetCircle = list.get(position);

        name.setText(streetCircle.name);

        // Counts are appended to an empty string so that setText receives a CharSequence rather
        // than an int, which it would treat as a resource id.
        entry.setText(streetCircle.storeCount + "");

        fans.setText(streetCircle.followCount + "");

        // distance is a boxed number unboxed through floatValue, so a null distance throws here.
        distans.setText(Utils.strDistans(streetCircle.distance.floatValue()));
        addr.setText(streetCircle.address);
        new GlideImageLoader().displayImage(context, streetCircle.imgUrlIndex, images, R.drawable.cover_placeholder);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", streetCircle.id);
                bundle.putString("name", streetCircle.name);
                IntentUtil.qStartActivity(context, StoresCircleActivity.class, bundle);
            }
        });

        layout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three chooser callbacks pass this location's latitude and longitude to the
                // matching MapUtils launcher.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(context, streetCircle.latitude, streetCircle.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(context, "test", null, streetCircle.latitude, streetCircle.longitude, "1", "2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(context, streetCircle.latitude, streetCircle.longitude);
                    }
                }, context);
            }
        });


        // The view must be added to the container before it is returned, because the pager
        // displays only what the adapter attaches.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
}
