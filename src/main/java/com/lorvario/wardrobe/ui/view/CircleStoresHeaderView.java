/*
 * Shows a ViewPager of featured stores that a main-thread handler advances on a timer, plus three
 * type tabs. updateView swaps in the new list and a new adapter, then restarts the timer through
 * start. The turn runnable reposts itself only while more than one store is shown, so the loop
 * runs until pause removes it or the list drops to one store or none. The runnable and the adapter
 * share the stores field and read it when they run, not when they were made.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.TypeListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.ImageStoreByStreet;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of a street circle's store list: the circle's featured stores turning page by page
 * (start / pause), a tap opening the store, and the tabs that filter the list by type
 * ("" all, DISCOUNT, UPNEW), reported to the TypeListener.
 */
public class CircleStoresHeaderView extends LinearLayout {
    /**
     * Delay in milliseconds between page turns, and before the first turn after start.
     */
    private static final long TURN_MS = 3000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView[] tabs;
    private List<ImageStoreByStreet> stores = new ArrayList<>();

    /**
     * Wraps from the last page to the first: with three stores on page 2, (2 + 1) % 3 gives page
     * 0. With one store or none it neither turns nor reposts, so only another start begins the
     * loop again.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (stores.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % stores.size());
                handler.postDelayed(this, TURN_MS);
            }
        }
    };

    public CircleStoresHeaderView(Context context, final TypeListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_circle_stores_header, this);
        pager = findViewById(R.id.circle_stores_pager);
        tabs = new TextView[]{findViewById(R.id.circle_type_all), findViewById(R.id.circle_type_discount),
                findViewById(R.id.circle_type_new)};
        // Indexed in step with tabs, so the second tab reports "DISCOUNT"; the empty string stands
        // for all types.
        final String[] types = {"", "DISCOUNT", "UPNEW"};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolors every tab on each tap so that only the tapped one is highlighted;
                    // the listener is told even when the tapped tab was already the current one.
                    for (int j = 0; j < tabs.length; j++) {
                        tabs[j].setTextColor(getResources().getColor(
                                j == index ? R.color.main_header_menu_1 : R.color.color_666666));
                    }
                    listener.type(types[index]);
                }
            });
        }
    }

    public void updateView(List<ImageStoreByStreet> list) {
        stores = list;
        // A new adapter on each update drops the old pages; it reads the stores field set just
        // above, so its count and pages match the new list.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return stores.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so the two are the same
                // object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageStoreByStreet store = stores.get(position);
                View page = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_stores_page, container, false);
                ImageView image = page.findViewById(R.id.circle_store_image);
                TextView follow = page.findViewById(R.id.circle_store_follow);
                new GlideImageLoader().displayImage(getContext(), store.imageIndex, image, R.drawable.cover_placeholder);
                follow.setText(getResources().getString(R.string.view_follow_count, store.followCount));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tapped store's id reaches StoresActivity under "id".
                        bundle.putString("id", store.storeId);
                        IntentUtil.qStartActivity(getContext(), StoresActivity.class, bundle);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        start();
    }

    /**
     * Turns the pages every few seconds while there is more than one.
     */
    public void start() {
        // Removing first keeps repeated calls from running two loops at once; each call waits the
        // full TURN_MS before the next turn.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MS);
    }

    public void pause() {
        handler.removeCallbacks(turn);
    }
}
