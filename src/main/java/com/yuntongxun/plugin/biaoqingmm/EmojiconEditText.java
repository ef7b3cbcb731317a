/*
 * Extends EditText without adding anything; the constructors only forward, so layouts can declare
 * it by class name and styles apply as to any EditText.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input. Emoji are Unicode characters, so the platform draws them.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
