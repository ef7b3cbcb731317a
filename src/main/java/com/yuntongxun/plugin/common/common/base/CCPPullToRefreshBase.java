/*
 * Wraps an AbsListView in a vertical LinearLayout with an optional CCPLoadingLayout above it,
 * hidden by a negative top padding equal to the header's height. onInterceptTouchEvent starts a
 * drag only when the list is at its top and the finger moves down past the touch slop.
 * onTouchEvent then turns finger travel into a negative scroll that reveals the header and moves
 * between pull and release states. Releasing in the release state keeps the header open, sets
 * refreshing and calls the listener; the owner must call onRefreshComplete to close it. Scrolls
 * are animated by SScrollRunnable on a handler, which calls back ScrollTo.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

public abstract class CCPPullToRefreshBase<T extends AbsListView> extends
        LinearLayout implements AbsListView.OnScrollListener,
        SScrollRunnable.ScrollCallBack {

    /**
     * View id given to the header so addHeaderView can find an existing one instead of adding
     * another.
     */
    public static final int LOAD_ID = 100;
    /**
     * Mode flags as bits: MODE_BOTH is the pull-down and pull-up bits together; only the pull-down
     * side builds a header here.
     */
    public static final int MODE_BOTH = 0x3;
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    /**
     * Divisor for finger travel, so the header moves half as far as the finger.
     */
    static final float FRICTION = 2.0f;
    /**
     * Drag states held in state; isRefreshing treats both refreshing values alike.
     */
    private static final int MANUAL_REFRESHING = 3;
    private static final int PULL_TO_REFRESH = 0;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_REFRESH = 1;
    /**
     * Direction of the pull in progress; the header labels change only when it is the pull-down
     * mode, and setRefreshingInternal scrolls to -headerHeight only then.
     */
    private int currentMode;
    private SScrollRunnable currentSmoothScrollRunnable;
    /**
     * Created on the constructing thread, so animation steps run on that thread's looper.
     */
    private final Handler handler = new Handler();
    private CCPLoadingLayout headerLayout;
    /**
     * Measured header height in pixels: the hiding padding, and the pull distance past which
     * release is armed. Stays 0 when no header is built.
     */
    private int headerHeight;
    /**
     * Finger y where the current pull started; pullEvent measures the scroll from it.
     */
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    private OnRefreshListener onRefreshListener;
    private AbsListView.OnScrollListener onScrollListener;
    T refreshableView;
    private int state = 0;
    private int touchSlop;
    private int mode = MODE_PULL_DOWN_TO_REFRESH;
    /**
     * While true and refreshing with a header enabled, both touch methods consume every event so
     * the list cannot scroll.
     */
    private boolean disableScrollingWhileRefreshing = true;
    private Context context;
    /**
     * When set, both touch methods return false at once, so no pull is ever detected.
     */
    private boolean disableScroll = false;

    /**
     * True when setRefreshableView asked for a header; it gates the header and the touch lock
     * during refreshing.
     */
    private boolean control_Refresh_Loading = false;
    private boolean isBeingDragged = false;

    public CCPPullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public CCPPullToRefreshBase(Context context, int mode) {
        super(context);
        init(context, null);
    }

    public CCPPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final T getAdapterView() {
        return refreshableView;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Replaces any earlier list; zero height with weight 1 makes the list fill the space below the
     * header. This view becomes the list's scroll listener and forwards to the one from
     * setOnScrollListener, so setting a listener on the list directly would drop that forwarding.
     */
    public final void setRefreshableView(T refreshableView, boolean shouldRefresh) {
        if (null != this.refreshableView) {
            removeView(this.refreshableView);
        }
        this.refreshableView = refreshableView;
        addView(this.refreshableView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        this.refreshableView.setOnScrollListener(this);
        this.control_Refresh_Loading = shouldRefresh;
        if (control_Refresh_Loading) {
            addHeaderView();
        }
        // Resets state and scrolls back to 0 even when no header was added.
        resetHeader();
    }

    public void hideHeaderLayout(String title, String info) {
        if (headerLayout != null) {
            headerLayout.setTextTitle(title, info);
        }
    }

    public void disHeaderLayout() {
        if (headerLayout != null) {
            headerLayout.displayAll();
        }
    }

    public void setUpdatetime(CharSequence updatetime) {
        if (headerLayout != null) {
            headerLayout.setUpdatetime(updatetime);
        }
    }

    public void hideUpdatetime() {
        if (headerLayout != null) {
            headerLayout.hideUpdatetime();
        }
    }

    /**
     * Reuses a header already added under LOAD_ID, so a repeated setRefreshableView keeps one
     * header and its first measured height.
     */
    private void addHeaderView() {
        final String label = context
                .getString(R.string.pull_to_refresh_pull_label);
        final String labelRefreshing = context
                .getString(R.string.pull_to_refresh_refreshing_label);
        final String labelRelease = context
                .getString(R.string.pull_to_refresh_release_label);
        headerLayout = (CCPLoadingLayout) findViewById(LOAD_ID);
        LinearLayout.LayoutParams lp;

        if (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) {
            if (headerLayout == null) {
                headerLayout = new CCPLoadingLayout(context,
                        MODE_PULL_DOWN_TO_REFRESH, labelRelease, label,
                        labelRefreshing);
                headerLayout.setId(LOAD_ID);
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Index 0 places the header above the list; it is measured right away because
                // layout has not run yet and its height is needed for the padding.
                addView(headerLayout, 0, lp);
                measureView(headerLayout);
                headerHeight = headerLayout.getMeasuredHeight();
            }
        }
        // The negative top padding pushes the header out of view; a 60 px header gives padding
        // -60, and a scroll of -60 shows it fully. In pull-up only mode headerHeight stays 0 and
        // nothing is hidden.
        setPadding(0, -headerHeight, 0, 0);

        // With MODE_BOTH the direction is set later, when a drag starts.
        if (this.mode != MODE_BOTH) {
            currentMode = mode;
        }
    }

    /**
     * Returns to the idle state, restores the header's pull look and animates the scroll back to
     * 0.
     */
    protected void resetHeader() {
        state = PULL_TO_REFRESH;
        isBeingDragged = false;
        if (headerLayout != null) {
            headerLayout.reset();
        }
        smoothScrollTo(0);
    }

    /**
     * In the idle state this does nothing, so a repeated call does not restart the scroll.
     */
    public final void onRefreshComplete() {
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING || state == MANUAL_REFRESHING;
    }

    /**
     * Pull-down scrolls to -headerHeight so the header stays fully shown while refreshing; other
     * modes scroll to +headerHeight.
     */
    protected void setRefreshingInternal(boolean doScroll) {
        state = REFRESHING;
        if (headerLayout != null) {
            headerLayout.refreshing();
        }
        if (doScroll) {
            smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight
                    : headerHeight);
        }
    }

    /**
     * Measures a view before any layout pass: width comes from getChildMeasureSpec with a zero
     * unspecified parent spec, and height is exact for a positive size, otherwise unspecified so
     * the view reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (disableScroll) {
            return false;
        }
        // While refreshing with a header, every event is consumed so the list stays still.
        if (control_Refresh_Loading) {
            if (isRefreshing() && disableScrollingWhileRefreshing) {
                return true;
            }
        }

        // A down event touching a screen edge is left alone and never starts a pull.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event at the top of the list keeps the rest of the gesture
                // coming here.
                if (isReadyForPullDown()) {
                    float y = event.getY();
                    initialMotionY = y;
                    lastMotionY = y;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves only count once onInterceptTouchEvent has marked a drag.
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Past the arming distance with a listener set, the header stays open and the
                    // listener runs; otherwise, including with no listener, it animates closed.
                    if (state == RELEASE_TO_REFRESH
                            && onRefreshListener != null) {
                        setRefreshingInternal(true);
                        onRefreshListener.onRefresh();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (disableScroll) {
            return false;
        }
        final int action = event.getAction();
        if (control_Refresh_Loading) {
            if (isRefreshing() && disableScrollingWhileRefreshing) {
                return true;
            }
        }
        // Up and cancel end any drag and let the list have the event.
        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag is under way, later events are taken from the list.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            headerLayout.pullToRefresh();
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            if(isReadyForPullDown()) {
                lastMotionY = initialMotionY = event.getY();
                lastMotionX= event.getX();
                isBeingDragged = false;
            }
            // After the reset above this is false, so a down event at the top is never
            // intercepted.
            return isBeingDragged;
        }

        // While the list is not at its top, the start point follows the finger.
        if ((action == MotionEvent.ACTION_MOVE) && !isReadyForPullDown()) {
            lastMotionY = initialMotionY = event.getY();
            lastMotionX = event.getX();
        }

        // A drag starts only when the move exceeds the touch slop, is more vertical than
        // horizontal and goes down; with slop 8, 12 down and 5 across starts one, while 12 up, or
        // 12 down with 15 across, does not.
        if ((action == MotionEvent.ACTION_MOVE) && isReadyForPullDown()) {
            final float y = event.getY();
            final float diff = y - lastMotionY;
            final float absDiff = Math.abs(diff);

            float diffX = event.getX() - lastMotionX;
            float absDiffX = Math.abs(diffX);
            if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH)
                    && absDiff > touchSlop && absDiff > absDiffX ) {
                if (diff >= 0.0001F && isReadyForPullDown()) {
                    // Only lastMotionY moves here; initialMotionY stays at the down point, so
                    // pullEvent counts the slop travel too.
                    lastMotionY = y;
                    isBeingDragged = true;
                    if (mode == MODE_BOTH) {
                        currentMode = MODE_PULL_DOWN_TO_REFRESH;
                    }
                }
            }
        }
        return isBeingDragged;
    }

    public boolean isBeingDragged() {
        return isBeingDragged;
    }

    /**
     * Forwards list scroll events unchanged to the listener from setOnScrollListener.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        if (null != onScrollListener) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != onScrollListener) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void setOnScrollListener(
            AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    /**
     * An empty list counts as at its top; otherwise the first item must be the first shown and its
     * top must not lie above the list's own top value.
     */
    private boolean isFirstItemVisible() {
        if (null == refreshableView) {
            return false;
        }
        if (this.refreshableView.getCount() == 0) {
            return true;
        } else if (refreshableView.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = this.refreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    /**
     * Scroll values are negative while the header is pulled into view.
     */
    protected final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    /**
     * Stops any running animation first so two never fight; when the view is already at the target
     * no new one is posted.
     */
    protected final void smoothScrollTo(int scrollValue) {
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }

        if (getScrollY() != scrollValue) {
            currentSmoothScrollRunnable = new SScrollRunnable(this, handler,
                    getScrollY(), scrollValue);
            handler.post(currentSmoothScrollRunnable);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Vertical orientation stacks the header over the list.
        setOrientation(LinearLayout.VERTICAL);
        this.touchSlop = ViewConfiguration.getTouchSlop();
        this.disableScroll = false;


    }

    private boolean pullEvent() {
        int newScrollValue;
        final float initialMotionValue;
        final float lastMotionValue;
        initialMotionValue = this.initialMotionY;
        lastMotionValue = lastMotionY;
        // Only downward travel counts: initial minus last is negative when the finger moved down
        // and is clamped to 0 otherwise, then halved; down at 100 and now at 250 gives round(-150
        // / 2) = -75.
        newScrollValue = Math.round(Math.min(initialMotionValue
                - lastMotionValue, 0) / FRICTION);
        int tmp = getScrollY();

        // Caps the pull at 100 dip, using DensityUtil's conversions.
        if (DensityUtil.px2dip(context, -newScrollValue) > 100) {
            newScrollValue = -DensityUtil.dip2px(context, 100f);
        }

        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0) {
            // State changes only on crossing headerHeight: with a 60 px header, -75 arms release
            // and a later -50 returns to pull; each crossing returns true at once.
            if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newScrollValue)) {
                state = RELEASE_TO_REFRESH;
                if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
                    headerLayout.releaseToRefresh();
                }
                return true;
            } else if (state == RELEASE_TO_REFRESH
                    && headerHeight >= Math.abs(newScrollValue)) {
                state = PULL_TO_REFRESH;
                if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
                    headerLayout.pullToRefresh();
                }
                return true;
            }
        }
        // Otherwise reports whether the scroll value differs from before this call.
        return tmp != newScrollValue;
    }

    public void setLongClickable(boolean longClickable) {
        // Needs a list set first, since it calls the list directly.
        getRefreshableView().setLongClickable(longClickable);
    }

    /**
     * Called by SScrollRunnable for each animation step.
     */
    public void ScrollTo(int y) {
        setHeaderScroll(y);
    }

    public boolean isDisableScroll() {
        return disableScroll;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public boolean isControl_Refresh_Loading() {
        return control_Refresh_Loading;
    }

    public void setControl_Refresh_Loading(boolean control_Refresh_Loading) {
        this.control_Refresh_Loading = control_Refresh_Loading;
    }

    /**
     * Called once per completed pull; the header stays in refreshing until onRefreshComplete.
     */
    public interface OnRefreshListener {
        void onRefresh();

    }
}
