/*
 * Holds and fills the chat row for call-notice messages. initBaseHolder adds the call layout, icon
 * and text to the common views, and init writes the notice text and picks the icon by message kind
 * and direction. The call layout replaces the base bubble, carries a ViewHolderTag and receives
 * the page's click and long-click listeners.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

public class CallViewHolder extends BaseHolder{

    public View callLayout;
    public ImageView callIcon;
    public TextView callText;
    public CallViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView) {
        super.initBaseHolder(baseView);
        callIcon = (ImageView) baseView.findViewById(R.id.call_icon);
        callText = (TextView) baseView.findViewById(R.id.call_text);
        callLayout = baseView.findViewById(R.id.call_layout);
        // Only the mask is found here, not the checkbox, so setEditMode toggles just the mask for
        // this row.
        chattingMaskView  = baseView.findViewById(R.id.chatting_maskview);
        return this;
    }

    @Override
    public View getBubbleView() {
        return callLayout;
    }

    public void init(MessagePageAble page ,ECMessage msg ,int position) {

        // Received messages use the left-hand icon variants; everything else uses the right-hand
        // ones.
        boolean left = (msg.getDirection() == ECMessage.Direction.RECEIVE);

        if(msg.getType() == ECMessage.Type.CALL) {
            ECCallMessageBody body = (ECCallMessageBody) msg.getBody();
            callText.setText(body.getCallText());
            // Call types other than voice and video leave the icon as it was.
            if(body.getCallType() == ECCallMessageBody.CallType.VOICE) {
                callIcon.setImageResource(left ? R.drawable.voice_notify_left_icon : R.drawable.voice_notify_right_icon);
            } else if(body.getCallType() == ECCallMessageBody.CallType.VIDEO) {
                callIcon.setImageResource(left ? R.drawable.video_notify_left_icon : R.drawable.video_notify_right_icon);
            }
        } else if(msg.getType() == ECMessage.Type.TXT) {
            /**
             * 白板会议消息
             */
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            callText.setText(body.getMessage());
            DBECMessageTools tools = DBECMessageTools.getInstance();
            UserData.messagType messagType = tools.getMessagType(msg) ;
            // For this text kind the icon is set only for WBSS_SHOWMSG: a received message shows
            // the share icon and a sent one the no-share icon.
            if(messagType == UserData.messagType.WBSS_SHOWMSG) {
                callIcon.setImageResource(left ? R.drawable.teleconf_share_icon : R.drawable.teleconf_no_share_icon);
            }
        }
        View.OnClickListener listener = page.getOnClickListener();
        // The tag carries the message, the code 10 and the row position, and the shared listeners
        // receive it through the view's tag.
        ViewHolderTag tag = ViewHolderTag.createTag(msg, 10, position);
        callLayout.setTag(tag);
        callLayout.setOnClickListener(listener);
        View.OnLongClickListener longClickListener = page.getOnLongClickListener();
        callLayout.setOnLongClickListener(longClickListener);

    }

}
