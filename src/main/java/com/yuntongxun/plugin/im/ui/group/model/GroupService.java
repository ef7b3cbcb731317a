/*
 * Keeps the local group tables in step with the ECSDK group manager and passes results on to
 * registered listeners. Each public static operation fetches the manager from ECDevice, calls it
 * asynchronously, and in its completion listener writes the result to the group, member,
 * conversation and user-setting tables before notifying callbacks. All shared state lives in a
 * lazily created singleton: the listener list, the cached group manager, and the isSync flag that
 * keeps full syncs from overlapping. Failures reach listeners through onErrorCallback, which wraps
 * a code and message into an ECError; the two-argument setGroupMessageOption reports only to the
 * callback passed in.
 */
package com.yuntongxun.plugin.im.ui.group.model;

import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;

import java.util.ArrayList;
import java.util.List;

public class GroupService {
    /**
     * 私有群组的聊天室 后缀是 @priategroup.com
     */
    public static final String PRICATE_CHATROOM = "@priategroup.com";
    /**
     * Broadcast with no extras after each successful syncGroup, including when the server list is
     * empty.
     */
    public static final String ACTION_SYNC_GROUP = "com.yuntongxun.rongxin.ACTION_SYNC_GROUP";

    private static final String TAG = "RongXin.GroupService";

    /**
     * Registered listeners, notified in registration order; addListener keeps each one in the list
     * only once, and it stays until removeListener is called.
     */
    private List<Callback> mCallback = new ArrayList<Callback>();

    private static GroupService sInstance;
    /**
     * True while a queryOwnGroups request is in flight; reset at the start of its completion
     * callback whether it succeeded or failed.
     */
    private boolean isSync = false;


    /**
     * Cached manager, overwritten from ECDevice before each operation, so a null here means the
     * SDK returned no manager at that moment.
     */
    private ECGroupManager mGroupManager;

    private GroupService() {
        mGroupManager = ECDevice.getECGroupManager();
    }


    /**
     * Creates the single instance on first use; every static entry point reaches its state through
     * here.
     */
    private static GroupService getInstance() {
        if (sInstance == null) {
            sInstance = new GroupService();
        }
        return sInstance;
    }

    /**
     * Tells each listener that the full group list was reloaded; the same loop pattern is used by
     * the three notify methods below.
     */
    private void notifyAllGroup() {
        LogUtil.d(TAG, "GroupSyncService notifyAllGroup onSyncGroup size size " + getInstance().mCallback.size());
        if (getInstance().mCallback != null) {
            for (Callback callback : getInstance().mCallback) {
                LogUtil.d(TAG, " notifyAllGroup onSyncGroup " + callback);
                callback.onSyncGroup();
            }
        }
    }

    private void notifyGroupInfo(String groupId) {
        LogUtil.d(TAG, "GroupSyncService notifyGroupInfo onSyncGroupInfo " + groupId + " size is " + getInstance().mCallback.size());
        if (getInstance().mCallback != null) {
            for (Callback callback : getInstance().mCallback) {
                LogUtil.d(TAG, " notifyGroupInfo onSyncGroupInfo " + callback);
                callback.onSyncGroupInfo(groupId);
            }
        }
    }

    private void notifyGroupDel(String groupId) {
        LogUtil.d(TAG, "GroupSyncService notifyGroupDel onGroupDel " + groupId + " size is " + getInstance().mCallback.size());
        if (getInstance().mCallback != null) {
            for (Callback callback : getInstance().mCallback) {
                LogUtil.d(TAG, " notifyGroupDel onGroupDel " + callback);
                callback.onGroupDel(groupId);
            }
        }
    }

    private void notifyGroupError(ECError error) {
        LogUtil.d(TAG, "GroupSyncService notifyGroupError onError " + error.errorCode + " " + error.errorMsg + " size is " + getInstance().mCallback.size());
        if (getInstance().mCallback != null) {
            for (Callback callback : getInstance().mCallback) {
                LogUtil.d(TAG, " notifyGroupError onError " + callback);
                callback.onError(error);
            }
        }
    }


