/*
 * Contract every chat row type fulfils: report its view type, build or reuse its item view, and
 * bind a message with its page, holder and position.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;

public interface IChattingRow {
    public View buildChatView(LayoutInflater inflater, View convertView);

    public void buildChattingBaseData(MessagePageAble fragment, BaseHolder holder, ECMessage msg, int position);

    public int getChatViewType();
}
