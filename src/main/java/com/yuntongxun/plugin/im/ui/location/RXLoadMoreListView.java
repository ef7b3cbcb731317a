/*
 * Adds a hidden loading footer once, at construction, and watches whatever adapter is set. When
 * scrolling stops with the last row in view, the scroll listener shows the footer and calls
 * onLoadMore; the next data change hides it again through the observer. The scroll listener exists
 * only after initOnScrollListener is called, and it replaces any other scroll listener.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;

/**
 * A list that asks its listener for more rows when it comes to rest at its last row. A loading
 * footer shows from that request until the adapter's data next changes.
 */
public class RXLoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The visible part of the footer. It sits inside a holder layout, so hiding it collapses the
     * footer row while the holder stays added.
     */
    private final View mFooter;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Once cleared by hideFooterViewLoading it stays cleared: loading is still requested, only the
     * footer no longer shows.
     */
    private boolean mFooterEnabled = true;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mFooter.setVisibility(View.GONE);
        }
    };

    public RXLoadMoreListView(Context context) {
        this(context, null);
    }

    public RXLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText(R.string.request_loading);
        footer.addView(text);
        LinearLayout holder = new LinearLayout(context);
        holder.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(View.GONE);
        mFooter = footer;
        // The footer carries no data and is not selectable, so taps on it give no item click.
        addFooterView(holder, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Any data change of this adapter, including an empty page, hides the footer.
            adapter.registerDataSetObserver(mDataObserver);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * For a list that never pages: the loading footer is not shown again.
     */
    public void hideFooterViewLoading() {
        mFooterEnabled = false;
        mFooter.setVisibility(View.GONE);
    }

    /**
     * Whether the first row is shown with its top at the list's top (an empty list counts).
     */
    public boolean getScroll2Top() {
        if (getChildCount() == 0) {
            return true;
        }
        // A partly scrolled first row has its top above the padding, so it does not count as being
        // at the top.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
    }

    public void initOnScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so count > footers means at least one real row,
                // and last visible >= count - 1 means the footer row itself is on screen. E.g. 20
                // rows plus the footer give count 21, which triggers once position 20 is visible.
                if (scrollState == SCROLL_STATE_IDLE && mOnLoadMoreListener != null
                        && getAdapter() != null && getCount() > getFooterViewsCount()
                        && getLastVisiblePosition() >= getCount() - 1) {
                    if (mFooterEnabled) {
                        mFooter.setVisibility(View.VISIBLE);
                    }
                    // Called whether or not the footer is enabled, and again on every idle stop at
                    // the end, so the listener must skip requests already in flight and pages that
                    // do not exist.
                    mOnLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
