/*
 * Polled on downward moves; with none set, the top counts as reached.
 */
package com.yuntongxun.plugin.im.ui.chatting.listview;

/**
 * Tells an ECPullDownView whether its list shows its first row in full.
 */
public interface OnListViewTopListener {
    boolean getIsListViewToTop();
}
