/*
 * Binds the pull-to-refresh container to a ListView inflated from a layout resource, with every
 * constructor deferring to the base.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

public class CCPPullToRefreshListView extends CCPPullToRefreshBase<ListView> {

    public CCPPullToRefreshListView(Context context) {
        super(context);
    }

    public CCPPullToRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public CCPPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setListView(Context context,int layout, boolean shouldRefresh) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        // Inflating without a parent means the layout's root must be a ListView for the cast; the
        // base then sizes it.
        ListView v = (ListView)inflater.inflate(layout, null) ;
        setRefreshableView(v, shouldRefresh);
    }

    public void setListView(Context context, int layout) {
        // This form adds no header.
        setListView(context, layout, false) ;
    }
}
