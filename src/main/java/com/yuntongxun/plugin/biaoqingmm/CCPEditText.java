/*
 * Adds no behaviour to EditText; its three constructors pass straight through, so the class can be
 * created in code, inflated from XML or styled.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that takes emoji (Unicode characters, drawn by the platform).
 */
public class CCPEditText extends EditText {

    public CCPEditText(Context context) {
        super(context);
    }

    public CCPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
