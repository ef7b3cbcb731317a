/*
 * Draws a recording progress bar that shrinks from both sides as elapsed time nears a maximum.
 * start fades the bar in, records the start time and starts a main-looper timer. Each tick divides
 * elapsed milliseconds by the maximum set through setSightTime and resizes the bar. When that
 * ratio passes 1 and a listener is set, the listener is told of completion and the tick returns
 * false. stop and cancel reset the width, hide the bar and stop the timer.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.common.utils.ECTimerHandler;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

/**
 * 小视频进度条
 */
public class RongXinSightProgress extends ImageView {
    public static final String TAG = "RongXin.RongXinSightProgress";
    /**
     * Milliseconds elapsed since start at the last tick, as returned by getSightTime.
     */
    private long mSightTime;
    private long mStartTime;
    private int mMaxSightTime;
    private ECTimerHandler mTimerHandler;
    /**
     * Screen width in pixels; it is -1 until the first resize reads it from the display metrics.
     */
    private int mWidthPixels;
    private AlphaAnimation mAlphaAnimation;

    public RongXinSightProgress(Context context) {
        super(context);
        init();
    }

    public RongXinSightProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RongXinSightProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWidthPixels = -1;
        mTimerHandler = new ECTimerHandler(Looper.getMainLooper(), new ECTimerHandler.CallBack() {
            @Override
            public boolean onTimerExpired() {
                // get sight video length
                mSightTime = (int) (SystemClock.elapsedRealtime() - mStartTime);
                // Float division, e.g. 5000 ms of a 10000 ms maximum gives 0.5; setSightTime must
                // run before start so the maximum is not zero.
                float px = (float)mSightTime / mMaxSightTime;
                LogUtil.d(TAG, "mSightTime " + mSightTime + " , px " + px);
                // Without a listener the ratio keeps growing past 1, and each tick narrows the bar
                // to its minimum width.
                if(Float.compare(px, 1.0f) > 0 && mOnSightProgressListener != null) {
                    // onTimerExpired return false stop sight
                    mOnSightProgressListener.onSightComplete();
                    return false;
                }
                updateSightProgress(px);
                return true;
            }
        }, true);
    }

    public void stop() {
        updateSightProgress(0);
        setSightProgressVisibility(INVISIBLE);
        setKeepScreenOn(false);
        mTimerHandler.stopTimer();
    }

    public void start() {
        setSightProgressVisibility(VISIBLE);
        // A ratio of 1 gives a margin of half the width on each side, so the bar starts at zero
        // width (one pixel for an odd width) until the first tick widens it.
        updateSightProgress(1.0f);
        setKeepScreenOn(true);
        setSightProgressColor(false);
        mStartTime = SystemClock.elapsedRealtime();
        mTimerHandler.startTimer(20L);
    }

    public void cancel() {
        updateSightProgress(0);
        setSightProgressVisibility(INVISIBLE);
        setKeepScreenOn(false);
        mTimerHandler.stopTimer();
    }

    public final void setSightProgressColor(boolean isPreview) {
        if(!isPreview) {
            setImageResource(R.color.rongxin_light_green);
            return;
        }
        setImageResource(R.color.chatting_sight_alert_text_color);
    }

    private void setSightProgressVisibility(int visibility) {
        // Returning early when the view is already in the requested state keeps repeated calls
        // from restarting the fade-in.
        if(this.getVisibility() == visibility) {
            return;
        }
        if(visibility == VISIBLE) {
            if(mAlphaAnimation == null) {
                mAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                mAlphaAnimation.setDuration(300);
            }
            startAnimation(mAlphaAnimation);
        } else {
            if(mAlphaAnimation != null) {
                mAlphaAnimation.cancel();
            }
        }
        this.setVisibility(visibility);
    }

    public void updateSightProgress(float ratio) {
        LogUtil.d(TAG, "update progress" + ratio);
        if(mWidthPixels < 0) {
            mWidthPixels = this.getResources().getDisplayMetrics().widthPixels;
        }
        if (ratio < 0.0f) {
            // The outer branches cast to FrameLayout.LayoutParams, so the view must sit in a
            // FrameLayout; a negative ratio restores the full screen width.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.width = mWidthPixels;
            setLayoutParams(params);
        } else if (ratio > 1.0f) {
            // The width is halved as an integer first: 1080 gives half 540, and 539 * 2 = 1078, so
            // the bar keeps 2 px.
            float half = mWidthPixels / 2;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.width = mWidthPixels - (int) (half - 1) * 2;
            setLayoutParams(params);
        } else {
            // Each side loses width × ratio / 2: at 0.25 on a 1080 px screen the margin is 135 and
            // the bar is 810 px wide.
            int marginLeft = (int) (this.getResources().getDisplayMetrics().widthPixels * ratio / 2);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = mWidthPixels - marginLeft * 2;
            setLayoutParams(params);
        }
    }

    public void setSightTime(int seconds) {
        // Stores the limit in milliseconds, the unit the timer's elapsed time is measured in.
        mMaxSightTime = seconds * 1000;
    }

    public int getSightTime() {
        return (int)mSightTime;
    }

    OnSightProgressListener mOnSightProgressListener;

    public interface OnSightProgressListener {
        public void onSightComplete();
    }

    public void setOnSightProgressListener(OnSightProgressListener l) {
        this.mOnSightProgressListener = l;
    }
}
