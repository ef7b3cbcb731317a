/*
 * Adds nothing to the plugin's ConversationAdapter: the constructor passes the context and
 * callback listener straight to the superclass.
 */
package com.lorvario.wardrobe.im;

import android.content.Context;

import com.yuntongxun.plugin.im.ui.conversation.ConversationAdapter;

/**
 * The conversation list adapter of the message tab (ConversationListFragment1): the plugin's
 * ConversationAdapter.
 */
public class ConversationAdapter1 extends ConversationAdapter {

    public ConversationAdapter1(Context context, OnListAdapterCallBackListener listener) {
        super(context, listener);
    }
}
