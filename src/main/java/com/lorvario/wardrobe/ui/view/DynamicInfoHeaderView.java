/*
 * Inflates view_dynamic_info_header into itself once and keeps no fields or data; all it shows
 * comes from that layout.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorvario.wardrobe.R;

/**
 * Header of a circle post's page, heading the comment threads listed under it.
 */
public class DynamicInfoHeaderView extends LinearLayout {

    public DynamicInfoHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_info_header, this);
    }
}
