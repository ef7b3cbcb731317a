/*
 * Builds the long-press menu for chat rows in a ChattingFragment and carries out the chosen
 * action: forward, copy, revoke or delete. Menu entries are localized strings, and the chosen
 * entry is matched back by comparing it with the same strings, so the labels double as action ids.
 * Forwarding goes through a host-registered callback that returns target user ids and retransmits
 * to each on an IO thread. Revoke and delete update the local message store.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.ECListDialog;
import com.yuntongxun.plugin.common.common.utils.ClipboardUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.bean.RETURN_TYPE;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天的 列表 长点击处理器
 */
public class ChattingListLongClickListener implements View.OnLongClickListener {

    private static final String TAG = LogUtil.getLogUtilsTag(ChattingListLongClickListener.class);
    ChattingFragment mContext;

    public ChattingListLongClickListener(ChattingFragment context) {
        this.mContext = context;
    }

    @Override
    public boolean onLongClick(final View v) {
        LogUtil.d(TAG, "ChattingListLongClickListener onLongClick");
        ViewHolderTag viewHolderTag = (ViewHolderTag) v.getTag();
        // Returning false for an untagged row leaves the press unconsumed and shows no menu;
        // otherwise the press is consumed.
        if (viewHolderTag == null || viewHolderTag.detail == null) return false;
        contentLongClick(viewHolderTag.detail, viewHolderTag.mCopy);
        return true;
    }

