/*
 * Connects ViewPager page changes to a row of indicator dots and an optional
 * ViewPageChangeListener. The dots list is indexed like the pages, so dot i belongs to page i.
 * Only page selection is handled; scroll and scroll-state events are ignored.
 */
package com.lorvario.wardrobe.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvario.wardrobe.R;

import java.util.List;

/**
 * Marks the dot of the page shown and tells the callback which page it is.
 */
public class ViewpageListener implements ViewPager.OnPageChangeListener {
    private List<ImageView> dots;
    private ViewPageChangeListener listener;

    public ViewpageListener(List<ImageView> dots, ViewPageChangeListener listener) {
        this.dots = dots;
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset, so the previously current dot returns to the plain image; position 2
        // with 4 dots marks only the third.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == position ? R.mipmap.paging_current : R.mipmap.paging);
        }
        // The callback is optional; when it is null, only the dots change.
        if (listener != null) {
            listener.changed(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
