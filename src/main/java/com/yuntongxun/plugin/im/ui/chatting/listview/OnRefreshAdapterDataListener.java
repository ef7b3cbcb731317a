/*
 * Runs on the UI thread via post; the spinner hides afterwards.
 */
package com.yuntongxun.plugin.im.ui.chatting.listview;

/**
 * Called by an ECPullDownView pulled down at the top of its list, to load the older rows.
 */
public interface OnRefreshAdapterDataListener {
    void refreshData();
}
