/*
 * Row for sent file messages. It builds its view like FileRxRow over the outgoing file layout,
 * with the container and holder flags swapped. After FileRowViewHolder.init it calls
 * getMsgStateResId to show the send state and read label.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.FileRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class FileTxRow extends BaseChattingRow {

    public FileTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.FILE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {

        if(converView == null || converView.getTag() == null
                || (((BaseHolder) converView.getTag()).getType() != mRowType)) {
            converView = new ChattingItemContainer(
                    inflater, R.layout.ytx_chatting_item_file_to, true);
            FileRowViewHolder mHolder = new FileRowViewHolder(mRowType);
            converView.setTag(mHolder.initBaseHolder(converView, false));
        }
        return converView;

    }

    @Override
    public void buildChattingData() {
        // init runs first; getMsgStateResId then adjusts the upload state, progress bar and read
        // label of the same holder, using the fragment's click listener.
        final FileRowViewHolder mHolder = (FileRowViewHolder) mBaseHolder;
        mHolder.init(mFragment, mMessage, position);
        getMsgStateResId(mFragment, position, mHolder, mMessage, mFragment.getOnClickListener());
    }
}
