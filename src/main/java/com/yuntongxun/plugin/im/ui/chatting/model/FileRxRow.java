/*
 * Row for received file messages. It builds or reuses a ChattingItemContainer over the incoming
 * file layout, and FileRowViewHolder.init fills it from the bound message. No send state is shown
 * for these rows.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.FileRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class FileRxRow extends BaseChattingRow {

    public FileRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.FILE_ROW_RECEIVED.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // Views with no tag, or with a holder of another row type, are rebuilt instead of reused;
        // the tag check comes first, so the cast runs only when a tag exists.
        if(converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(
                    inflater, R.layout.ytx_chatting_item_file_from, false);
            FileRowViewHolder mHolder = new FileRowViewHolder(mRowType);
            converView.setTag(mHolder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    public void buildChattingData() {
        FileRowViewHolder holder = (FileRowViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
    }
}
