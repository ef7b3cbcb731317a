/*
 * Turns SDK group notices into two local records: a text reminder inserted into the group's
 * conversation and an RXGroupNotice row, which is then passed to the listener. The method runs in
 * fixed stages: early exits, choosing the reminder text by notice type, inserting the message,
 * filling the notice by type, inserting the notice and calling back. Several types also change
 * local group state along the way: a modify starts a group info sync, an invite inserts the group,
 * approval or removal of the current user updates join status, and quitting by the current user
 * deletes that chat.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupNoticeTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static.
 */
public class GroupNoticeHelper {

    /**
     * 收到群组通知后，插入提醒消息和群通知记录
     *
     * @param msg 群组通知消息
     * @param listener 群通知回调
     */
    public static void insertNoticeMessage(ECGroupNoticeMessage msg, OnPushGroupNoticeMessageListener listener) {
        // 群主不接受廣播
        if (msg instanceof ECDismissGroupMsg && ((ECDismissGroupMsg) msg).getAdmin().equals(AppMgr.getUserId())) {
            // When the current user is the admin of a dismissed group, nothing is stored and the
            // listener is not called.
            return;
        }

        // The reminder uses the group ID as session and recipient, and copies its time and message
        // ID from the notice.
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
        ecMessage.setFrom("10089");
        ecMessage.setSessionId(msg.getGroupId());
        ecMessage.setDirection(ECMessage.Direction.RECEIVE);
        ecMessage.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        ecMessage.setMsgTime(msg.getDateCreated());
        ecMessage.setTo(msg.getGroupId());
        ecMessage.setMsgId(msg.getMsgId());
        ECGroupNoticeMessage.ECGroupMessageType type = msg.getType();
        // Starts with null text; each handled type sets its own text below.
        ECTextMessageBody msgBody = new ECTextMessageBody(null);
        if (type == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {
            ECJoinGroupMsg mMsg = (ECJoinGroupMsg) msg;
            msgBody.setMessage(IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember())
                    + " 加入了群聊");
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {
            ECRemoveMemberMsg mMsg = (ECRemoveMemberMsg) msg;
            // When the removed member is the current user, the "you" string replaces the nickname.
            if (AppMgr.getUserId().equals(mMsg.getMember())) {
                msgBody.setMessage(SDKCoreHelper.getContext().getString(R.string.ytx_kick_group_remind_tip,
                        SDKCoreHelper.getContext().getString(R.string.ytx_you)));
            } else {
                msgBody.setMessage(SDKCoreHelper.getContext().getString(R.string.ytx_kick_group_remind_tip,
                        IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember())));
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
            msgBody.setMessage("群管理员解散了群聊");
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {
            ECQuitGroupMsg mMsg = (ECQuitGroupMsg) msg;
            msgBody.setMessage(SDKCoreHelper.getContext().getString(R.string.ytx_quit_group_remind_tip,
                    IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember())));
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP) {
            ECModifyGroupMsg mMsg = (ECModifyGroupMsg) msg;
            String tip = SDKCoreHelper.getContext().getString(R.string.ytx_modify_group_name_remind_tip,
                    IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember()));
            try {
                String messageContent = mMsg.getModifyDoc();
                // A modify document with the key groupDeclared switches to the announcement tip,
                // so {"groupDeclared":"x"} yields that tip. Any other document keeps the
                // name-change tip, and a parse error is caught and also keeps it.
                if (!TextUtils.isEmpty(messageContent) && new JSONObject(messageContent).has("groupDeclared")) {
                    tip = SDKCoreHelper.getContext().getString(R.string.ytx_modify_group_declare_remind_tip,
                            IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgBody.setMessage(tip);
            // 群信息被修改，需要同步群信息
            GroupService.syncGroupInfo(mMsg.getGroupId());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.INVITE) {
            ECInviterMsg mMsg = (ECInviterMsg) msg;
            msgBody.setMessage(IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getAdmin())
                    + " " + SDKCoreHelper.getContext().getString(R.string.ytx_group_invite_msg, SDKCoreHelper.getContext().getString(R.string.ytx_you)));
            // Stores the invited group locally with only its ID and name set.
            ECGroup group = new ECGroup();
            group.setGroupId(msg.getGroupId());
            group.setName(msg.getGroupName());
            DBECGroupTools.getInstance().insert(group, true);
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE) {
            ECReplyInviteGroupMsg mMsg = (ECReplyInviteGroupMsg) msg;
            String name = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember());
            // Only confirm 2 produces a reminder; any other value returns before any message or
            // notice is stored.
            if (mMsg.getConfirm() == 2) {
                // 回复邀请加入群成功，仅非群主插入提醒
                if (isOwner(msg.getGroupId())) {
                    return;
                }
                msgBody.setMessage(SDKCoreHelper.getContext().getString(R.string.ytx_group_manager) + " "
                        + SDKCoreHelper.getContext().getString(R.string.ytx_group_invite_msg, name));
            } else {
                return;
            }
        }
        ecMessage.setBody(msgBody);
        // Overwrites the RECEIVE status set earlier, right before the insert.
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        // Adds the group ID and the current user under the GroupNotice and readInfo keys to any
        // existing user data.
        ecMessage.setUserData(UserData.build(ecMessage.getUserData()).appendUserData("GroupNotice", msg.getGroupId())
                .appendUserData("readInfo", AppMgr.getUserId())
                .create());
        DBECMessageTools.getInstance().insert(ecMessage);
        RXGroupNotice notice = new RXGroupNotice();
        // The ID is the MD5 of the current time in milliseconds, as a decimal string.
        notice.setId(TextUtil.MD5(System.currentTimeMillis() + ""));
        // Stores the enum ordinal, so the value depends on the declaration order of
        // ECGroupMessageType.
        notice.setAuditType(msg.getType().ordinal());
        String message = "";
        // Written to the notice at the end, after the branches, so it overrides any confirm set
        // inside them. PROPOSE stores 1, and INVITE stores 1 when the SDK confirm is 2; every
        // other type stores 2.
        int confirm = 2;
        if (type == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {
            ECJoinGroupMsg mMsg = (ECJoinGroupMsg) msg;
            message = "[" + IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember()) + "] 加入了群聊";
            notice.setMember(mMsg.getMember());
            notice.setNickName(mMsg.getNickName());
            notice.setDeclared(mMsg.getDeclared());
            confirm = 2;
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.PROPOSE) {
            ECProposerMsg mMsg = (ECProposerMsg) msg;
            message = "[" + IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getProposer()) + "]申请加入群聊" + msg.getGroupName();
            notice.setMember(mMsg.getProposer());
            notice.setNickName(mMsg.getNickName());
            notice.setDeclared(mMsg.getDeclared());
            confirm = 1;
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.INVITE) {
            ECInviterMsg mMsg = (ECInviterMsg) msg;
            message = "[" + IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getAdmin()) + "]邀请你加入群聊 [" + msg.getGroupName() + "]";
            notice.setAdmin(mMsg.getAdmin());
            notice.setNickName(mMsg.getNickName());
            notice.setConfirm(mMsg.getConfirm());
            notice.setDeclared(mMsg.getDeclared());
            confirm = mMsg.getConfirm() == 2 ? 1 : 2;
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN) {
            ECReplyJoinGroupMsg mMsg = (ECReplyJoinGroupMsg) msg;
            // When no nickname resolves, the member ID is used as the nickname.
            if (TextUtils.isEmpty(IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getNickName()))) {
                mMsg.setNickName(mMsg.getMember());
            }
            // Notices about the current user's own request get first-person text, and an approval
            // marks the group as joined locally.
            if (AppMgr.getUserId().equals(mMsg.getMember())) {
                message = mMsg.getConfirm() == 2 ? "管理员通过了您的加群请求" : "管理员拒绝了您的加群请求";
                if (mMsg.getConfirm() == 2) {
                    DBECGroupTools.getInstance().updateJoinStatus(msg.getGroupId(), true);
                }
            } else {
                String name = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember());
                message = (mMsg.getConfirm() == 2 ? "管理员通过了[" : "管理员拒绝了[") + name + "]的加群请求";
            }
            notice.setMember(mMsg.getMember());
            notice.setNickName(mMsg.getNickName());
            notice.setConfirm(mMsg.getConfirm());
            notice.setAdmin(mMsg.getAdmin());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE) {
            ECReplyInviteGroupMsg mMsg = (ECReplyInviteGroupMsg) msg;
            String name = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember());
            message = mMsg.getConfirm() == 2 ? "群管理员邀请 [" + name + "]加入群聊" : name + "拒绝加入群聊";
            notice.setMember(mMsg.getMember());
            notice.setNickName(mMsg.getNickName());
            notice.setConfirm(mMsg.getConfirm());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {
            ECQuitGroupMsg mMsg = (ECQuitGroupMsg) msg;
            message = "群成员[" + IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember()) + "]退出了群聊";
            if (AppMgr.getUserId().equals(mMsg.getMember())) {
                // Quitting by the current user removes that group's conversation.
                DBRXConversationTools.getInstance().deleteChatting(msg.getGroupId(), false);
            }
            notice.setMember(mMsg.getMember());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {
            ECRemoveMemberMsg mMsg = (ECRemoveMemberMsg) msg;
            if (TextUtils.isEmpty(IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getNickName()))) {
                mMsg.setNickName(mMsg.getMember());
            }
            // Makes sure the notice has a group name: the local group's name if one is stored,
            // otherwise the group ID.
            if (TextUtils.isEmpty(msg.getGroupName())) {
                ECGroup group = DBECGroupTools.getInstance().getECGroup(msg.getGroupId());
                if (group != null) {
                    msg.setGroupName(group.getName());
                } else {
                    msg.setGroupName(msg.getGroupId());
                }
            }
            if (AppMgr.getUserId().equals(mMsg.getMember())) {
                message = "您被群管理员移除出群聊";
                // Removal of the current user marks the group as not joined locally.
                DBECGroupTools.getInstance().updateJoinStatus(msg.getGroupId(), false);
            } else {
                message = "[" + IMPluginHelper.initNickName(SDKCoreHelper.getContext(), mMsg.getMember()) + "]被群管理员移除出群聊";
            }
            notice.setMember(mMsg.getMember());
            notice.setNickName(mMsg.getNickName());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
            message = "群管理员解散了群聊";
            ECDismissGroupMsg mMsg = (ECDismissGroupMsg) msg;
            notice.setAdmin(mMsg.getAdmin());
            notice.setNickName(mMsg.getNickname());
        }
        // Fields shared by every type, filled whatever branch ran.
        notice.setSender(msg.getSender());
        notice.setConfirm(confirm);
        notice.setDateCreate(msg.getDateCreated());
        notice.setContent(message);
        notice.setGroupId(msg.getGroupId());
        notice.setGroupName(msg.getGroupName());
        // An insert failure is only logged; the listener below is still called.
        try {
            DBRXGroupNoticeTools.getInstance().insert(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onPushGroupNoticeMessage(notice);
        }
    }

    /**
     * 判断是否是群主，本地没有该群时也视为群主
     */
    private static boolean isOwner(String groupId) {
        // A group that is not stored locally counts as owned, so callers treat it the same as the
        // owner case.
        ECGroup rxGroup = DBECGroupTools.getInstance().getECGroup(groupId);
        if (rxGroup == null) {
            return true;
        }
        return AppMgr.getUserId().equals(rxGroup.getOwner());
    }

    /**
     * Receives each finished notice after its insert attempt.
     */
    public interface OnPushGroupNoticeMessageListener {
        public void onPushGroupNoticeMessage(RXGroupNotice notice);
    }
}
