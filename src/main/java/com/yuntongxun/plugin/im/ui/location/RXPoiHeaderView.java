/*
 * Builds two stacked text lines in code with padding on all sides. setLocation replaces both lines
 * and may be called again for each new place.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.im.R;

import java.util.Locale;

/**
 * The head of a shown location: its address and, under it, its coordinates.
 */
public class RXPoiHeaderView extends LinearLayout {

    private final TextView mAddress;
    private final TextView mCoordinates;

    public RXPoiHeaderView(Context context) {
        this(context, null);
    }

    public RXPoiHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12dp converted to pixels for the device's density.
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        mAddress = new TextView(context);
        mAddress.setTextSize(16);
        mAddress.setTextColor(getResources().getColor(R.color.normal_text_color));
        addView(mAddress);
        mCoordinates = new TextView(context);
        mCoordinates.setTextSize(12);
        mCoordinates.setTextColor(getResources().getColor(R.color.hint_text_color));
        addView(mCoordinates);
    }

    public void setLocation(double lat, double lng, String address) {
        mAddress.setText(address);
        // Locale.US keeps a dot as the decimal separator in any locale. Six decimals are shown,
        // latitude first: e.g. 39.9049886 and 116.4 become "39.904989, 116.400000".
        mCoordinates.setText(String.format(Locale.US, "%.6f, %.6f", lat, lng));
    }
}
