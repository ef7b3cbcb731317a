/*
 * Polled on upward moves, only when the bottom may give.
 */
package com.yuntongxun.plugin.im.ui.chatting.listview;

/**
 * Tells an ECPullDownView whether its list shows its last row in full.
 */
public interface OnListViewBottomListener {
    boolean getIsListViewToBottom();
}
