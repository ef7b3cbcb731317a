// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work on one shared background thread, or on the main looper. Each helper has its own
 * handler, so clearing one helper's queue leaves the others' work alone.
 */
public class ECHandlerHelper {

    private static HandlerThread sThread;

    private final Handler mHandler;

    public ECHandlerHelper() {
        mHandler = new Handler(workerLooper());
    }

    private static synchronized Looper workerLooper() {
        if (sThread == null || !sThread.isAlive()) {
            sThread = new HandlerThread("ECHandlerHelper");
            sThread.start();
        }
        return sThread.getLooper();
    }

    public Handler getTheadHandler() {
        return mHandler;
    }

    public void postRunnOnThead(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void postRunnOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
