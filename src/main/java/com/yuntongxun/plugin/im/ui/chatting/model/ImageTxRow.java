/*
 * Row for sent image messages. It builds its view over the outgoing picture layout, with the
 * container and holder flags swapped relative to ImageRxRow. After ImageRowViewHolder.init it
 * calls getMsgStateResId for the send state and read label.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ImageRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class ImageTxRow extends BaseChattingRow {

    public ImageTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.IMAGE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A null convert view, or one whose holder reports another row type, gets a new container
        // and holder.
        if(converView == null || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_to_picture, true);
            ImageRowViewHolder holder = new ImageRowViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, false));
        }
        return converView;
    }

    @Override
    public void buildChattingData() {
        // Content is bound before getMsgStateResId, which then sets the state views on the same
        // holder with the fragment's listener.
        final ImageRowViewHolder holder = (ImageRowViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
        getMsgStateResId(mFragment, position, holder, mMessage, mFragment.getOnClickListener());
    }
}
