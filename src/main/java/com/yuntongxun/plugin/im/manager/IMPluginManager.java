/*
 * Holds the IM module's settings in a lazily created singleton. init copies listeners, icons,
 * colours and panels from an IMConfiguration into public fields and into the top bar's static
 * style fields, which other classes read later, so init must run before those reads. The class
 * opens the chat screen for a user or group, and creates a group from user ids before inviting
 * them. It also derives the unread badge count, reads and writes notification preferences, clears
 * stored messages, and resolves names and members from local tables. Ids starting with "g" in
 * either case are treated as groups.
 */
package com.yuntongxun.plugin.im.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.bean.IMConfiguration;
import com.yuntongxun.plugin.im.manager.bean.IMPanel;
import com.yuntongxun.plugin.im.manager.port.OnBindViewHolderListener;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;
import com.yuntongxun.plugin.im.manager.port.OnFilterWbssMessageListener;
import com.yuntongxun.plugin.im.manager.port.OnIMBindViewListener;
import com.yuntongxun.plugin.im.manager.port.OnMessagePreproccessListener;
import com.yuntongxun.plugin.im.manager.port.OnNotificationClickListener;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsClickListener;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IM模块管理类
 * <p/>
 * 封装IM开放接口
 */
public class IMPluginManager {

    public final static boolean READ_ONLIE_CHAT_RECORDS = false;

    private static final String TAG = LogUtil.getLogUtilsTag(IMPluginManager.class);
    private static IMPluginManager ImManager;
    public int notifyIcon;
    /**
     * Both init and addPanel append to this list without removing duplicates, so running init
     * twice with the same panels lists each of them twice.
     */
    public List<IMPanel> panelList = new ArrayList<>();
    public Drawable mTopBarSingleDrawable;
    public Drawable mTopBarGroupDrawable;
    public Drawable mDefaultAvater;
    public Drawable mDefaultGroupAvater;
    public ColorStateList mTipsTextColor;
    public ColorStateList mTipsTextBackgroundColor;
    public OnIMBindViewListener onImBindViewListener;
    public OnReturnIdsClickListener onReturnIdsClickListener;
    public OnCreateGroupStateListener onCreategroupStateListener;
    public OnNotificationClickListener onNotificationClickListener;
    private OnMessagePreproccessListener mOnMessagePreproccessListener;
    private OnFilterWbssMessageListener onFilterWbssMessageListener;
    private OnBindViewHolderListener mOnBindViewHolderListener;
    private Context mContext;
    /**
     * Stays true until init copies the configuration's value.
     */
    private boolean isShowMsgState = true;

    private IMPluginManager() {
    }

    /**
     * Creates the instance on first call and returns it afterwards, so all callers share the
     * fields that init fills.
     */
    public static IMPluginManager getManager() {
        if (ImManager == null)
            synchronized (IMPluginManager.class) {
                ImManager = new IMPluginManager();
            }
        return ImManager;
    }

    /**
     * IM模块初始化
     *
     * @param configuration
     */
    public void init(IMConfiguration configuration) {
        // Every field is overwritten, so a null value in a later configuration clears an earlier
        // setting. The TopBarView values are static and apply to every top bar.
        this.mContext = configuration.getContext();
        notifyIcon = configuration.getNotifyIcon();
        onImBindViewListener = configuration.getOnIMBindViewListener();
        onReturnIdsClickListener = configuration.getOnReturnIdsClickListener();
        onNotificationClickListener = configuration.getOnNotificationClickListener();
        onFilterWbssMessageListener = configuration.getOnFilterWbssMessageListener();
        mOnBindViewHolderListener = configuration.getOnBindViewHolderListener();
        mOnMessagePreproccessListener = configuration.getOnMessagePreproccessListener();
        TopBarView.mBackground = configuration.getTopBarDrawable();
        TopBarView.mTitleTextColor = configuration.getTopBarTitleColor();
        TopBarView.mTitleSubTextColor = configuration.getTopBarSubTitleColor();
        TopBarView.mRightTextColor = configuration.getTopbarRightTextColor();
        TopBarView.mLeftIcon = configuration.getTopBarLeftDrawable();
        this.mTopBarSingleDrawable = configuration.getTopBarSingleDrawable();
        this.mTopBarGroupDrawable = configuration.getTopBarGroupDrawable();
        this.mTipsTextBackgroundColor = configuration.getChatTipsBackgroundColor();
        this.mTipsTextColor = configuration.getChatTipsTextColor();
        this.mDefaultAvater = configuration.getDefaultAvater();
        this.mDefaultGroupAvater = configuration.getDefaultGroupAvater();
        isShowMsgState = configuration.isShowMsgState();

        // Panels are only ever appended, and only when the array is non-null. Earlier panels
        // remain in the list.
        IMPanel[] imPanel = configuration.getImPanel();
        if (imPanel != null)
            addPanel(imPanel);
    }

    @Deprecated
    public void addPanel(IMPanel... panels) {
        for (int i = 0; i < panels.length; i++)
            this.panelList.add(panels[i]);
    }

