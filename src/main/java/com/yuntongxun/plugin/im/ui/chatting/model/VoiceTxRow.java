/*
 * Builds the sent voice row on the sent file layout, fills it through VoiceRxRow.bindVoice and
 * then adds the send state.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.FileRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Sent voice message row, on the sent file layout, with its send state.
 */
public class VoiceTxRow extends BaseChattingRow {

    public VoiceTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.VOICE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A recycled view is reused only when its tag holder has this row type.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_file_to, true);
            FileRowViewHolder holder = new FileRowViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, false));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        // With left set to false and the right icon, the icon goes after the duration text. The
        // send state is drawn afterwards on the same holder.
        VoiceRxRow.bindVoice(this, R.drawable.voice_notify_right_icon, false);
        getMsgStateResId(mFragment, position, mBaseHolder, mMessage, mFragment.getOnClickListener());
    }
}
