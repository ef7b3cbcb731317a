/*
 * buildChatView reuses a view only when its holder matches mRowType, else builds a received
 * short-video container. buildChattingData fills the SightViewHolder from the message.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.SightViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Received short video row: the video's first frame in a bubble; a tap plays it.
 */
public class SightVideoRxRow extends BaseChattingRow {

    public SightVideoRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.SIGHT_VIDEO_ROW_RECEIVED.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // Untagged or differently typed views are replaced, so holders never mix between row
        // kinds.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_sight_from, false);
            SightViewHolder holder = new SightViewHolder(mRowType);
            // Passes true here and false to the container, as the other received rows do.
            converView.setTag(holder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        SightViewHolder holder = (SightViewHolder) mBaseHolder;
        // The holder is passed both as receiver and as argument; no send state is set for a
        // received row.
        holder.init(mFragment, mMessage, position, holder);
    }
}
