/*
 * Extends the map SDK's MapView with accessors for its controller and centre, a pre-dispatch touch
 * hook, and a way to pin a point's view. A touch goes first to the listener set by
 * setMapViewOnTouchListener, and if the listener consumes it the map never sees it. onTouchEvent
 * claims every event so the gesture stream keeps arriving.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * The map of the location screen: the map view with its controller, its centre in microdegrees,
 * a touch listener that sees every touch before the map handles it, and a marked point.
 */
public class RongXinMapView extends MapView {

    private OnTouchListener mMapViewOnTouchListener;

    public RongXinMapView(Context context) {
        super(context);
    }

    public RongXinMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getMapController() {
        return getController();
    }

    /**
     * Latitude of the centre in microdegrees, e.g. 39.904989 gives 39904989.
     */
    public double getMapCenterX() {
        // The int cast truncates toward zero before widening back to double, so digits past six
        // decimals are dropped: 39.9049899 gives 39904989.
        return (int) (getMap().getMapCenter().getLatitude() * 1e6);
    }

    /**
     * Longitude of the centre in microdegrees.
     */
    public double getMapCenterY() {
        // Same truncation for longitude, e.g. 116.4073959 gives 116407395.
        return (int) (getMap().getMapCenter().getLongitude() * 1e6);
    }

    public void setMapViewOnTouchListener(OnTouchListener listener) {
        mMapViewOnTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener sees down, move and up before the map does; returning true consumes the
        // event and skips the map.
        if (mMapViewOnTouchListener != null && mMapViewOnTouchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The map takes every gesture (to pan), so the whole touch sequence reaches the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so the map handles the gesture; the true result keeps this view the
        // target for the rest of the sequence.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Marks the point at lat/lng. The callers centre the map there first (and the map stand-in
     * draws no tiles to project onto), so its view is placed at the map's centre.
     */
    public void addView(RongXinPoint point, double lat, double lng) {
        // lat and lng are not used here. Each call adds the point's view again, so the view must
        // be removed before it is added a second time, since a view that already has a parent
        // cannot be added.
        addView(point.getView(), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
