/*
 * Base for every chat list row. buildChattingBaseData stores the fragment, holder, message and
 * position in fields, then calls the subclass hook buildChattingData. After that it fills in the
 * avatar, the sender name and the avatar click handlers. Rows for sent messages call
 * getMsgStateResId from their hook. It shows the send state icon or progress bar and, for
 * successful sends in a ChattingFragment, a read/unread label. The fields are state shared between
 * these steps and are overwritten on each bind.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ReadMemberListActivity;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;

public abstract class BaseChattingRow implements IChattingRow {

    public static final String TAG = LogUtil.getLogUtilsTag(BaseChattingRow.class);
    /**
     * Holder, fragment, message and position are set together at the start of each
     * buildChattingBaseData call, so they describe the most recently bound message; they are null
     * or zero before the first bind.
     */
    public BaseHolder mBaseHolder;
    public MessagePageAble mFragment;
    public ECMessage mMessage;
    /**
     * Row type given at construction; the subclasses' buildChatView reuses a convert view only
     * when its holder reports this same type.
     */
    public int mRowType;
    public int position;


    public BaseChattingRow(int rowType) {
        this.mRowType = rowType;
    }


    /**
     * Returns null until a holder has been bound, otherwise that holder's bubble view.
     */
    public View getChatViewBubble(){
        if(mBaseHolder == null)
            return null;
        return mBaseHolder.getBubbleView();
    }

    /**
     * Subclass hook that buildChattingBaseData runs right after the fields are set, so it can read
     * mBaseHolder, mMessage, mFragment and position.
     */
    protected abstract void buildChattingData();

    /**
     * Only sent messages are handled; null or received messages leave the holder untouched. The
     * status picks the indicator. FAILED shows the resend icon. SUCCESS, RECEIVE and READ hide
     * both icon and progress bar. SENDING shows only the bar. Any other status hides the bar and
     * logs, while the icon keeps whatever it showed before.
     */
    protected void getMsgStateResId(MessagePageAble f, int position, BaseHolder holder, ECMessage msg, View.OnClickListener mListener) {
        if(msg == null) return;
        if(msg.getDirection() == ECMessage.Direction.SEND) {
            ECMessage.MessageStatus status = msg.getMsgStatus();
            if(status == ECMessage.MessageStatus.FAILED) {
                holder.getUploadState().setImageResource(R.drawable.ytx_msg_state_failed_resend);
                holder.getUploadState().setVisibility(View.VISIBLE);
                if(holder.getUploadProgressBar() != null) {
                    holder.getUploadProgressBar().setVisibility(View.GONE);
                }
            } else if(status == ECMessage.MessageStatus.SUCCESS || status == ECMessage.MessageStatus.RECEIVE || status == ECMessage.MessageStatus.READ) {
                holder.getUploadState().setImageResource(0);
                holder.getUploadState().setVisibility(View.GONE);
                if(holder.getUploadProgressBar() != null) {
                    holder.getUploadProgressBar().setVisibility(View.GONE);
                }
            } else if(status == ECMessage.MessageStatus.SENDING) {
                holder.getUploadState().setImageResource(0);
                holder.getUploadState().setVisibility(View.GONE);
                if(holder.getUploadProgressBar() != null) {
                    holder.getUploadProgressBar().setVisibility(View.VISIBLE);
                }
            } else {
                if(holder.getUploadProgressBar() != null) {
                    holder.getUploadProgressBar().setVisibility(View.GONE);
                }
                LogUtil.d(TAG, "getMsgStateResId: not found this state");
            }


            // The label is tagged with the page and shown only when the manager enables message
            // state, the send succeeded and the page is a ChattingFragment; otherwise it is
            // hidden.
            TextView tv = holder.getChatting_read();
            if(tv != null) {
                tv.setTag(f);
                if(IMPluginManager.isShowMsgState()
                        && msg.getDirection() == ECMessage.Direction.SEND
                        && msg.getMsgStatus() == ECMessage.MessageStatus.SUCCESS
                        && f instanceof ChattingFragment) {
                    initReadCount(msg, tv);
                    // group sessions open the list of members who read the message
                    if (!TextUtils.isEmpty(msg.getSessionId()) && msg.getSessionId().toLowerCase().startsWith("g")) {
                        initReadClick(tv, msg);
                    }
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
            // The upload-state view gets a tag holding the message, a fixed code and the position,
            // plus the caller's listener, so a tap reaches that listener with this row's message.
            ViewHolderTag tag = ViewHolderTag.createTag(msg, 4, position);
            holder.getUploadState().setTag(tag);
            holder.getUploadState().setOnClickListener(mListener);
        }
    }

    /**
     * Reads readInfo and readUnreadCount from the message's user data through the shared UserData
     * instance, whose user data is replaced as a side effect. For sessions whose id starts with g
     * or G, a positive count shows the unread-count text, e.g. "3" gives ytx_un_read_count
     * formatted with 3, while "0" or a negative count shows ytx_read. Other sessions show ytx_read
     * when readInfo is present, else ytx_un_read. Empty user data shows ytx_un_read.
     */
    private static void initReadCount(ECMessage msg, TextView chatting_read) {
        Context context = chatting_read.getContext();
        String userdata = msg.getUserData();
        UserData data = UserData.getInstance();
        if (!TextUtils.isEmpty(userdata)) {
            data.setUserData(userdata);
            String readInfo = data.getResultByKey(userdata, "readInfo");
            String readUnreadCount = data.getResultByKey(userdata, "readUnreadCount");
            if (!TextUtils.isEmpty(readUnreadCount)) {
                if (msg.getSessionId().toLowerCase().startsWith("g")) {
                    chatting_read.setClickable(true);
                    if(readUnreadCount.equals("0") || Integer.parseInt(readUnreadCount) <= 0){
                        chatting_read.setText(context.getString(R.string.ytx_read));
                    }else{
                        chatting_read.setText(context.getString(R.string.ytx_un_read_count, Integer.parseInt(readUnreadCount)));
                    }

                }
            }
            if (!msg.getSessionId().toLowerCase().startsWith("g")) {
                chatting_read.setText(context.getString(TextUtils.isEmpty(readInfo) ? R.string.ytx_un_read : R.string.ytx_read));
            }
        } else {
            chatting_read.setText(context.getString(R.string.ytx_un_read));
        }
    }

    /**
     * Tapping the label starts ReadMemberListActivity from the label's own context, with the
     * message in the "msg" extra.
     */
    private static void initReadClick(View chatting_read, final ECMessage msg) {
        chatting_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(chatting_read.getContext(), ReadMemberListActivity.class);
                it.putExtra("msg", msg);
                chatting_read.getContext().startActivity(it);
            }
        });
    }

    /**
     * Skipped when the holder has no avatar view or the message is null.
     */
    private void setContactPhotoClickListener(final BaseHolder holder, final ECMessage detail) {
        if (holder.getChattingAvatar() == null || detail == null) {
            return;
        }
        // A sender account of "-999" makes the tap do nothing; any other sender is passed with the
        // row's context to IMPluginHelper.
        holder.getChattingAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = detail.getForm();
                // 点击头像眼联系人详情
                if("-999".equals(account)) {
                    return;
                }
                IMPluginHelper.initAvatarClickListener(getContext(), account);
            }
        });
        // In a peer chat, a long press inserts an @mention of the sender. The nickname plus a
        // U+2005 space is appended to the footer text, the account is registered with putSomebody,
        // and the footer switches to text mode. mAtsomeone blocks a second insertion until the
        // posted reset runs 2000 ms later. Returning true consumes every long press.
        holder.getChattingAvatar().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mFragment instanceof ChattingFragment) {
                    final ChattingFragment mFragment = (ChattingFragment) BaseChattingRow.this.mFragment;
                    if(mFragment.isPeerChat() && !mFragment.mAtsomeone) {
                        mFragment.mAtsomeone = true;
                        String last = mFragment.getChattingFooter().getLastText();
                        last = last +"@"+ IMPluginHelper.initNickName(SDKCoreHelper.getContext(), detail.getForm())+"\u2005";
                        mFragment.getChattingFooter().setLastText(last);
                        mFragment.getChattingFooter().putSomebody(detail.getForm());
                        mFragment.getChattingFooter().setMode(CCPChattingFooter2.MODE_TEXT);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFragment.mAtsomeone = false;
                            }
                        }, 2000);
                    }
                }

                return true;
            }
        });
    }

    /**
     * Sent messages bind the current user's avatar from AppMgr. Received messages bind the
     * sender's avatar, except "-999", which gets the fixed gouuse_sec drawable. Any exception is
     * printed and the avatar is left as it was.
     */
    private void setContactPhoto(BaseHolder holder, ECMessage detail) {
        if (holder.getChattingAvatar() == null) {
            return;
        }
        try {
            String talker = detail.getForm();
            // received messages without a sender get no avatar
            if(TextUtils.isEmpty(talker) && detail.getDirection() == ECMessage.Direction.RECEIVE) {
                return;
            }
            if(detail.getDirection() == ECMessage.Direction.SEND) {
                IMPluginHelper.initAvatarBindCallBack(SDKCoreHelper.getContext(), holder.getChattingAvatar(), AppMgr.getUserId());
            } else {
                if(detail.getForm().equals("-999")){
                    holder.getChattingAvatar().setImageResource(R.drawable.gouuse_sec);
                }else {
                    IMPluginHelper.initAvatarBindCallBack(SDKCoreHelper.getContext(), holder.getChattingAvatar(), detail.getForm());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The fields must be set before buildChattingData, because subclasses read them there. The
     * sender name is shown only in peer chats, for received messages whose stored type, looked up
     * by message id, is not ReadPacketStateMsg; every other case hides it.
     */
    @Override
    public void buildChattingBaseData(MessagePageAble fragment, BaseHolder holder, ECMessage msg, int position) {
        this.mFragment = fragment;
        this.mBaseHolder = holder;
        this.mMessage = msg;
        this.position = position;
        buildChattingData();
        setContactPhoto(holder, msg);
        if(holder.getChattingUser() != null) {
            if(!fragment.isPeerChat()) {
                holder.getChattingUser().setVisibility(View.GONE);
            } else if(msg.getDirection() == ECMessage.Direction.RECEIVE && DBECMessageTools.getInstance().getMessageType(msg.getMsgId()) != UserData.messagType.ReadPacketStateMsg) {
                holder.getChattingUser().setVisibility(View.VISIBLE);
                holder.getChattingUser().setText(IMPluginHelper.initNickName(SDKCoreHelper.getContext(), msg.getForm()));
            } else {
                holder.getChattingUser().setVisibility(View.GONE);
            }
        }
        setContactPhotoClickListener(holder, msg);
    }

    /**
     * Null until a fragment is bound; otherwise the fragment's current activity, which the avatar
     * tap hands to IMPluginHelper.
     */
    public Context getContext() {
        if(mFragment == null) {
            return null;
        }
        return mFragment.getCurrentActivity();
    }
}
