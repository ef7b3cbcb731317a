/*
 * Extends the platform PopupWindow only to make dismissal tolerant: the constructors pass their
 * arguments straight through, and dismiss catches any exception from the platform call and logs it
 * instead of letting it propagate.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.view.View;
import android.widget.PopupWindow;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class RXPopupWindow extends PopupWindow {

    public RXPopupWindow(View contentView, int width, int height,
                         boolean focusable) {
        super(contentView, width, height, focusable);
    }


    public RXPopupWindow(View contentView, int width, int height) {
        // Fixes focusable to false for callers that give only a size.
        super(contentView, width, height, false);
    }

    public RXPopupWindow(View view) {
        super(view);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.d("dismiss exception, e = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
