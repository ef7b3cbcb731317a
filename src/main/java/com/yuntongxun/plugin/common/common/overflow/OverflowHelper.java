/*
 * Wraps an RXPopupWindow holding a PopupMenuListView fed by an OverflowAdapter. Callers set the
 * items and a click listener, then call showAsDropDown. A click first dismisses the popup and then
 * forwards the adapter-view event unchanged, so position indexes the items array. Every dismissal,
 * whether by click, outside touch or dismiss(), runs the listener that sets the activity window's
 * alpha back to 1.
 */
package com.yuntongxun.plugin.common.common.overflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.yuntongxun.plugin.common.ui.base.RXPopupWindow;

/**
 * The overflow menu: a popup list of OverflowItems under an anchor view. Choosing an item closes
 * the menu; closing it restores the full opacity of the activity window.
 */
public class OverflowHelper {
    private final Context mContext;
    private final OverflowAdapter mAdapter;
    private final RXPopupWindow mPopupWindow;
    private AdapterView.OnItemClickListener mItemClickListener;

    public OverflowHelper(Context context) {
        mContext = context;
        // The adapter receives this helper as well as the context.
        mAdapter = new OverflowAdapter(this, context);
        PopupMenuListView listView = new PopupMenuListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // The last argument makes the popup focusable, so it receives key events such as back.
        mPopupWindow = new RXPopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the menu close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only an Activity has a window to restore; with any other Context nothing
                // changes.
                if (mContext instanceof Activity) {
                    WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                    params.alpha = 1.0f;
                    ((Activity) mContext).getWindow().setAttributes(params);
                }
            }
        });
    }

    public void setOverflowItems(OverflowAdapter.OverflowItem[] items) {
        // Notified at once, so a menu that is already open shows the new items.
        mAdapter.setOverflowItem(items);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnOverflowItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public boolean isOverflowShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Shows the menu below the anchor; without an anchor nothing is shown.
     */
    public void showAsDropDown(View anchor) {
        if (anchor != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }
}
