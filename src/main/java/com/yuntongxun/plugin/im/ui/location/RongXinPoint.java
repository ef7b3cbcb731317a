/*
 * Wraps one ImageView mark bound to a given map; RongXinMapView.addView places the view and remove
 * takes it off.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yuntongxun.plugin.im.R;

/**
 * The mark of the chosen place on a RongXinMapView. mInitPoint tells whether it is on the map.
 */
public class RongXinPoint {

    /**
     * A public flag set by callers; remove is the only place here that resets it.
     */
    public boolean mInitPoint;
    public RongXinMapView mRongXinMapView;

    private final ImageView mView;

    public RongXinPoint(Context context, RongXinMapView mapView) {
        mRongXinMapView = mapView;
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.location_on);
    }

    View getView() {
        return mView;
    }

    /**
     * Takes the mark off the map; nothing happens when it is not on it.
     */
    public void remove() {
        // Checking the parent makes a second remove harmless and skips a mark that was never
        // added.
        if (mView.getParent() != null) {
            mRongXinMapView.removeView(mView);
        }
        mInitPoint = false;
    }
}
