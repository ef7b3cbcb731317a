/*
 * Row for received image messages. It builds or reuses a ChattingItemContainer over the incoming
 * picture layout with an ImageRowViewHolder. Binding passes the fragment, message and position to
 * that holder's init.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ImageRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class ImageRxRow extends BaseChattingRow {

    public ImageRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.IMAGE_ROW_RECEIVED.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A view is rebuilt when it has no tag or its holder reports a different type from
        // mRowType; otherwise the existing holder is reused.
        if(converView == null || converView.getTag() == null
                || (((BaseHolder) converView.getTag()).getType() != mRowType)) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_from_picture, false);
            ImageRowViewHolder holder = new ImageRowViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    public void buildChattingData() {
        ImageRowViewHolder holder = (ImageRowViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
    }
}
