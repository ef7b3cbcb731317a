/*
 * Row for received description messages. buildChatView wraps the incoming layout in a
 * ChattingItemContainer with a DescriptionViewHolder as its tag. buildChattingData hands the bound
 * fragment, message and position to that holder's init.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class DescriptionRxRow extends BaseChattingRow {


    public DescriptionRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A view whose holder type differs from mRowType is replaced. The container gets false and
        // initBaseHolder gets true, the reverse of the sent row.
        if(converView == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(
                    inflater, R.layout.ytx_chatting_item_from, false);
            DescriptionViewHolder holder = new DescriptionViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    public void buildChattingData() {
        DescriptionViewHolder holder = (DescriptionViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
    }
}
