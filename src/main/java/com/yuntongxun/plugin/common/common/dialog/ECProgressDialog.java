/*
 * A titleless dialog showing a spinner and a message side by side on white, padded 20 dp, built in
 * code without a layout file. The int constructor resolves the string resource and delegates.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A busy indicator with a message; touching outside does not close it.
 */
public class ECProgressDialog extends Dialog {

    public ECProgressDialog(Context context, int message) {
        this(context, context.getString(message));
    }

    public ECProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setPadding(padding, 0, 0, 0);
        root.addView(text);
        setContentView(root);
        // Only outside touches are blocked; cancelable is left at Dialog's default, so the back
        // key still closes it.
        setCanceledOnTouchOutside(false);
    }
}
