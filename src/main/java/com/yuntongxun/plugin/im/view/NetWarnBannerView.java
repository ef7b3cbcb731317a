/*
 * Lays out a small spinner and a weighted text view in one row, with padding taken from the
 * NormalPadding dimension. The host sets the text with setNetWarnText and toggles the spinner with
 * reconnect; hideWarnBannerView hides the whole banner and also resets the spinner to visible.
 */
package com.yuntongxun.plugin.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;

/**
 * The banner over the conversation list while the IM connection is down: a spinner while it
 * (re)connects and the state text. The host makes it visible and handles its clicks.
 */
public class NetWarnBannerView extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mWarnText;

    public NetWarnBannerView(Context context) {
        this(context, null);
    }

    public NetWarnBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.NormalPadding);
        // Twice the padding on the sides, once on the top and bottom.
        setPadding(padding * 2, padding, padding * 2, padding);
        setBackgroundColor(0xFFFFF3CD);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap between the spinner and the text is one NormalPadding.
        progressParams.rightMargin = padding;
        addView(mProgress, progressParams);

        mWarnText = new TextView(context);
        mWarnText.setTextColor(getResources().getColor(R.color.normal_text_color));
        // Width 0 with weight 1 lets the text take the rest of the row and wrap inside it.
        addView(mWarnText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setNetWarnText(String text) {
        mWarnText.setText(text);
    }

    /**
     * Shows the spinner while a reconnect is under way, hides it once the attempt has failed.
     */
    public void reconnect(boolean reconnecting) {
        mProgress.setVisibility(reconnecting ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the banner; the next time it shows, it shows the spinner again.
     */
    public void hideWarnBannerView() {
        setVisibility(View.GONE);
        reconnect(true);
    }
}
