/*
 * An abstract base that fixes AbsAdapter's constructor shape and adds the no-argument notifyChange
 * that every subclass must implement. OnListAdapterCallBackListener lets a screen hear when a
 * reload has finished.
 */
package com.yuntongxun.plugin.im.ui;

import android.content.Context;

import com.yuntongxun.plugin.common.adapter.AbsAdapter;

/**
 * The plugin's cursor list adapter. The DAO helpers it registers with call notifyChange(boolean)
 * when their table changes.
 */
public abstract class CCPListAdapter<T> extends AbsAdapter<T> {

    public CCPListAdapter(Context context, T t) {
        super(context, t);
    }

    /**
     * Queries the cursor again and refreshes the list.
     */
    public abstract void notifyChange();

    /**
     * Told when the adapter has reloaded its data.
     */
    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }
}
