/*
 * A plain FrameLayout with just the two constructors needed for creation from code and from XML;
 * it adds no measuring or layout logic of its own.
 */
package com.yuntongxun.plugin.im.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the chat screen, which the soft keyboard resizes; KeyboardUtil watches that resize
 * and KPSwitchConflictUtil switches between the keyboard and the footer panels.
 */
public class KPSwitchRootFrameLayout extends FrameLayout {

    public KPSwitchRootFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
