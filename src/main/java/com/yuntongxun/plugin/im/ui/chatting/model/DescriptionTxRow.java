/*
 * Row for sent description messages. It builds its view like the received row but over the
 * outgoing layout. After init it also calls getMsgStateResId, so the send state indicator and read
 * label follow the message status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class DescriptionTxRow extends BaseChattingRow {

    public DescriptionTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {

        // The container gets true and initBaseHolder false, the reverse of DescriptionRxRow; a
        // view with a holder of another row type is rebuilt.
        if(converView == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(
                    inflater, R.layout.ytx_chatting_item_to, true);
            DescriptionViewHolder mHolder = new DescriptionViewHolder(mRowType);
            converView.setTag(mHolder.initBaseHolder(converView, false));
        }
        return converView;

    }

    @Override
    public void buildChattingData() {
        // init fills the content first, then getMsgStateResId updates the same holder's state
        // views with the fragment's click listener.
        final DescriptionViewHolder mHolder = (DescriptionViewHolder) mBaseHolder;
        mHolder.init(mFragment, mMessage, position);
        getMsgStateResId(mFragment, position, mHolder, mMessage, mFragment.getOnClickListener());
    }
}
