/*
 * Argument-free signal telling a listener to refresh message unread counts.
 */
package com.yuntongxun.plugin.im.manager.port;

public interface OnUpdateMsgUnreadCountsListener {
    void OnUpdateMsgUnreadCounts();
}
