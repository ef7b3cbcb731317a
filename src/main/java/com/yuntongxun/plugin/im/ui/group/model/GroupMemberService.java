/*
 * Keeps a local cache of group members in step with the group manager from the messaging SDK, and
 * tells registered listeners when a group's members may have changed. Each public entry point
 * first re-reads the SDK manager into a single shared instance and returns early if it is still
 * null. It then issues an asynchronous query, invite or delete, and handles the result in the SDK
 * callback: it writes the outcome to the member table, or inserts a local notice message, or shows
 * a toast. Most callbacks end by calling notify with the group id.
 */
package com.yuntongxun.plugin.im.ui.group.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.bean.MemberInfo;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberService {


    /**
     * Registered sync listeners. addListener skips a listener that is already present, so each one
     * is called at most once per notify.
     */
    private List<OnSynsGroupMemberListener> mGroupMemberListener = new ArrayList<OnSynsGroupMemberListener>();

    private static GroupMemberService sInstence;

    /**
     * Replaced by getGroupManager before every SDK call, so it may be null until the SDK has
     * created its group manager.
     */
    private ECGroupManager mGroupManager;
    public static final String TAG = "GroupMemberService";

    /**
     * Creates the instance lazily on first use. Every static method reaches shared state through
     * this instance.
     */
    public static GroupMemberService getInstance() {
        if (sInstence == null) {
            sInstence = new GroupMemberService();
        }

        return sInstence;
    }

    private GroupMemberService() {
        mGroupManager = ECDevice.getECGroupManager();
    }

    public interface OnSynsGroupMemberListener {
        void onSynsGroupMember(String groupId);
    }

    /**
     * Does the same as synsGroupMember, but passes null and 50 as the extra query arguments.
     */
    public static void synsGroupMemberPage(final String groupId) {
        getGroupManager();
        final GroupMemberService instance = getInstance();
        if (instance.mGroupManager == null) {
            return;
        }
        instance.mGroupManager.queryGroupMembers(groupId, null, 50, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
                // On a failed query the cached rows are left unchanged and no listener is
                // notified.
                if (!instance.isSuccess(error)) {
                    return;
                }

                // Clears the group's cached rows before inserting the server result, so members
                // missing from the result are dropped locally. An empty or null result leaves the
                // group with no cached members.
                DBECGroupMemberTools.getInstance().del(groupId);
                if (null != members && !members.isEmpty()) {
                    DBECGroupMemberTools.getInstance().insert(members, true);
                }
                instance.notify(groupId);
            }
        });
    }

    /**
     * Fetches the group's full member list and replaces the cached rows for that group, then
     * notifies listeners.
     */
    public static void synsGroupMember(final String groupId) {
        getGroupManager();
        final GroupMemberService instance = getInstance();
        if (instance.mGroupManager == null) {
            return;
        }

        instance.mGroupManager.queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
                if (!instance.isSuccess(error)) {
                    return;
                }

                DBECGroupMemberTools.getInstance().del(groupId);
                if (null != members && !members.isEmpty()) {
                    DBECGroupMemberTools.getInstance().insert(members, true);
                }
                instance.notify(groupId);
            }
        });
    }

    /**
     * Calls every registered listener synchronously, in the order they were added, on whatever
     * thread delivered the SDK callback.
     */
    private void notify(String groupId) {
        if (getInstance().mGroupMemberListener != null) {
            for (OnSynsGroupMemberListener l : mGroupMemberListener) {
                l.onSynsGroupMember(groupId);
            }
        }
    }

    /**
     * Invites members using an integer invitation mode. It shows a toast with the error code on
     * failure. On success it shows the waiting-for-reply toast only when the mode is not 1.
     * Listeners are notified in every case.
     */
    public static void inviteMembers(final String groupId, String declared, int groupManager,
                              String[] members) {
        getGroupManager();
        final GroupMemberService instance = getInstance();
        instance.inviteMembers(groupId, declared,
                groupManager, members, new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] ids) {
                        if (!instance.isSuccess(error)) {
                            ToastUtil.showMessage("邀请成员失败[" + error.errorCode + "]");
                        } else if (groupManager != 1) {
                            ToastUtil.showMessage(R.string.invite_wating_replay);
                        }

                        instance.notify(groupId);
                    }
                });
    }

    /**
     * 邀请新成员加入群组，已在群组中的成员不再邀请
     *
     * @param groupId 群組Id
     * @param shortMessage    自定義消息
     * @param members 邀請成員集合
     */
    public static void inviteMembers(Context mContext,final String groupId, String shortMessage,
                                              ECGroupManager.InvitationMode groupManager,
                                              String[] members,OnCreateGroupStateListener onCreateGroupStateListener) {
        // Only ids not already in the group are invited. With FORCE_PULL they are written to the
        // cache straight away and a local notice is inserted. Any other mode waits for the
        // invitees to confirm.
        final GroupMemberService instance = getInstance();

        // A null or empty array returns before any SDK call, so neither the state listener nor the
        // sync listeners are called.
        if (members == null || members.length <= 0) {
            LogUtil.e(TAG, "[inviteMembers] members array is null...");
            return;
        }

        String[] groups = IMPluginManager.getManager().getGroupMember(groupId);

        LogUtil.d(TAG, "[inviteMembers]" + Arrays.toString(members) + " groupMember " + Arrays.toString(groups));
        // 去除已在群组中的成员
        Set<String> needAddMembers = new HashSet<String>();
        needAddMembers.addAll(Arrays.asList(members));
        needAddMembers.addAll(Arrays.asList(groups));
        needAddMembers.removeAll(Arrays.asList(groups));

        LogUtil.d(TAG, "[inviteMembers] " + needAddMembers.toString());

        getGroupManager();

        instance.inviteMembers(groupId, shortMessage,
                groupManager, needAddMembers.toArray(new String[needAddMembers.size()]), new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] members) {
                        if (instance.isSuccess(error)) {

                            // In force-pull mode the invitees join without confirming, so they are
                            // cached at once. The ids come from the callback's members array, not
                            // from the requested set.
                            if (groupManager == ECGroupManager.InvitationMode.FORCE_PULL) {
                                List<ECGroupMember> mMembers = getGroupMembers(groupId,
                                                 members);

                                DBECGroupMemberTools.getInstance().insert(mMembers, true);
                                StringBuilder stringBuilder = new StringBuilder();
                                // Builds the name list for the notice from the first ten invitees,
                                // skipping the current user and joining names with "、". At index
                                // 10 it appends "..." and ignores later ids. With 12 invitees this
                                // gives up to ten names followed by "...".
                                for (int i = 0; i < members.length; i++) {
                                    String nick = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), members[i]);
                                    if (i <= 10) {
                                        if (i == 10) {
                                            stringBuilder.append("...");
                                        } else if (!members[i].equals( AppMgr.getUserId())) {
                                            if (stringBuilder.length() > 0) {
                                                stringBuilder.append("、");
                                            }
                                            stringBuilder.append(nick);
                                        }
                                    }
                                }
                                // If the only invitee was the current user, the string is empty
                                // and insertInviteMemberMsg inserts nothing.
                                insertInviteMemberMsg(groupId, stringBuilder.toString());
                                if (null != onCreateGroupStateListener) {
                                    onCreateGroupStateListener.onSuccess(mContext,groupId);
                                }
                            } else {
                                ToastUtil.showMessage("邀请成功，等待对方确认");
                                if (null != onCreateGroupStateListener) {
                                    onCreateGroupStateListener.onSuccess(mContext,groupId);
                                }
                            }

                        } else {
                            // Two error codes get their own messages: 590017 means the member is
                            // already in the group, and 590038 means the member's status is
                            // abnormal. Every other code falls back to the generic toast, and
                            // onFailed receives the raw code.
                            if(error.errorCode==590017){
                                ToastUtil.showMessage("邀请成员失败,群组成员已存在");
                            }else if(error.errorCode==590038){
                                ToastUtil.showMessage("邀请成员的状态异常");
                            }else {
                                ToastUtil.showMessage("邀请成员失败["+error.errorCode+"]");
                            }
                            if (null != onCreateGroupStateListener) {
                                onCreateGroupStateListener.onFailed(error.errorCode);
                            }
                        }

                        // Runs after both success and failure, so listeners can reload the cached
                        // members either way.
                        instance.notify(groupId);
                    }
                });
    }

    /**
     * 邀请新成员加入插入通知类消息
     *
     * @param groupId        群组Id
     * @param inviteNickName 邀请的好友名称
     */
    private static void insertInviteMemberMsg(String groupId, String inviteNickName) {

        // An empty name list means there are no invitees to announce, so no message is stored.
        if (inviteNickName.length() <= 0) {
            return;
        }

        // 创建一条插入的消息
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setFrom("10089");
        msg.setSessionId(groupId);
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        long time = System.currentTimeMillis();
        msg.setMsgTime(time);
        msg.setTo(groupId);
        // The id is the MD5 of the current millis concatenated with the names. Two notices with
        // the same names in the same millisecond get the same id.
        msg.setMsgId(MD5Util.md5(time + inviteNickName));

        String myNick = AppMgr.getUserId();
        myNick = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), myNick);
        // The text starts with the current user's display name, followed by the localized invite
        // sentence filled with the joined invitee names.
        msg.setBody(new ECTextMessageBody(
                myNick + " "
                        + SDKCoreHelper.getContext().getString(R.string.ytx_group_invite_msg, inviteNickName)));

        // Tags the message as a group notice for this group and lists the current user under
        // readInfo. Any existing user data is kept and the new keys are appended.
        msg.setUserData(UserData.build(msg.getUserData()).
                appendUserData("GroupNotice", groupId).
                appendUserData("readInfo", AppMgr.getUserId()).create());

        // 插入本地数据库
        DBECMessageTools.getInstance().insert(msg);
        // Requests a refresh of the group's info after the notice is stored.
        GroupService.syncGroupInfo(groupId);

    }

    /**
     * Builds member records from bare account ids, using each id as both account and phone. The
     * current user gets the MANAGER role and everyone else gets MEMBER. Returns null, not an empty
     * list, when the group id or the ids are empty.
     */
    public static List<ECGroupMember> getGroupMembers(final String groupId,
                                                      String[] users) {
        if (TextUtils.isEmpty(groupId) || users == null || users.length <= 0) {
            return null;
        }

        List<ECGroupMember> mGroups = new ArrayList<>();
        for (String user : users) {
            ECGroupMember member = new ECGroupMember();
            member.setBelong(groupId);
            member.setVoipAccount(user);
            if (AppMgr.getUserId().equals(user)) {
                member.setRole(ECGroupMember.Role.MANAGER);
            } else {
                member.setRole(ECGroupMember.Role.MEMBER);
            }

            member.setTel(user);
            mGroups.add(member);
        }

        return mGroups;
    }

    /**
     * The same mapping as the array overload, but from MemberInfo, and it also copies the nickname
     * into the display name.
     */
    public static List<ECGroupMember> getGroupMembers(String groupId,
                                                      List<MemberInfo> infos) {
        if (TextUtils.isEmpty(groupId) || infos == null || infos.size() <= 0) {
            return null;
        }

        List<ECGroupMember> mGroups = new ArrayList<>();
        for (MemberInfo info : infos) {
            ECGroupMember member = new ECGroupMember();
            member.setBelong(groupId);
            member.setVoipAccount(info.getId());
            member.setDisplayName(info.getNickName());
            if (AppMgr.getUserId().equals(info.getId())) {
                member.setRole(ECGroupMember.Role.MANAGER);
            } else {
                member.setRole(ECGroupMember.Role.MEMBER);
            }

            member.setTel(info.getId());
            mGroups.add(member);
        }

        return mGroups;
    }

    /**
     * Passes the invitation through to the SDK as given. If there is no manager it returns without
     * calling the listener, so the caller's callback never runs.
     */
    static void inviteMembers(String groupId, String declared, ECGroupManager.InvitationMode groupManager,
                              String[] ids, ECGroupManager.OnInviteJoinGroupListener onInviteJoinGroupListener) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            return;
        }
        getInstance().mGroupManager.inviteJoinGroup(groupId, declared,
                ids, groupManager, onInviteJoinGroupListener);
    }

    /**
     * Identical to the InvitationMode overload, except the mode is passed to the SDK as an
     * integer.
     */
    static void inviteMembers(String groupId, String declared, int groupManager,
                              String[] ids, ECGroupManager.OnInviteJoinGroupListener onInviteJoinGroupListener) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            return;
        }
        getInstance().mGroupManager.inviteJoinGroup(groupId, declared,
                ids, groupManager, onInviteJoinGroupListener);
    }

    /**
     * Removes a member by id. On failure it shows a toast with the error code. It never touches
     * the cached rows, and listeners are notified whether or not the delete worked.
     */
    public static void removerMember(final String groupId, final String member) {
        final GroupMemberService instance = getInstance();
        getGroupManager();
        if (instance.mGroupManager == null) {
            return;
        }
        instance.mGroupManager.deleteGroupMember(groupId, member, new ECGroupManager.OnDeleteGroupMembersListener() {
            @Override
            public void onDeleteGroupMembersComplete(ECError error, String groupId, String member) {
                if (!instance.isSuccess(error)) {
                    ToastUtil.showMessage("移除成员失败[" + error.errorCode + "]");
                }

                instance.notify(groupId);
            }
        });
    }

    /**
     * On success it deletes the cached row and sends a broadcast whose text is the removed
     * member's nickname plus "被移出群聊" ("was removed from the group chat"). The row is keyed by the
     * passed member's group and account, while the nickname uses the id from the callback.
     */
    public static void removerMember(final ECGroupMember member) {
        final GroupMemberService instance = getInstance();
        getGroupManager();
        if (instance.mGroupManager == null) {
            return;
        }
        instance.mGroupManager.deleteGroupMember(member.getBelong(), member.getVoipAccount(), new ECGroupManager.OnDeleteGroupMembersListener() {
            @Override
            public void onDeleteGroupMembersComplete(ECError error, String groupId, String memberId) {
                if (!instance.isSuccess(error)) {
                    ToastUtil.showMessage("移除成员失败[" + error.errorCode + "]");
                } else {
                    DBECGroupMemberTools.getInstance().delMember(member.getBelong(), member.getVoipAccount());
                    Intent intentLog = new Intent("com.hisun.laidian.intent.CASIntent.ACTION_IM_GROUP_NOTICE_LOG_INIT");
                    intentLog.putExtra("text", IMPluginHelper.initNickName(SDKCoreHelper.getContext(), memberId) + "被移出群聊");
                    SDKCoreHelper.getContext().sendBroadcast(intentLog);
                }

                instance.notify(groupId);
            }
        });
    }

    /**
     * Fetches one member's card and only logs it. Nothing is cached and no listener is called.
     */
    public static void queryGroupMemberCard(final String groupId, String member) {
        getGroupManager();
        final GroupMemberService instance = getInstance();
        if (instance.mGroupManager == null) {
            return;
        }
        instance.mGroupManager.queryMemberCard(member, groupId, new ECGroupManager.OnQueryMemberCardListener() {

            @Override
            public void onQueryMemberCardComplete(ECError error, ECGroupMember card) {
                if (instance.isSuccess(error)) {
                    if (card != null) {
                        LogUtil.d(TAG, "groupmember  " + card.toString());
                    }
                } else {
                    LogUtil.e(TAG, "query group member card fail , errorCode=" + error.errorCode);
                }
            }
        });
    }

    /**
     * Its only effect is to refresh the stored SDK group manager reference.
     */
    public static void setGroupMessageOption(String groupId) {
        getGroupManager();
    }

    /**
     * A result counts as success only when the error code is 200. Every other code is treated as a
     * failure.
     */
    private boolean isSuccess(ECError error) {
        return error.errorCode == 200;
    }


    /**
     * Re-reads the manager on each call, so the service picks it up once the SDK has created it
     * after this instance was built.
     */
    private static void getGroupManager() {
        getInstance().mGroupManager = ECDevice.getECGroupManager();
    }

    /**
     * The contains check keeps one entry per listener, so the same listener cannot be called twice
     * for one group change.
     */
    public static void addListener(OnSynsGroupMemberListener l) {
        if (!getInstance().mGroupMemberListener.contains(l)) {
            getInstance().mGroupMemberListener.add(l);
        }
    }

    /**
     * Removes the listener if present. An absent listener is ignored.
     */
    public static void removeListener(OnSynsGroupMemberListener l) {
        if (getInstance().mGroupMemberListener.contains(l)) {
            getInstance().mGroupMemberListener.remove(l);
        }
    }

}
