/*
 * Holds one process-wide Context for the plugin. setContext stores it; getContext falls back to
 * the running Application when nothing was set, so getPackageName and sendBroadcast work before
 * init.
 */
package com.yuntongxun.plugin.common;

import android.content.Context;
import android.content.Intent;

/**
 * The application context the plugin runs in. SDKCoreHelper sets it on init or login; before
 * that it is taken from the running application.
 */
public class RongXinApplicationContext {
    private static Context mContext;

    static void setContext(Context context) {
        // Keeps the application context, so an Activity passed in is not held for the life of the
        // process.
        mContext = context.getApplicationContext();
    }

    static Context getContext() {
        if (mContext == null) {
            try {
                // The process's Application, for reads (such as the stored user) made before init.
                mContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // A failed lookup leaves mContext null, so the next call tries the lookup again.
                e.printStackTrace();
            }
        }
        return mContext;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }
}
