/*
 * Declares the one callback that receives a page's share details.
 */
package com.yuntongxun.plugin.common.view.webview;

/**
 * Told by a web page (through its script interface) or the share button to share the page: its
 * title, description, link and thumbnail URL; nulls are filled from the page.
 */
public interface OnShareListener {
    void onShare(String msg_title, String msg_desc, String msg_link, String msg_cdn_url);
}