    /**
     * Full resync: a call made while a previous sync is still pending, or before the SDK provides
     * a manager, only logs and returns.
     */
    public static void syncGroup() {
        getInstance().mGroupManager = ECDevice.getECGroupManager();
        if (getInstance().mGroupManager != null && !getInstance().isSync) {
            getInstance().isSync = true;
            getInstance().mGroupManager.queryOwnGroups(ECGroupManager.Target.ALL, new ECGroupManager.OnQueryOwnGroupsListener() {

                @Override
                public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
                    LogUtil.d(TAG, "onQueryOwnGroupsComplete " + "error:" + error + ",groups:" + (groups == null ? "null groups list" : groups.size()));
                    getInstance().isSync = false;
                    if (getInstance().isSuccess(error)) {
                        // A null or empty server list means the user belongs to no group, so the
                        // else branch clears the whole local group table.
                        if (groups != null && !groups.isEmpty()) {
                            LogUtil.d(TAG, "[syncGroup] groups size :" + groups.size());
                            //清除脏数据
                            List<String> allGroupIdBy = DBECGroupTools.getInstance().getAllGroupIdBy(true);
                            List<String> exist = new ArrayList<String>();
                            for (ECGroup g : groups) {
                                exist.add(g.getGroupId());
                            }
                            // Stored groups missing from the server list are marked as not joined
                            // and lose their chat; for example, stored {A, B, C} and server {A, C}
                            // touch only B.
                            if (!allGroupIdBy.isEmpty()) {
                                for (String group : allGroupIdBy) {
                                    if (exist.contains(group)) {
                                        continue;
                                    }
                                    DBECGroupTools.getInstance().updateJoinStatus(group, false);
                                    DBRXConversationTools.getInstance().deleteChatting(group, false);
                                }
                            }

                            // Writes the server's groups after the stale ones are handled, so
                            // groups that are still present are refreshed.
                            DBECGroupTools.getInstance().insert(groups, true);
                        } else {
                            DBECGroupTools.getInstance().deleteAll();
                        }
                        getInstance().notifyAllGroup();
                        SDKCoreHelper.getContext().sendBroadcast(new Intent(ACTION_SYNC_GROUP));
                    } else {
                        // Listeners are notified of the failure; no broadcast is sent.
                        onErrorCallback(error.errorCode, "同步群组失败");
                    }
                }
            });
            return;
        }
        LogUtil.e(TAG, "SDK not ready or isSync " + getInstance().isSync);
    }

    /**
     * 群信息拉去成功更新数据库
     *
     * @param groupId
     */
    public static void syncGroupInfo(String groupId) {
        syncGroupInfo(groupId, false);
    }

    /**
     * Fetches one group's detail; insert chooses between adding the row (and refreshing its
     * conversation) and updating an existing row.
     */
    public static void syncGroupInfo(final String groupId, final boolean insert) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        if (groupManager == null) {
            return;
        }
        groupManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {

            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup group) {
                if (getInstance().isSuccess(error)) {
                    // A successful reply with no group ends silently, without notifying listeners
                    // or reporting an error.
                    if (group == null) {
                        return;
                    }
                    if (insert) {
                        DBECGroupTools.getInstance().insert(group, true);
                        DBRXConversationTools.getInstance().notifyChanged(groupId);
                    } else {
                        DBECGroupTools.getInstance().update(group);
                    }
                    getInstance().notifyGroupInfo(groupId);
                    return;
                }
                onErrorCallback(error.errorCode, "同步群组信息失败");
            }
        });
    }


    /**
     * Dismisses a group on the server; on success, or on error code 590019, the local members,
     * chat and group row are removed and listeners get onGroupDel.
     */
    public static void disGroup(final String groupId) {
        // As in syncGroup and syncGroupInfo, the result is checked for null before use.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            LogUtil.e(TAG, "SDK not ready");
            return;
        }
        getInstance().mGroupManager.deleteGroup(groupId, new ECGroupManager.OnDeleteGroupListener() {
            @Override
            public void onDeleteGroupComplete(ECError error, String groupid) {
                // Error code 590019 is handled like success, so local cleanup still runs for it.
                if (!getInstance().isSuccess(error) && error.errorCode != 590019) {
                    ToastUtil.showMessage("解散群组失败");
                    onErrorCallback(error.errorCode, "解散群组失败");
                    return;
                }
                DBECGroupMemberTools.getInstance().del(groupid);
                DBRXConversationTools.getInstance().deleteChatting(groupid, false);
                // The group row is deleted only if it can still be read back, so a missing row is
                // skipped rather than passed to delete.
                ECGroup ecGroup = DBECGroupTools.getInstance().getECGroup(groupid);
                if (ecGroup != null) {
                    DBECGroupTools.getInstance().delete(ecGroup);
                }
                getInstance().notifyGroupDel(groupid);
            }
        });
    }

    /**
     * Leaves a group; error handling and local cleanup follow disGroup, except that here the chat
     * is deleted after the group row.
     */
    public static void quitGroup(final String groupId) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            LogUtil.e(TAG, "SDK not ready");
            return;
        }
        getInstance().mGroupManager.quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String groupId) {
                if (!getInstance().isSuccess(error) && error.errorCode != 590019) {
                    ToastUtil.showMessage("退出群组失败");
                    onErrorCallback(error.errorCode, "退出群组失败");
                    return;
                }
                DBECGroupMemberTools.getInstance().del(groupId);

                ECGroup ecGroup = DBECGroupTools.getInstance().getECGroup(groupId);
                if (ecGroup != null) {
                    DBECGroupTools.getInstance().delete(ecGroup);
                }
                DBRXConversationTools.getInstance().deleteChatting(groupId, false);
                getInstance().notifyGroupDel(groupId);
            }
        });
    }

    /**
     * Sends the edited group to the server; mode only picks the success toast, 4 for the name and
     * 5 for the info, and any other value shows none.
     */
    public static void modifyGroup(final ECGroup group, final int mode) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            LogUtil.e(TAG, "SDK not ready");
            return;
        }
        getInstance().mGroupManager.modifyGroup(group, new ECGroupManager.OnModifyGroupListener() {

            @Override
            public void onModifyGroupComplete(ECError error, ECGroup groupinfo) {
                if (getInstance().isSuccess(error)) {
                    // Stores the server's returned copy rather than the group that was passed in,
                    // and notifies listeners with that copy's id.
                    DBECGroupTools.getInstance().update(groupinfo);
                    if (mode == 4) {
                        ToastUtil.showMessage(SDKCoreHelper.getContext().getString(R.string.ytx_modify_group_name_success));
                    } else if (mode == 5) {
                        ToastUtil.showMessage(SDKCoreHelper.getContext().getString(R.string.ytx_modify_group_info_success));
                    }
                    getInstance().notifyGroupInfo(groupinfo.getGroupId());
                    return;
                }
                ToastUtil.showMessage("修改群组信息失败");
                onErrorCallback(error.errorCode, "修改群组信息失败");
            }
        });
    }

    /**
     * Turns a code and message into an ECError and sends it to every registered listener's
     * onError.
     */
    private static void onErrorCallback(int code, String msg) {
        getInstance().notifyGroupError(new ECError(code, msg));
    }

    /**
     * Changes a group's message rule; on success it stores the rule ordinal, updates the per-group
     * notification setting and notifies all listeners.
     */
    public static void setGroupMessageOption(final ECGroupOption option) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            LogUtil.e(TAG, "SDK not ready");
            return;
        }
        getInstance().mGroupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {

            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (getInstance().isSuccess(error)) {
                    DBECGroupTools.getInstance().updateGroupNofity(option.getRule().ordinal(), option.getGroupId());
                    // The notice setting is keyed by the id from the server reply, while the table
                    // update and notification use the id in the option.
                    updateNotice(groupId, option.getRule());
                    getInstance().notifyGroupInfo(option.getGroupId());
                    return;
                }
                ToastUtil.showMessage("操作失败");
                onErrorCallback(error.errorCode, "操作失败");
            }
        });

    }

    /**
     * Variant that reports only to the given listener, which may be null, instead of the
     * registered callbacks; on failure the toast shows the error code.
     */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback listener) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            LogUtil.e(TAG, "SDK not ready");
            return;
        }
        getInstance().mGroupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (getInstance().isSuccess(error)) {
                    DBECGroupTools.getInstance().updateGroupNofity(option.getRule().ordinal(), option.getGroupId());
                    updateNotice(groupId, option.getRule());
                    if (listener != null) {
                        listener.onComplete(option.getGroupId());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onError(error);
                }
                ToastUtil.showMessage("操作失败[" + error.errorCode + "]");
            }
        });
    }

    /**
     * Enables new-message notification only for Rule.NORMAL; every other rule turns it off.
     */
    private static void updateNotice(String groupId, ECGroupOption.Rule rule) {
        RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getUserSetting(groupId);
        // A setting with an empty username is treated as not stored yet, so a row is inserted
        // under groupId before the update below; the returned setting is used without a null
        // check.
        if (TextUtil.isEmpty(userSetting.getUsername())) {
            userSetting.setUsername(groupId);
            DBRXUserSettingTools.getInstance().insert(userSetting);
        }
        userSetting.setNewMsgNotification(rule == ECGroupOption.Rule.NORMAL);
        userSetting.setUsername(groupId);
        DBRXUserSettingTools.getInstance().update(userSetting);

    }

    /**
     * Only error code 200 counts as success.
     */
    private boolean isSuccess(ECError error) {
        return error.errorCode == 200;
    }

    /**
     * Refreshes the cached manager so that the null check right after it reflects the SDK's
     * current state.
     */
    private static void getGroupManager() {
        getInstance().mGroupManager = ECDevice.getECGroupManager();
    }


    public static void addListener(Callback callback) {
        // A listener that is already registered is not added again.
        if (!getInstance().mCallback.contains(callback)) {
            getInstance().mCallback.add(callback);
        }
    }

    public static void removeListener(Callback callback) {
        if (getInstance().mCallback.contains(callback)) {
            getInstance().mCallback.remove(callback);
        }
    }

    /**
     * Events sent to registered listeners by the sync, delete, quit, modify and message-option
     * operations above.
     */
    public interface Callback {

        void onError(ECError error);

        void onGroupDel(String groupId);

        void onSyncGroup();

        void onSyncGroupInfo(String groupId);

    }

    /**
     * Checks only the local group table; no server request is made.
     */
    public static boolean isGroupInfoExist(String groupId) {
        return DBECGroupTools.getInstance().isGroupExist(groupId);
    }

    /**
     * One-off result callback for the two-argument setGroupMessageOption; onComplete receives the
     * group id from the option.
     */
    public interface GroupOptionCallback {

        void onComplete(String groupId);

        void onError(ECError error);

    }
}
