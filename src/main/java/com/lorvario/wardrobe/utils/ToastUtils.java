/*
 * Shows a short toast and quietly skips a null context or an empty message.
 */
package com.lorvario.wardrobe.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty message (a reply without msg) shows nothing.
 */
public class ToastUtils {

    public static void toastShow(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to the calling Activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