    @Deprecated
    public void addPanel(List<IMPanel> panelList) {
        for (IMPanel im : panelList)
            this.panelList.add(im);
    }

    /**
     * 发起聊天
     *
     * @param activity
     * @param recipients
     */
    public void startChatting(Context activity, String recipients) {
        try {
            Intent intent = new Intent(activity, ChattingActivity.class);
            String contact_user = recipients;
            // Group ids take their title from the locally stored group and fall back to the id
            // when the group is not stored. All other ids get their title from the bind listener
            // via initNickName.
            if (isPeerChat(contact_user)) {
                ECGroup group = DBECGroupTools.getInstance().getECGroup(contact_user);
                contact_user = group != null ? group.getName() : contact_user;
            } else {
                contact_user = IMPluginHelper.initNickName(activity, recipients);
            }

            intent.putExtra("recipients", recipients);
            intent.putExtra("contact_user", contact_user);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no sign that the screen did
            // not open.
            e.printStackTrace();
        }
    }

    @Deprecated
    public void startChatting(Context activity, String recipients, String contact_user) {
        try {
            Intent intent = new Intent(activity, ChattingActivity.class);
            intent.putExtra("recipients", recipients);
            intent.putExtra("contact_user", contact_user);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPeerChat(String recipients) {
        if (recipients == null)
            return false;
        // "g123" and "G123" give true, while "u1" and "" give false.
        return recipients.toLowerCase().startsWith("g");
    }

    /**
     * 发起单聊和显示多人群信息
     *
     * @param context
     * @param userIds
     */
    public void startChatting(final Context context, final List<String> userIds, final OnCreateGroupStateListener listener) {
        startChatting(context, userIds, null, listener);
    }

    /**
     * As above, with groupName as the name of the group it creates (the default name when empty).
     */
    public void startChatting(final Context context, final List<String> userIds, final String groupName, final OnCreateGroupStateListener listener) {

        // The listener also replaces the public onCreategroupStateListener field. It gets onStart
        // before any check runs, so onFailed may follow at once.
        onCreategroupStateListener = listener;
        if (onCreategroupStateListener != null) {
            onCreategroupStateListener.onStart();
        }

        ECGroup group = new ECGroup();
        // Without groupName the name is the current user's display name plus the suffix, e.g. "Tom发起的群聊".
        group.setName(!TextUtils.isEmpty(groupName) ? groupName : IMPluginHelper.initNickName(SDKCoreHelper.getContext(),AppMgr.getUserId() + "") + "发起的群聊");

        // Private-cloud groups get VIP_SENIOR scope and all others get TEMP.
        if (AppMgr.isPrivateCloud()) {
            group.setScope(ECGroup.Scope.VIP_SENIOR);
        } else {
            group.setScope(ECGroup.Scope.TEMP);
        }
        // The permission is the third ECGroup.Permission constant by position, so reordering that
        // enum changes which permission is used.
        group.setPermission(ECGroup.Permission.values()[2]);
        group.setOwner(AppMgr.getUserId());


        final ECGroupManager groupManager = ECDevice.getECGroupManager();
        // Both checks report through onFailed before any network call: 170000 when there is no
        // group manager and 170002 when the id list is null or empty.
        if (groupManager == null) {
            //未登录云通讯账号，或者未实现IM接口
            if (onCreategroupStateListener != null) {
                onCreategroupStateListener.onFailed(170000);
            }
            return;
        }
        if (userIds == null || userIds.size() <= 0) {
            //邀请成员列表不能为空
            if (onCreategroupStateListener != null) {
                onCreategroupStateListener.onFailed(170002);
            }
            return;
        }
        groupManager.createGroup(group, new ECGroupManager.OnCreateGroupListener() {

            @Override
            public void onCreateGroupComplete(ECError error, ECGroup group) {
                // On success, the group is stored with notices on, and its count is the invitees
                // plus the owner. For example, [a,b] without the current user gives 3, and
                // [me,a,b] also gives 3. All ids are then force-pulled in, and the listener
                // receives the invite result. On failure, the SDK error code goes to the listener.
                if (error.errorCode == 200) {
                    group.setIsNotice(true);
                    DBECGroupTools.getInstance().insert(group, true);
                    group.setCount((userIds.contains(AppMgr.getUserId()) ? userIds.size() : (+1 + userIds.size())));
                    GroupMemberService.inviteMembers(context, group.getGroupId(), "邀请原因", ECGroupManager.InvitationMode.FORCE_PULL, userIds.toArray(new String[userIds.size()]), listener);
                } else if (listener != null) {
                    listener.onFailed(error.errorCode);
                }
            }
        });
    }

    /**
     * 发起单聊和显示多人群信息
     *
     * @param context
     * @param userIds
     */
    public void startChatting(final Context context, final OnCreateGroupStateListener listener, final String... userIds) {
        // The varargs are wrapped with Arrays.asList, so calling with no ids ends at the 170002
        // failure.
        startChatting(context, Arrays.asList(userIds), listener);
    }

    /**
     * IM红点初始化
     *
     * @return
     */
    public static int getUnReadMsgCount() {
        // Muted unread messages are subtracted only when the total is at least their count. For
        // example, 10 and 3 give 7, while 2 and 5 leave 2. A negative total is reported as 0.
        int unread = DBRXConversationTools.getInstance().queryAllSessionUnreadCount();
        int unNotifyCount = DBRXConversationTools.getInstance().getUnNotifyUnreadCount();
        if (unread >= unNotifyCount) {
            unread = unread - unNotifyCount;
        }
        return unread < 0 ? 0 : unread;
    }

    /**
     * Each setter writes through updateSettingState. The matching getter reads the same key and
     * uses the enum's default when nothing has been saved.
     */
    public void setReceiveMessagesNotify(boolean resurt) {
        updateSettingState(ECPreferenceSettings.SETTINGS_SHOW_NOTIFY, resurt);
    }

    public boolean getReceiveMessagesNotifySetting() {
        return ECPreferences.getSharedPreferences().getBoolean(
                ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getId(), (Boolean) ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getDefaultValue());
    }

    public void useSoundToNotify(boolean on) {
        updateSettingState(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND, on);
    }

    public boolean getSoundNotifySetting() {
        return ECPreferences.getSharedPreferences().getBoolean(
                ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(), (Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getDefaultValue());
    }

    public void useShakeToNotify(boolean on) {
        updateSettingState(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE, on);
    }

    public boolean getShakeNotifySetting() {
        return ECPreferences.getSharedPreferences().getBoolean(
                ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(), (Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getDefaultValue());
    }

    public void useHandSetToPlayVoice(boolean on) {
        updateSettingState(ECPreferenceSettings.SETTINGS_USE_HEAD_SET, on);
    }

    public boolean getHandSetSetting() {
        boolean userHeadSet = ECPreferences.getSharedPreferences().getBoolean(
                ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getId(), (Boolean) ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getDefaultValue());
        LogUtil.d(TAG, "getHandSetSetting useHeadSet:" + userHeadSet);
        return userHeadSet;
    }

    /**
     * 清空全部聊天记录
     */
    public void clearAllChatRecord() {
        // The work runs inside ECHandlerHelper's posted runnable. Messages are deleted before
        // conversations, and the toast appears only after both deletions.
        new ECHandlerHelper().postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                DBECMessageTools.getInstance().deleteAll();
                DBRXConversationTools.getInstance().deleteAll();
                ToastUtil.showMessage("清除成功");
            }
        });
    }

    /**
     * 消息转发
     *
     * @param msg
     * @param recipients
     */
    @Deprecated
    public void doRetransmits(final ECMessage msg, final String recipients) {
    }

    private void updateSettingState(ECPreferenceSettings s, Object on) {
        try {
            // An InvalidClassException is printed and swallowed, so the caller gets no error and
            // the preference is left unsaved.
            ECPreferences.savePreference(s, on, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示接口数据
     */
    public String getDisplayNamebyId(String recipients, TextView tv) {
        // A null or empty id is returned unchanged and tv is untouched.
        if (TextUtils.isEmpty(recipients))
            return recipients;

        // Group ids return the stored group name without setting tv. User ids return the
        // listener's nickname and also write it to tv when one is given. In every other case the
        // id itself comes back and tv is left unchanged.
        if (recipients.toUpperCase().startsWith("G")) {
            ECGroup group = DBECGroupTools.getInstance().getECGroup(recipients);
            if (group != null && group.getName() != null) {
                return group.getName();
            }
        } else {
            if (onImBindViewListener != null) {
                String nickName = onImBindViewListener.onBindNickName(SDKCoreHelper.getContext(), recipients);
                if (nickName != null) {
                    if (tv != null)
                        tv.setText(nickName);
                    return nickName;
                }
            }
        }
        return recipients;
    }

    public String[] getGroupMember(String recipients) {
        // Collects each member's VoIP account in query order into an array of the same length. An
        // empty query result gives an empty array.
        List<ECGroupMember> mList = DBECGroupMemberTools.getInstance().querySubGroupMembers(recipients, 0);
        String[] mGroupIds = new String[mList.size()];
        for (int i = 0; i < mGroupIds.length; i++) {
            mGroupIds[i] = mList.get(i).getVoipAccount();
        }
        return mGroupIds;
    }

    public static boolean isShowMsgState() {
        return getManager().isShowMsgState;
    }

    public static OnBindViewHolderListener getOnBindViewHolderListener() {
        // The configured listener is returned only in private-cloud mode. Otherwise the result is
        // null, so callers must handle null.
        if (AppMgr.isPrivateCloud()) {
            return getManager().mOnBindViewHolderListener;
        }
        //暂时私有云专用
        LogUtil.i(TAG, "return null listener,because not is privateCloud.");
        return null;
    }

    public static OnMessagePreproccessListener getOnMessagePreproccessListener() {
        // Same private-cloud gate as getOnBindViewHolderListener: outside private cloud,
        // preprocessing listeners are never returned.
        if (AppMgr.isPrivateCloud()) {
            return getManager().mOnMessagePreproccessListener;
        }
        //暂时私有云专用
        LogUtil.i(TAG, "return null listener,because not is privateCloud.");
        return null;
    }
}
