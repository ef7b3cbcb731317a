package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.conversation.ConversationAdapter;

/**
 * Hooks that let the host build the views for conversation list items and chat message rows.
 */
public interface OnBindViewHolderListener {

    /**
     * 会话列表里的View
     * @param container    视图内容视图
     * @param child        子视图
     * @param conversation 会话实体
     * @param holder       视图
     * @return
     */
    View onBindView(Context container, View child, RXConversation conversation, ConversationAdapter.BaseConversationViewHolder holder);

    /**
     * 消息列表里的View
     * @param msg
     * @param role
     * @return
     */
    BaseChattingRow onBindView(ECMessage msg, BaseChattingRow role);
}
