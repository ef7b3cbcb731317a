/*
 * Builds and fills the list row for a sent call record. buildChatView creates or reuses the view,
 * tagged with a CallViewHolder, and buildChattingData only binds that holder to the message and
 * its position.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.CallViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Sent call record (or whiteboard notice): the call icon and text in a bubble.
 */
public class VoIPCallTxRow extends BaseChattingRow {

    public VoIPCallTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.VOIP_CALL_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A recycled view is reused only if its tag is a holder of this row type, so a view built
        // for another row type is never bound here.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_call_to, true);
            CallViewHolder holder = new CallViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        CallViewHolder holder = (CallViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
    }
}
