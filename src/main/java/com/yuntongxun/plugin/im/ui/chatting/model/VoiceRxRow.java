/*
 * Builds the received voice row and holds bindVoice, the binding that both voice rows share. The
 * row view reuses the received file layout with a FileRowViewHolder. buildChattingData draws the
 * duration, icon, width and play highlight into that holder's text view and wires up the
 * fragment's listeners.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.FileRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Received voice message row: a bubble with the voice icon and the length in seconds, which
 * plays the voice when tapped. It uses the received file layout.
 */
public class VoiceRxRow extends BaseChattingRow {

    public VoiceRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.VOICE_ROW_RECEIVED.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // Only a view whose tag holder has this row type is reused.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_file_from, false);
            FileRowViewHolder holder = new FileRowViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        // With left set to true, the icon goes before the duration text.
        bindVoice(this, R.drawable.voice_notify_left_icon, true);
    }

    /**
     * Shows the voice of row.mMessage in the row's bubble; the bubble grows with the length and is
     * highlighted while its voice plays. Tag type 2 makes a tap play it.
     */
    static void bindVoice(BaseChattingRow row, int iconResId, boolean left) {
        FileRowViewHolder holder = (FileRowViewHolder) row.mBaseHolder;
        ECMessage msg = row.mMessage;
        if (msg == null) {
            return;
        }
        // A body that is not a voice body shows as 0'' and gets the shortest bubble.
        int duration = msg.getBody() instanceof ECVoiceMessageBody ? ((ECVoiceMessageBody) msg.getBody()).getDuration() : 0;
        holder.contentTv.setText(duration + "''");
        Drawable icon = holder.contentTv.getResources().getDrawable(iconResId);
        // setCompoundDrawables draws with the bounds already set, so they are set to the icon's
        // own size first.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The unused side gets null, so a recycled view drops any icon it had on that side.
        holder.contentTv.setCompoundDrawables(left ? icon : null, null, left ? null : icon, null);
        float density = holder.contentTv.getResources().getDisplayMetrics().density;
        // The width grows by 2 dp per second up to 60 s. For example, 12 s at density 2 gives (60
        // + 24) × 2 = 168 px, and any length past 60 s stops at 180 dp.
        holder.contentTv.setMinWidth((int) ((60 + 2 * Math.min(duration, 60)) * density));
        boolean playing = MediaPlayTools.getInstance().mVoicePosition == row.position;
        // Both colours are set every time, so a recycled view never keeps another row's highlight.
        holder.contentTv.setTextColor(holder.contentTv.getResources().getColor(
                playing ? R.color.appid_color : R.color.normal_text_color));
        holder.contentTv.setTag(ViewHolderTag.createTag(msg, 2, row.position));
        holder.contentTv.setOnClickListener(row.mFragment.getOnClickListener());
        holder.contentTv.setOnLongClickListener(row.mFragment.getOnLongClickListener());
    }
}
