/*
 * Lets message rows reach the hosting page's adapter, activity, list view and shared listeners
 * without depending on which page hosts them.
 */
package com.yuntongxun.plugin.im.ui;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A page that shows chat messages (the chat, the message history): what its rows need from it.
 */
public interface MessagePageAble {

    BaseAdapter getBaseAdapter();

    Activity getCurrentActivity();

    ListView getListView();

    View.OnClickListener getOnClickListener();

    View.OnLongClickListener getOnLongClickListener();

    /**
     * True for a group chat.
     */
    boolean isPeerChat();
}
