/*
 * Base view holder for a chat message row: it caches the row's child views found by id, exposes
 * them through getters, and applies two shared display rules. initBaseHolder must run on the
 * inflated row before the getters or initBurnMsg return anything useful. It fills only the common
 * views, so checkBox, chattingUser, progressBar and chattingMaskView stay null unless a subclass
 * sets them. setEditMode toggles the selection box and mask, and initBurnMsg sets the read label
 * and the burn-after-reading countdown badge for one message.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;

public class BaseHolder<T> {

    private static final String TAG = LogUtil.getLogUtilsTag(BaseHolder.class);
    public View mHistoryView;
    protected View mBubbleView;

    /**
     * Each view is touched only when it exists and its visibility differs, so calling this for
     * every bound row changes nothing when the mode is already in place.
     */
    public void setEditMode(boolean editMode) {
        int visible = editMode ? View.VISIBLE : View.GONE ;
        if(checkBox != null && checkBox.getVisibility() != visible) {
            checkBox.setVisibility(visible);
        }
        if(chattingMaskView != null && chattingMaskView.getVisibility() != visible) {
            chattingMaskView.setVisibility(visible);
        }
    }


    public TextView getChatting_read() {
        return chatting_read;
    }

    protected TextView chatting_read;

    protected View baseView;

    /**
     * Subclasses pass a type code here; the View constructor leaves type at 0.
     */
    public BaseHolder (int type) {
        this.type = type;
    }

    protected int type;
    protected TextView chattingUser;
    protected ProgressBar progressBar;
    protected ImageView chattingAvatar;
    protected TextView chattingTime;
    protected View chattingMaskView;
    protected CheckBox checkBox;


    public BaseHolder (View baseView) {
        this.baseView = baseView;
    }

    public View getBaseView() {
        return baseView;
    }

    public int getType() {
        return type;
    }

    protected ImageView uploadState;
    protected View clickAreaView;

    protected TextView countDown;

    /**
     * findViewById yields null for ids absent from the given layout, so any of these fields may be
     * null for a particular row type.
     */
    public BaseHolder initBaseHolder(View baseView) {
        this.baseView = baseView;
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        mHistoryView = baseView.findViewById(R.id.chatting_histroy_msg_tip);
        chattingAvatar = (ImageView) baseView.findViewById(R.id.chatting_avatar_iv);
        clickAreaView = baseView.findViewById(R.id.chatting_click_area);
        uploadState = (ImageView) baseView.findViewById(R.id.chatting_state_iv);
        countDown = (TextView) baseView.findViewById(R.id.count_down);
        chatting_read= (TextView) baseView.findViewById(R.id.chatting_read);
        mBubbleView = baseView.findViewById(R.id.chatting_content_itv);
        return this;
    }

    public View getBubbleView() {
        return mBubbleView;
    }

    public ProgressBar getUploadProgressBar() {
        return progressBar;
    }

    public ImageView getChattingAvatar() {
        return chattingAvatar;
    }

    public TextView getChattingTime() {
        return chattingTime;
    }

    public void setChattingTime(TextView chattingTime) {
        this.chattingTime = chattingTime;
    }

    public TextView getChattingUser() {
        return chattingUser;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public ImageView getUploadState() {
        return uploadState;
    }


    public View getClickAreaView() {
        return clickAreaView;
    }

    public View getChattingMaskView() {
        return chattingMaskView;
    }

    public TextView getCountDown() {
        return countDown;
    }

    public void initBurnMsg(ECMessage msg) {
        if (null != chatting_read) {
            Object tag = chatting_read.getTag();
            // The read label shows only for a sent, successfully delivered message whose label
            // carries a ChattingFragment as its tag; every other case hides it.
            if (msg.getDirection() == ECMessage.Direction.SEND && msg.getMsgStatus() == ECMessage.MessageStatus.SUCCESS && tag instanceof ChattingFragment) {
                chatting_read.setVisibility(View.VISIBLE);
            } else {
                chatting_read.setVisibility(View.GONE);
            }
        }

        // Rows without a count_down view skip the whole burn-message display.
        if(getCountDown() == null) {
            return ;
        }
        UserData.messagType messagType = DBECMessageTools.getInstance().getMessageType(msg.getMsgId());

        boolean visible =(messagType == UserData.messagType.BurnMsg_OPEN ||
                messagType == UserData.messagType.BurnMsg) ;
        getCountDown().setVisibility(visible ?  View.VISIBLE:View.GONE);
        if(!visible) {
            return ;
        }
        getCountDown().setBackgroundResource(R.drawable.red_solid_circle);

        // The lock icon goes above the badge text for every BurnMsg and for a sent BurnMsg_OPEN;
        // only a received BurnMsg_OPEN shows the badge with no icon. setCompoundDrawables draws
        // with the drawable's own bounds, so they are set from its minimum size first.
        if(messagType == UserData.messagType.BurnMsg || (msg.getDirection() == ECMessage.Direction.SEND && messagType == UserData.messagType.BurnMsg_OPEN) ) {
            Drawable drawableLeft = SDKCoreHelper.getContext().getResources().getDrawable(R.drawable.burn_lock_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            getCountDown().setCompoundDrawables(null, drawableLeft, null, null);
        } else {
            getCountDown().setCompoundDrawables(null, null, null, null);
        }
    }

}
