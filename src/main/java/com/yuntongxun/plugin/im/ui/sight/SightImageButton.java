/*
 * Tints the button's background drawable to a colour the caller chooses.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The hold-to-record button; its round background takes the colour of the recording state
 * (green records, red cancels).
 */
public class SightImageButton extends ImageButton {

    public SightImageButton(Context context) {
        super(context);
    }

    public SightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        Drawable background = getBackground();
        if (background != null) {
            // mutate gives this button its own drawable state, so other views that share the
            // background resource are not tinted; SRC_IN keeps the shape and replaces its colour.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        invalidate();
    }
}
