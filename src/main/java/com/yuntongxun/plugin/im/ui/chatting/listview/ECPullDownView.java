/*
 * onInterceptTouchEvent watches vertical moves. Past the touch slop, it takes the gesture when the
 * top or bottom listener says the list is at that end. onTouchEvent then shifts every child but
 * the spinner by half the finger travel. On release it snaps them back and, for a long enough pull
 * down, calls startTopScroll. Pulls and startTopScroll share mRefreshing, so only one load runs at
 * a time.
 */
package com.yuntongxun.plugin.im.ui.chatting.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds a message list: pulling it down while its first row shows (or startTopScroll) shows a
 * spinner at the top and asks the refresh listener for the older rows. Where the bottom may give,
 * the list can also be pulled up a little at its end; it springs back on release.
 */
public class ECPullDownView extends FrameLayout {

    private final ProgressBar mTopView;
    /**
     * Smallest move, in pixels, that counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * 48dp in pixels, e.g. 96px at density 2. It is how far the content must move for a pull down
     * to load, and it also caps both pull offsets.
     */
    private final int mRefreshDistance;

    private OnListViewTopListener mOnListViewTopListener;
    private OnListViewBottomListener mOnListViewBottomListener;
    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;

    /**
     * Starts true, so the spinner shows unless turned off.
     */
    private boolean mTopViewInitialize = true;
    private boolean mIsCloseTopAllowRefersh;
    private boolean mHasbottomViewWithoutscroll;
    /**
     * True from startTopScroll until its posted task has run; it blocks both new pulls and
     * repeated calls.
     */
    private boolean mRefreshing;

    /**
     * Y of the last ACTION_DOWN; both the drag test and the offset measure from it.
     */
    private float mDownY;
    /** 1 while pulling down at the top, -1 while pulling up at the bottom, 0 otherwise. */
    private int mDragDirection;

    public ECPullDownView(Context context) {
        this(context, null);
    }

    public ECPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (48 * getResources().getDisplayMetrics().density);
        mTopView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTopView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the list, so the spinner is drawn over it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // A quarter of the refresh distance, 12dp, below the top edge.
        params.topMargin = mRefreshDistance / 4;
        addView(mTopView, params);
    }

    /**
     * The height of the spinner while it shows, else 0.
     */
    public int getTopViewHeight() {
        return mTopView.getVisibility() == View.VISIBLE ? mTopView.getHeight() : 0;
    }

    /**
     * Whether the spinner shows while the older rows load.
     */
    public void setTopViewInitialize(boolean initialize) {
        this.mTopViewInitialize = initialize;
        if (!initialize) {
            mTopView.setVisibility(View.GONE);
        }
    }

    /**
     * true when there is nothing older to load: pulling down at the top then does nothing.
     */
    public void setIsCloseTopAllowRefersh(boolean close) {
        this.mIsCloseTopAllowRefersh = close;
    }

    /**
     * Whether the list may be pulled up at its end (see OnListViewBottomListener).
     */
    public void setHasbottomViewWithoutscroll(boolean has) {
        this.mHasbottomViewWithoutscroll = has;
    }

    public void setOnListViewTopListener(OnListViewTopListener listener) {
        this.mOnListViewTopListener = listener;
    }

    public void setOnListViewBottomListener(OnListViewBottomListener listener) {
        this.mOnListViewBottomListener = listener;
    }

    public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener) {
        this.mOnRefreshAdapterDataListener = listener;
    }

    /**
     * Loads the older rows as a pull would: the spinner shows and the refresh listener runs next
     * on the UI thread. Nothing happens while closed or already loading.
     */
    public void startTopScroll() {
        if (mIsCloseTopAllowRefersh || mRefreshing) {
            return;
        }
        // Set before posting, so a second call made before the task runs returns at once.
        mRefreshing = true;
        if (mTopViewInitialize) {
            mTopView.setVisibility(View.VISIBLE);
        }
        // Posted so the spinner can be drawn before refreshData runs. Once refreshData returns,
        // the spinner hides and pulls are allowed again.
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnRefreshAdapterDataListener != null) {
                    mOnRefreshAdapterDataListener.refreshData();
                }
                mTopView.setVisibility(View.GONE);
                mRefreshing = false;
            }
        });
    }

    /**
     * With no top listener set, the top counts as reached.
     */
    private boolean canPullDown() {
        return !mIsCloseTopAllowRefersh && !mRefreshing
                && (mOnListViewTopListener == null || mOnListViewTopListener.getIsListViewToTop());
    }

    private boolean canPullUp() {
        return mHasbottomViewWithoutscroll && mOnListViewBottomListener != null
                && mOnListViewBottomListener.getIsListViewToBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down is not intercepted, so the list still gets it and can scroll or click.
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && canPullUp()) {
                    mDragDirection = -1;
                }
                // With a slop of 16px, a 10px move down stays with the list, while a 20px move
                // down at the top starts a pull. Once a direction is set, later moves go to
                // onTouchEvent until the gesture ends.
                return mDragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not dragging: the frame's own handling applies.
        if (mDragDirection == 0) {
            return super.onTouchEvent(ev);
        }
        // The content moves half as far as the finger, measured from the down point.
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A pull down is clamped to 0..2×distance and a pull up to -distance..0. At
                // density 2, a finger 250px down gives 125px and shows the spinner, since 125 ≥
                // 96; a finger 500px down stops at 192.
                offset = mDragDirection > 0 ? Math.max(0, Math.min(offset, 2 * mRefreshDistance))
                        : Math.min(0, Math.max(offset, -mRefreshDistance));
                setContentOffset(offset);
                if (mDragDirection > 0 && mTopViewInitialize) {
                    mTopView.setVisibility(offset >= mRefreshDistance ? View.VISIBLE : View.GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back at once, without animation.
                setContentOffset(0);
                mTopView.setVisibility(View.GONE);
                // Only a pull down released with ACTION_UP at or past the distance loads. offset
                // here is the unclamped half travel: 200px of finger gives 100 ≥ 96. Cancel and a
                // pull up never load.
                if (mDragDirection > 0 && ev.getAction() == MotionEvent.ACTION_UP && offset >= mRefreshDistance) {
                    startTopScroll();
                }
                // Cleared so the next gesture starts undecided.
                mDragDirection = 0;
                return true;
            default:
                // Other actions during a drag are consumed, so the list never sees them.
                return true;
        }
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The spinner stays fixed while the list moves.
            if (child != mTopView) {
                child.setTranslationY(offset);
            }
        }
    }
}
