/*
 * Posts every toast to the main thread, so callers on worker threads can show messages too.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.plugin.common.SDKCoreHelper;

/**
 * Shows toasts with the application context; callable from any thread.
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(int resId) {
        // The string is resolved on the calling thread before anything is posted.
        showMessage(SDKCoreHelper.getContext().getString(resId));
    }

    public static void showMessage(String text) {
        showMessage(text, Toast.LENGTH_SHORT);
    }

    /**
     * Even when called on the main thread the toast is posted, so it shows only after the current
     * message has finished.
     */
    public static void showMessage(final String text, final int duration) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SDKCoreHelper.getContext(), text, duration).show();
            }
        });
    }
}
