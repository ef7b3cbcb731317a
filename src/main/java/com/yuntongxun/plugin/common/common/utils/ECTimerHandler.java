/*
 * Runs a one-shot or repeating timer as a single delayed message on the given looper, so the
 * callback always runs on that looper's thread.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls CallBack.onTimerExpired after the delay on the looper's thread; a looping timer repeats
 * with the same delay while the callback returns true.
 */
public class ECTimerHandler extends Handler {
    /**
     * Only messages with this what count as timer ticks; handleMessage ignores any other message.
     */
    private static final int WHAT = 0x1234;

    private final CallBack mCallBack;
    private final boolean mLooping;
    private long mDelay;

    public ECTimerHandler(Looper looper, CallBack callBack, boolean looping) {
        super(looper);
        mCallBack = callBack;
        mLooping = looping;
    }

    public void startTimer(long delay) {
        // Stored so a looping timer can re-arm itself; stopTimer then drops any pending tick, so
        // restarting never leaves two ticks queued.
        mDelay = delay;
        stopTimer();
        sendEmptyMessageDelayed(WHAT, delay);
    }

    public void stopTimer() {
        removeMessages(WHAT);
    }

    @Override
    public void handleMessage(Message msg) {
        // The callback runs for a one-shot timer too; its return value matters only when mLooping
        // is true, and returning false ends the loop.
        if (msg.what == WHAT && mCallBack != null && mCallBack.onTimerExpired() && mLooping) {
            sendEmptyMessageDelayed(WHAT, mDelay);
        }
    }

    public interface CallBack {
        boolean onTimerExpired();
    }
}