    public void contentLongClick(final ECMessage item, boolean isCopy) {
        final List<String> items = new ArrayList<String>();

        String userData = item.getUserData();
        String messageType = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        String emojiPath = UserData.getInstance().getResultByKey(userData, "SmileyEmoji");

        // The menu rules use the type stored in the database for this message id, while userData
        // supplies message_type and the emoji path.
        UserData.messagType type = DBECMessageTools.getInstance().getMessageType(item.getMsgId());
        // Red packet and call records fall through to a menu holding only Delete.
        if (type != UserData.messagType.ReadPacketInfoMsg &&
                type != UserData.messagType.ReadPacketStateMsg && type != UserData.messagType.VOICE_CALL && type != UserData.messagType.VIDEO_CALL) {
            // Burn messages are never offered Forward or Copy, only Revoke under the same sender
            // and status rule as ordinary messages.
            if (type == UserData.messagType.BurnMsg || type == UserData.messagType.BurnMsg_OPEN) {
                if (TextUtil.isEmpty(messageType) && item.getDirection() == ECMessage.Direction.SEND && (item.getMsgStatus() == ECMessage.MessageStatus.SUCCESS
                        || item.getMsgStatus() == ECMessage.MessageStatus.READ)) {
                    items.add(mContext.getString(R.string.app_revoke));
                }
            } else {
                items.add(mContext.getString(R.string.app_forward));
                // Copy requires the row's mCopy flag, a text message that is not a friend card,
                // and no emoji path.
                if (isCopy && item.getType() == ECMessage.Type.TXT
                        && !UserData.messagType.FriendCardMsg.toString().equals(messageType)
                        && TextUtils.isEmpty(emojiPath)) {
                    items.add(mContext.getString(R.string.app_copy));
                }
                // Revoke is offered only for the user's own messages with no message_type that
                // reached SUCCESS or READ.
                if (TextUtil.isEmpty(messageType) && item.getDirection() == ECMessage.Direction.SEND && (item.getMsgStatus() == ECMessage.MessageStatus.SUCCESS
                        || item.getMsgStatus() == ECMessage.MessageStatus.READ)) {
                    items.add(mContext.getString(R.string.app_revoke));
                }
            }
        }
        // Delete is always added last, so every menu has at least one entry.
        items.add(mContext.getString(R.string.app_delete));

        final ECListDialog mMenuDialog = new ECListDialog(mContext.getActivity(), items);
        mMenuDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog d, int position) {
                LogUtil.i("sessionId", "sessionId == " + item.getSessionId());
                // The dialog position indexes the same items list shown in it, which maps the tap
                // back to its label.
                handleContentMenuClick(item, items.get(position));
            }
        });

        Window window = mMenuDialog.getWindow();
        // A default ColorDrawable is transparent, so the dialog's own window background is
        // cleared.
        window.setBackgroundDrawable(new ColorDrawable());
        mMenuDialog.setTitleVisibility(View.GONE);
        mMenuDialog.show();
    }

    private void handleContentMenuClick(final ECMessage msg, String itemId) {
        // Labels are fetched again with getString, so the match relies on the same string
        // resources used when the menu was built.
        if (itemId.equals(mContext.getString(R.string.app_delete))) {
            doDelMsgTips(msg);
        } else if (itemId.equals(mContext.getString(R.string.app_forward))) {
            // When no host listener is registered, Forward does nothing.
            if (IMPluginManager.getManager().onReturnIdsClickListener != null) {
                // A video can be forwarded only once its local file exists; otherwise a toast asks
                // the user to watch it first.
                if (msg.getType().equals(ECMessage.Type.VIDEO)) {
                    String videoUrl = ((ECVideoMessageBody) msg.getBody()).getLocalUrl();
                    File file = new File(videoUrl);
                    if (!file.exists()) {
                        ToastUtil.showMessage("小视频还未缓存，请观看后再转发", Toast.LENGTH_LONG);
                        return;
                    }
                }
                IMPluginManager.getManager().onReturnIdsClickListener.onReturnIdsClick(mContext.getContext()
                        , RETURN_TYPE.TRANSMIT_CONTACTID, new OnReturnIdsCallback() {
                            @Override
                            public void returnIds(final String... userIds) {
                                // Retransmits once per returned id on an IO scheduler; an empty id
                                // array sends nothing.
                                Observable.from(userIds).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String userId) {
                                        IMPluginHelper.doRetransmits(msg, userId);
                                    }
                                });
                            }
                        }
                        , IMPluginManager.getManager().isPeerChat(msg.getSessionId()) ? IMPluginManager.getManager().getGroupMember(msg.getSessionId()) : new String[]{msg.getSessionId()});
            }
        } else if (itemId.equals(mContext.getString(R.string.app_revoke))) {
            LogUtil.d(TAG, "revokeMessage message:" + msg);

            IMChattingHelper.getInstance().revokeMessage(msg, new ECChatManager.OnRevokeMessageListener() {
                @Override
                public void onRevokeMessage(final ECError error, final ECMessage message) {
                    LogUtil.d(TAG, "onRevokeMessage error:" + error + ",msgId:" + message.getMsgId() + ",\nmessage:" + message);
                    // On code 200 the original is deleted locally and a revoke notice is inserted
                    // for it. Code 580033 gets its own toast, and any other code is shown raw.
                    if (error.errorCode == 200) {
                        DBECMessageTools.getInstance().delete(msg);

                        IMChattingHelper.insertRevokeNoticeMsg(msg);

                    } else {

                        if (error.errorCode == 580033) {
                            ToastUtil.showMessage("只能撤回2分钟以内的消息");
                        } else {
                            ToastUtil.showMessage("ecError.errorCode " + error.errorCode);
                        }
                    }

                }
            });

        } else if (itemId.equals(mContext.getString(R.string.app_copy))) {
            // Cast or clipboard failures are caught and logged, so a failed copy does not crash
            // the menu.
            try {
                if (msg.getType() == ECMessage.Type.TXT) {
                    ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
                    ClipboardUtils.copyFromEdit(mContext.getActivity(), mContext.getString(R.string.app_pic), textBody.getMessage());
                    ToastUtil.showMessage(R.string.app_copy_ok);
                }
            } catch (Exception e) {
                LogUtil.e(getClass().getName(), "clip.setText error ");
            }
        }
    }

    public void doDelMsgTips(final ECMessage msg) {

        ECAlertDialog builder = ECAlertDialog.buildAlert(mContext.getActivity(),
                R.string.app_delete_tips,
                null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; deletes by message id, then notifies
                        // the store's change listeners so the list refreshes.
                        DBECMessageTools.getInstance().delMessage(msg.getMsgId());
                        DBECMessageTools.getInstance().notifyChanged("");
                    }
                });
        builder.setTitle(R.string.app_tip);
        Window window = builder.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        builder.show();
    }
}
