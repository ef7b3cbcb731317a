/*
 * buildChatView reuses a view only when its holder matches mRowType, else builds a sent rich-image
 * container. buildChattingData fills the RichImageHolder and then adds the send state.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.RichImageHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Sent picture with text (rich image), with the send state.
 */
public class RichImageTxRow extends BaseChattingRow {

    public RichImageTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.RICH_IMAGE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // Untagged or differently typed views are replaced, so holders never mix between row
        // kinds.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_rich_to, true);
            RichImageHolder holder = new RichImageHolder(mRowType);
            // Passes false here and true to the container, the reverse of the received rich-image
            // row.
            converView.setTag(holder.initBaseHolder(converView, false));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        RichImageHolder holder = (RichImageHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
        // Sent rows also get the send state, with its clicks going to the fragment's listener.
        getMsgStateResId(mFragment, position, holder, mMessage, mFragment.getOnClickListener());
    }
}
