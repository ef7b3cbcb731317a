/*
 * An ImageView pin whose hop is a ready-made animation that callers start on it; the icon and the
 * picked centre are set from outside.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;

/**
 * The pin over the map's centre that marks the point being picked. mPointTranslate makes it hop
 * once when a new point is taken.
 */
public class RongXinPickPoi extends ImageView {

    public Animation mPointTranslate;

    public RongXinPickPoi(Context context) {
        super(context);
        // Moves up 16dp over 200 ms, then the single reverse repeat brings it back down: one 400
        // ms hop that ends where it began.
        mPointTranslate = new TranslateAnimation(0, 0, 0, -DensityUtil.dip2px(context, 16));
        mPointTranslate.setDuration(200);
        mPointTranslate.setRepeatCount(1);
        mPointTranslate.setRepeatMode(Animation.REVERSE);
    }

    public void setLocationArrow(int resId) {
        setImageResource(resId);
    }

    /**
     * Keeps the picked centre, in degrees, as the pin's description.
     */
    public void setNewMapCenter(double lat, double lng) {
        // Plain concatenation of the doubles, e.g. "39.9,116.4"; it is not read back here.
        setContentDescription(lat + "," + lng);
    }
}
