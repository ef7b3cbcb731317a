// Stand-in for the LRecyclerView library's list view (com.github.jdsjlzx), written from the
// project's callers; not the library's code.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh and load-more. Pulling down from the top (see
 * {@link #refresh()}) calls the refresh listener; scrolling to the last row while load-more is on
 * and not "no more" calls the load-more listener and shows the loading hint in the footer row.
 * Either state lasts until {@link #refreshComplete(int)}.
 */
public class LRecyclerView extends RecyclerView {
    /** Pull distance, in dp, that starts a refresh. */
    private static final int PULL_DP = 60;

    private final TextView footer;
    private LRecyclerViewAdapter adapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY = -1;
    private int headerIndicatorColor;
    private int headerHintColor;
    private int headerBackgroundColor;
    private int footerIndicatorColor;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "已经全部加载完毕";
    private String noNetworkHint = "网络不给力，请稍后再试";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        updateFooter();
        fitSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fitSpans();
    }

    /** Lets the wrapping adapter give the grid's spans, so header and footer rows fill the width. */
    private void fitSpans() {
        if (adapter != null && getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getSpanSize(grid, position);
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
    }

    /**
     * Starts a refresh as the pull gesture does: clears "no more" and calls the refresh listener,
     * unless pull-to-refresh is off, no listener is set, or a refresh or load is already running.
     */
    public void refresh() {
        if (!pullRefreshEnabled || refreshing || loadingMore || refreshListener == null) {
            return;
        }
        refreshing = true;
        noMore = false;
        updateFooter();
        refreshListener.onRefresh();
    }

    /** Ends the running refresh or load. The page size is accepted and not used. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    public void setHeaderViewColor(int indicatorColorRes, int hintColorRes, int backgroundColorRes) {
        // The header colours are kept but never read: no header view is drawn, so a pull shows no
        // indicator, whereas the library shows its refresh header.
        headerIndicatorColor = ContextCompat.getColor(getContext(), indicatorColorRes);
        headerHintColor = ContextCompat.getColor(getContext(), hintColorRes);
        headerBackgroundColor = ContextCompat.getColor(getContext(), backgroundColorRes);
    }

    public void setFooterViewColor(int indicatorColorRes, int hintColorRes, int backgroundColorRes) {
        // The indicator colour is kept but unused, since the footer row here is plain text with no
        // loading indicator.
        footerIndicatorColor = ContextCompat.getColor(getContext(), indicatorColorRes);
        footer.setTextColor(ContextCompat.getColor(getContext(), hintColorRes));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorRes));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        // The no-network hint is kept but never shown, since updateFooter picks only the no-more
        // or loading text.
        noNetworkHint = noNetwork;
        updateFooter();
    }

    private void updateFooter() {
        footer.setText(noMore ? noMoreHint : loadingMore ? loadingHint : "");
        if (adapter != null) {
            adapter.setLoadMoreFooter(loadMoreEnabled ? footer : null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Watched here rather than in onTouchEvent, so a pull that starts on a clickable row counts.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && event.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density
                        && !canScrollVertically(-1)) {
                    refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Layout passes report (0, 0); only a real scroll can reach the end and ask for more.
        if (dx != 0 || dy != 0) {
            loadMoreAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    private void loadMoreAtEnd() {
        if (!loadMoreEnabled || noMore || loadingMore || refreshing || loadMoreListener == null
                || adapter == null) {
            return;
        }
        boolean atEnd = getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                : !canScrollVertically(1);
        if (atEnd) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }
}
