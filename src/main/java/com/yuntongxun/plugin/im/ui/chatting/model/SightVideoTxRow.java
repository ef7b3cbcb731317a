/*
 * Builds and fills the list row for a sent short video. buildChatView makes or reuses the row
 * view, tagged with a SightViewHolder, and buildChattingData then binds that holder to the current
 * message and position and adds the send state.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.SightViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Sent short video row: the video's first frame in a bubble, with the send state.
 */
public class SightVideoTxRow extends BaseChattingRow {

    public SightVideoTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.SIGHT_VIDEO_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A recycled view is kept only when its tag is a holder of this row type; otherwise a
        // fresh container is inflated, so holders of different row types are never mixed.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_sight_to, true);
            SightViewHolder holder = new SightViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, false));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        SightViewHolder holder = (SightViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position, holder);
        getMsgStateResId(mFragment, position, holder, mMessage, mFragment.getOnClickListener());
    }
}
