/*
 * Works like the other rows: buildChatView reuses a view only when its holder matches mRowType,
 * else builds a rich-image container. buildChattingData then fills the RichImageHolder from the
 * message.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.RichImageHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Received picture with text (rich image): the picture and its caption; a tap opens the gallery.
 */
public class RichImageRxRow extends BaseChattingRow {

    public RichImageRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.RICH_IMAGE_ROW_RECEIVED.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // Untagged or differently typed views are replaced, so holders never mix between row
        // kinds.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_rich_from, false);
            RichImageHolder holder = new RichImageHolder(mRowType);
            // Passes true here, where sent rows pass false; the container gets false, where sent
            // rows pass true.
            converView.setTag(holder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        RichImageHolder holder = (RichImageHolder) mBaseHolder;
        // No send state is set, unlike in the sent rich-image row.
        holder.init(mFragment, mMessage, position);
    }
}
