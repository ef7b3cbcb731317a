/*
 * Renders system messages as a single text row. buildChatView creates or reuses the view and its
 * SystemViewHolder, and buildChattingData writes the message text into it.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.SystemViewHolder;

public class ChattingSystemRow extends BaseChattingRow {

    public ChattingSystemRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.CHATTING_SYSTEM.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A convert view is reused only when it carries a holder of this row's type. Otherwise the
        // system layout is inflated, and the manager's tips background and text colors, when set,
        // are applied to the new view.
        if(converView == null || converView.getTag() == null
                || (((BaseHolder) converView.getTag()).getType() != mRowType)) {
            converView = inflater.inflate(R.layout.ytx_chatting_item_system, null);
            SystemViewHolder mHolder = new SystemViewHolder(mRowType);
            mHolder.setChattingTime((TextView) converView.findViewById(R.id.chatting_time_tv));
            mHolder.mSystemView = (TextView) converView.findViewById(R.id.chatting_content_itv);
            if(mHolder.mSystemView != null && IMPluginManager.getManager().mTipsTextBackgroundColor != null) {
                mHolder.mSystemView.setBackgroundColor(IMPluginManager.getManager().mTipsTextBackgroundColor.getDefaultColor());
            }
            if(mHolder.mSystemView != null && IMPluginManager.getManager().mTipsTextColor != null) {
                mHolder.mSystemView.setTextColor(IMPluginManager.getManager().mTipsTextColor);
            }
            converView.setTag(mHolder);
        }
        return converView;
    }

    @Override
    public void buildChattingData() {
        final SystemViewHolder mHolder = (SystemViewHolder) mBaseHolder;
        if(mMessage != null) {
            // The body is cast to ECTextMessageBody, so a system row expects a text body; a null
            // message leaves the previous text in place.
            ECTextMessageBody body = (ECTextMessageBody) mMessage.getBody();
            mHolder.mSystemView.setText(body.getMessage());
            mHolder.mSystemView.invalidate();
        }
    }
}
