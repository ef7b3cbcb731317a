/*
 * Shows one group's settings screen and lets the user edit, leave or dissolve the group. onCreate
 * loads the group from the local group table by the id in the intent and finishes at once if it is
 * absent. It then fills the rows and avatar grid, registers with GroupMemberService and
 * GroupService, and asks both to sync. Their callbacks reread local data and redraw, and they
 * close the shared progress dialog that each outgoing request opens. Name and notice edits go to
 * EditConfigureActivity under request code 10, with mEditMode recording which field is being
 * edited. onDestroy unregisters both listeners.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.ECListDialog;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.view.HeadGridView;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.bean.RETURN_TYPE;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.ui.chatting.SelectChatInfoActivity;
import com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.im.ui.settings.EditConfigureActivity;

/**
 * 群组信息界面
 */
public class GroupInfoActivity extends BaseECSuperActivity implements View.OnClickListener, GroupMemberService.OnSynsGroupMemberListener, GroupService.Callback, OnReturnIdsCallback {

    private static final String TAG = "ECDemo.GroupInfoActivity";
    /**
     * For this request code, and for code 10, onActivityResult goes on whenever data is non-null,
     * whatever the resultCode.
     */
    public static final int REQUEST_CODE_ADDMEMBER = 42;

    /**
     * goBack puts mClearChatmsg under this key, so the caller learns whether local history was
     * deleted.
     */
    public static final String EXTRA_RELOAD = "com.yuntongxun.rongxin_reload";
    /**
     * onGroupDel puts true under this key in the result before finishing.
     */
    public static final String EXTRA_QUEIT = "com.yuntongxun.rongxin_quit";
    /**
     * Set to true only after deleteChatting returns without throwing in the clear-history
     * confirmation.
     */
    private boolean mClearChatmsg = false;

    /**
     * Key of the String[] of selected user ids read in onActivityResult for
     * REQUEST_CODE_ADDMEMBER.
     */
    public static final String PARAM_NAME_SELECT_USER_DATA = "Select_Conv_User";
    public static final String GROUP_ID = "group_id";


    /**
     * Replaced by a fresh database read in onSyncGroupInfo and nulled in onDestroy; most callbacks
     * check it for null before use.
     */
    private ECGroup mGroup;
    private HeadAdapter headAdapter;
    /**
     * Holds whichever progress dialog was created last; dismissPostingDialog closes it only while
     * it is showing, then clears the field.
     */
    private ECProgressDialog mPostingdialog;


    private SettingItem mAllowAdd;
    private SettingItem mNewsNotify;
    private SettingItem mNoticeItem;
    private SettingItem mNameItem;
    private SettingItem mGroupCount;
    private SettingItem mGroupAll;
    private HeadGridView headGrid;

    /**
     * Raw id from the intent, used for user-setting lookups, the adapter and the member list;
     * mGroup.getGroupId() is used for server calls.
     */
    private String groupId;
    private SettingItem mTopChat;
    private ScrollView mScrollView;

    @Override
    public int getLayoutId() {
        return R.layout.group_info_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(GROUP_ID);
        // A group missing from the local table ends the activity before any listener is registered
        // or sync requested.
        mGroup = DBECGroupTools.getInstance().getECGroup(groupId);
        if (null == mGroup) {
            finish();
            return;
        }
        // initView must run first because refeshGroupInfo writes into the SettingItem fields it
        // looks up.
        initView();
        refeshGroupInfo();

        // Listeners are added before the two sync requests so that their completion callbacks
        // reach this activity.
        GroupMemberService.addListener(this);
        GroupService.addListener(this);

        GroupService.syncGroupInfo(mGroup.getGroupId());
        GroupMemberService.synsGroupMemberPage(mGroup.getGroupId());

    }

    private void initView() {


        mNoticeItem = (SettingItem) findViewById(R.id.group_notice2);
        mNameItem = (SettingItem) findViewById(R.id.group_name);
        mGroupCount = (SettingItem) findViewById(R.id.group_count);
        mNewsNotify = (SettingItem) findViewById(R.id.news_notify);
        mTopChat = (SettingItem) findViewById(R.id.top_chat);
        mAllowAdd = (SettingItem) findViewById(R.id.allow_add);
        mMiddleButton = (TextView) findViewById(R.id.btn_middle);
        // A click on the notification switch does not flip it directly; updateGroupNewMsgNotify
        // toggles it and sends the new rule to the server.
        mNewsNotify.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGroupNewMsgNotify();
            }
        });

        // Sticky-top is purely local: the toggle is written straight into the user-setting row,
        // with the update time stored as a millisecond string.
        mTopChat.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopChat.toggle();
                RXUserSetting setting = DBRXUserSettingTools.getInstance().getUserSetting(groupId);
                setting.setStickyTop(mTopChat.isChecked());
                setting.setUpdateTime("" + System.currentTimeMillis());
                setting.setUsername(groupId);
                DBRXUserSettingTools.getInstance().update(setting);
            }
        });

        mAllowAdd.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllowAdd.toggle();
            }
        });

        initBaseChatEnableSetting();
        headGrid = (HeadGridView) findViewById(R.id.head_grid);
        mScrollView = (ScrollView) findViewById(R.id.info_content);

        // Starts the avatar grid with a blank member and the group id; the grid shows four
        // columns.
        headAdapter = new HeadAdapter(this, new ECGroupMember(), groupId);
        headGrid.setNumColumns(4);
        headGrid.setAdapter(headAdapter);
        headGrid.setOnItemClickListener(mItemClickListener);


        isOwner();
        findViewById(R.id.red_btn).setOnClickListener(this);
        findViewById(R.id.clear_msg).setOnClickListener(this);
        findViewById(R.id.select_chatinfo).setOnClickListener(this);
        final TextView deleteBtn = (TextView) findViewById(R.id.red_btn);
        // Owners get the dissolve label and others the quit label; onClick makes the same isOwner
        // choice when confirming.
        deleteBtn.setText(isOwner() ? R.string.str_group_dissolution : R.string.str_group_quit);
        // Calls the member-sync callback directly with this group's id, which refreshes the grid
        // and requests a group-info sync.
        onSynsGroupMember(mGroup.getGroupId());
    }

    private void setGroupAllEntranceVisibility() {
        // Runs on every refeshGroupInfo, so the row's click listener is reattached each time; a
        // click opens AtSomeoneUI with purpose type 1 and this group's id.
        mGroupAll = (SettingItem) findViewById(R.id.group_all);
        mGroupAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GroupInfoActivity.this, AtSomeoneUI.class);
                intent.putExtra("extra_purpose_type", 1);
                intent.putExtra("at_group_id", mGroup.getGroupId());
                startActivity(intent);
            }
        });
        //群人数大于50 显示
        if (mGroup != null && mGroup.getCount() > 50) {
            // The threshold is strict: a count of 51 shows the row, while 50 hides it.
            mGroupAll.setVisibility(View.VISIBLE);
        } else {
            mGroupAll.setVisibility(View.GONE);
        }
    }

    private void initBaseChatEnableSetting() {
        // With no stored setting, the switches keep their layout defaults.
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getUserSetting(groupId);

        if (null == setting) {
            return;
        }

        // A setting with no username is treated as new: it is keyed by groupId and inserted so
        // later updates find it.
        if (TextUtil.isEmpty(setting.getUsername())) {
            setting.setUsername(groupId);
            DBRXUserSettingTools.getInstance().insert(setting);
        }

        mNewsNotify.setChecked(setting.getNewMsgNotification());
        // Applied after the stored flag, so the group's own notice flag decides the switch's
        // state.
        mNewsNotify.setChecked(mGroup.isNotice());

        mTopChat.setChecked(setting.getStickyTop());

    }

    private void updateGroupNewMsgNotify() {
        // The toggle happens before the request, so the switch shows the requested state while the
        // posting dialog waits for a sync or error callback to dismiss it.
        if (null == mGroup || mGroup.getGroupId() == null) {
            return;
        }
        try {

            if (null == mNewsNotify) {
                return;
            }

            mNewsNotify.toggle();

            boolean isEnable = mNewsNotify.isChecked();

            showProcessDialog(getString(R.string.im_login_posting_submit));
            ECGroupOption option = new ECGroupOption();
            option.setGroupId(mGroup.getGroupId());
            // Checked maps to NORMAL (deliver messages) and unchecked to SILENCE; for example,
            // switching notifications off sends SILENCE.
            option.setRule(isEnable ? ECGroupOption.Rule.NORMAL : ECGroupOption.Rule.SILENCE);
            GroupService.setGroupMessageOption(option);
            LogUtil.d(TAG, "updateGroupNewMsgNotify: " + isEnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row from mGroup; it is called once at start and again after each group-info
     * sync.
     */
    private void refeshGroupInfo() {

        if (null == mGroup) {
            return;
        }

        // Must precede the title update below, because that line writes into mGroupAll, which is
        // assigned here.
        setGroupAllEntranceVisibility();

        // The count row shows the member cap for the group's scope, not the current size: TEMP
        // 100, NORMAL 300, NORMAL_SENIOR 500, VIP 1000, VIP_SENIOR 2000, other scopes 0. A VIP
        // group shows 1000.
        int maxCount = 0;
        ECGroup.Scope scope = mGroup.getScope();

        switch (scope) {

            case TEMP:
                maxCount = 100;
                break;

            case NORMAL:
                maxCount = 300;
                break;

            case NORMAL_SENIOR:
                maxCount = 500;
                break;

            case VIP:
                maxCount = 1000;
                break;

            case VIP_SENIOR:
                maxCount = 2000;
                break;

            default:
                break;


        }

        System.out.println("Scope" + mGroup.getGroupType());


        mGroupCount.setCheckText("" + maxCount);
        mNoticeItem.setCheckText(mGroup.getDeclare());
        mNewsNotify.setChecked(mGroup.isNotice());

        mNameItem.setCheckText(mGroup.getName());
        if (getTopBarView() != null && getTopBarView() instanceof TopBarView) {
            // The title carries the current member count; passing this as listener routes the back
            // button (btn_left) to goBack.
            getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, -1, getString(R.string.str_group_info_title, "" + mGroup.getCount()), this);
        }
        mGroupAll.setTitleText(getString(R.string.group_title_all, "" + mGroup.getCount()));
        // Codes 4 and 5 become mEditMode when a row is tapped; onActivityResult treats 4 as name
        // and anything else as notice.
        mNameItem.setOnClickListener(new OnItemClickListener(4));
        mNoticeItem.setOnClickListener(new OnItemClickListener(5));
    }

    private boolean isOwner() {
        // Evaluated on each call, so a refreshed mGroup with a new owner changes the result.
        return AppMgr.getUserId().equals(mGroup.getOwner());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {
            goBack();

        } else if (viewId == R.id.red_btn) {
            // After confirmation a progress dialog opens and the dissolve or quit request goes
            // out; onGroupDel closes the screen on success, and onError only closes the dialog.
            int message = isOwner() ? R.string.fmt_confirm_dismiss_group : R.string.fmt_confirm_quit_group;
            ECAlertDialog d = ECAlertDialog.buildAlert(GroupInfoActivity.this, message, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPostingdialog = new ECProgressDialog(GroupInfoActivity.this, R.string.group_exit_posting);
                    mPostingdialog.show();
                    if (isOwner()) {
                        GroupService.disGroup(mGroup.getGroupId());
                    } else {
                        GroupService.quitGroup(mGroup.getGroupId());
                    }
                }
            });
            d.setTitle(R.string.app_tip);
            // Gives the alert window a transparent background.
            d.getWindow().setBackgroundDrawable(new ColorDrawable());
            d.show();

        } else if (viewId == R.id.clear_msg) {
            // Clearing is synchronous and local: the dialog opens, the conversation is deleted,
            // and the finally block closes the dialog even if deletion throws, in which case
            // mClearChatmsg stays false.
            ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this, R.string.fmt_delcontactmsg_confirm_group,
                    null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mPostingdialog = new ECProgressDialog(GroupInfoActivity.this, R.string.im_clear_chat);
                            mPostingdialog.show();
                            try {


                                DBRXConversationTools.getInstance().deleteChatting(mGroup.getGroupId(), true);

                                ToastUtil.showMessage(R.string.im_clear_msg_success);
                                mClearChatmsg = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dismissPostingDialog();
                            }
                        }
                    });
            buildAlert.setTitle(R.string.app_tip);
            buildAlert.show();

        } else if (viewId == R.id.select_chatinfo) {
            handleReadChatRecordsIntent();
        } else if (viewId == R.id.btn_middle) {
            if(null != mScrollView){
                // Posting through the top bar's queue runs the scroll after layout work already
                // pending.
                getTopBarView().post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }
    }

    /**
     * Opens the chat-record picker for this group and finishes without setting a result, so the
     * caller does not get the EXTRA_RELOAD flag.
     */
    private void handleReadChatRecordsIntent() {
        LogUtil.i(TAG, "handleReadChatRecordsIntent false");
        Intent intent = new Intent(getApplicationContext(), SelectChatInfoActivity.class);
        intent.putExtra("recipients", mGroup.getGroupId());

        startActivity(intent);

        finish();
    }

    void showProcessDialog(String title) {
        mPostingdialog = new ECProgressDialog(this, title);
        mPostingdialog.show();
    }

    void showProcessDialog() {
        showProcessDialog(getString(R.string.im_login_posting_submit));
    }

    private void dismissPostingDialog() {
        // The isShowing check keeps a dialog that is already closed from being dismissed again,
        // and the field stays set in that case.
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }


    @Override
    public void returnIds(final String... ids) {
        if (ids != null && ids.length > 0) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    showProcessDialog(getString(R.string.invite_join_group_posting));
                }
            });
            final String reason = getString(R.string.group_invite_reason, AppMgr.getClientUser().getUserName(), mGroup.getName());
            GroupMemberService.inviteMembers(this, mGroup.getGroupId(), reason, ECGroupManager.InvitationMode.FORCE_PULL, ids, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // Re-enables the rows that OnItemClickListener disabled when it launched the editor.
        mNameItem.setEnabled(true);
        mNoticeItem.setEnabled(true);

        if (requestCode == REQUEST_CODE_ADDMEMBER || requestCode == 10) {
            if (null == data) {
                return;
            }
        } else if (resultCode != RESULT_OK) {
            // Other request codes stop here unless the result is RESULT_OK, and even then no
            // branch below handles them.
            LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }

        if (requestCode == REQUEST_CODE_ADDMEMBER) {
            // A missing extra yields null, which returnIds ignores.
            String[] contactIds = data.getStringArrayExtra(PARAM_NAME_SELECT_USER_DATA);
            returnIds(contactIds);
        } else if (requestCode == 10) {
            String data1 = data.getStringExtra("result_data");
            if (null == mGroup) {
                return;
            }

            if (TextUtils.isEmpty(data1)) {
                ToastUtil.showMessage("不允许为空");
                return;
            }
            // mGroup is changed locally before the server call, so a failed modification leaves
            // the new text in memory until the next sync reloads it.
            if (mEditMode == 4) {
                mGroup.setName(data1);
            } else {
                mGroup.setDeclare(data1);
            }
            doModifyGroup(mEditMode);
        }
    }

    /**
     * The parameter shadows the field of the same name; GroupService receives the whole group plus
     * the mode so it knows which field changed.
     */
    private void doModifyGroup(int mEditMode) {
        showProcessDialog(getString(R.string.im_login_posting_submit));
        GroupService.modifyGroup(mGroup, mEditMode);

    }

    @Override
    public void onSynsGroupMember(String groupId) {
        // The dialog closes before the id check, so a member sync for any group ends the current
        // wait.
        dismissPostingDialog();
        if (mGroup == null || !mGroup.getGroupId().equals(groupId)) {
            return;
        }
        if (headAdapter != null) {
            headAdapter.notifyChange();
            // Re-setting the adapter rebuilds the grid; the group-info sync that follows updates
            // counts and rows, and that callback does not start another member sync.
            headGrid.setAdapter(headAdapter);
            GroupService.syncGroupInfo(mGroup.getGroupId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves member delete mode; only a second press leaves the screen. Back
            // always returns true, so the default finish never runs.
            if (headAdapter.isDelMode) {
                headAdapter.changeDelMode();
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        Intent intent = new Intent();
        // Always reports RESULT_OK to the caller, with the reload flag stating whether history was
        // cleared.
        intent.setClassName(this, "com.yuntongxun.rongxin.ui.chatting.ChattingActivity");
        intent.putExtra(EXTRA_RELOAD, mClearChatmsg);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs when onCreate finished early and never registered; clearing the references
        // afterwards makes later null checks in the callbacks fail fast.
        GroupMemberService.removeListener(this);
        GroupService.removeListener(this);
        if (headAdapter != null) {
            headAdapter = null;
        }
        mGroup = null;
        mPostingdialog = null;
        System.gc();
    }

    /**
     * Sizes a ListView to show all rows without scrolling. Each row is measured with unspecified
     * specs and the heights are summed, then the divider height is added (count + 2) times: 3 rows
     * of 40px with a 1px divider give 120 + 5 = 125. The list's layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 2));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
        getActivityLayoutView().invalidate();
    }

    /**
     * Starts the text editor for the name (type 4) or the notice (any other type); type 6 only
     * records the mode and returns.
     */
    private final class OnItemClickListener implements View.OnClickListener {
        private int mType;

        public OnItemClickListener(int type) {
            this.mType = type;
        }

        @Override
        public void onClick(View v) {
            // Stored in the activity so that onActivityResult, which has no other way to know, can
            // tell which field the edited text belongs to.
            mEditMode = mType;
            if (mEditMode == 6) {
                return;
            }

            Intent intent = new Intent(GroupInfoActivity.this, EditConfigureActivity.class);

            if (mEditMode == 4) {
                // Disabling the tapped row blocks a second launch until onActivityResult
                // re-enables it.
                mNameItem.setEnabled(false);
                intent.putExtra("edit_title", getString(R.string.group_title_name));
                intent.putExtra("edit_default_data", mGroup.getName());
            } else {
                mNoticeItem.setEnabled(false);
                intent.putExtra("edit_title", getString(R.string.str_group_notice_tips));
                intent.putExtra("edit_default_data", mGroup.getDeclare());
            }
            intent.putExtra("is_owner", isOwner());
            startActivityForResult(intent, 10);
        }
    }

    /**
     * For owners the last two grid cells are controls: in a grid of 6 cells, position 4 adds
     * members and position 5 toggles delete mode. Delete mode is refused when the group has one
     * member. Add runs only if the plugin manager has a picker listener, which receives the
     * current member ids and reports picks back through returnIds.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isOwner()) {
                if (position == parent.getCount() - 2) { // 添加
                    if (IMPluginManager.getManager().onReturnIdsClickListener != null) {
                        String[] userIds = IMPluginManager.getManager().getGroupMember(groupId);
                        IMPluginManager.getManager().onReturnIdsClickListener.onReturnIdsClick(GroupInfoActivity.this, RETURN_TYPE.ADDMEMBER_USERID, GroupInfoActivity.this, userIds);
                    }
                    return;
                } else if (position == parent.getCount() - 1) {
                    if (mGroup.getCount() == 1) {
                        return;
                    }
                    headAdapter.changeDelMode();
                    return;
                }
            }
            // A null item at position 0 stands for the current user; null at any other position is
            // ignored.
            ECGroupMember at = (ECGroupMember) parent.getItemAtPosition(position);
            if (at == null) {
                if (position == 0) {
                    at = new ECGroupMember();
                    try {
                        at.setVoipAccount(AppMgr.getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
            IMPluginHelper.initAvatarClickListener(GroupInfoActivity.this, at.getVoipAccount());
        }
    };

    /**
     * Ignores the owner's own cell. Otherwise it offers two actions, with the first label chosen
     * by whether the member is banned: option 0 goes to doSetMemberSpeakStatus and option 1
     * removes the member through the adapter.
     */
    private final AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final ECGroupMember item = headAdapter.getItem(position);
            if (item.getVoipAccount().equals(mGroup.getOwner())) {
                return true;
            }
            final ECListDialog listDialog = new ECListDialog(GroupInfoActivity.this, item.isBan() ? new String[]{getString(R.string.str_group_speak_enable), getString(R.string.str_group_remove)}
                    : new String[]{getString(R.string.str_group_speak_disenable), getString(R.string.str_group_remove)});
            listDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    if (position == 0) {
                        doSetMemberSpeakStatus(item);
                    } else if (position == 1) {
                        headAdapter.doRemoveMember(GroupInfoActivity.this, item);
                    }
                }
            });
            listDialog.setTitle("操作");
            listDialog.show();
            return true;
        }
    };

    private int mEditMode = -1;
    private TextView mMiddleButton;

    private void doSetMemberSpeakStatus(ECGroupMember at) {
        // A banned member gets the unspeak prompt, otherwise the speak prompt; both embed the
        // member's display name.
        String title = getString(R.string.str_group_member_speak_tips, at.getDisplayName());
        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(GroupInfoActivity.this, at.isBan() ? getString(R.string.str_group_member_unspeak_tips, at.getDisplayName()) : title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProcessDialog(getString(R.string.im_login_posting_submit));
                    }
                });
        buildAlert.setTitle(R.string.app_tip);
        buildAlert.show();
    }

    @Override
    public void onSyncGroup() {

    }

    @Override
    public void onSyncGroupInfo(String groupId) {
        // Rereads the group from the database and takes the notification flag from the user
        // setting. If no setting exists the flag defaults to true, so the switch shows on.
        dismissPostingDialog();
        if (null == mGroup || !mGroup.getGroupId().equals(groupId)) {
            return;
        }
        mGroup = DBECGroupTools.getInstance().getECGroup(groupId);
        RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getUserSetting(groupId);
        boolean newMsgNotification = true;
        if(null != userSetting){
            newMsgNotification = userSetting.getNewMsgNotification();
        }
        mGroup.setIsNotice(newMsgNotification);
        refeshGroupInfo();

    }

    @Override
    public void onGroupDel(String sGroupId) {
        // Unlike the other callbacks, the id check comes before the dialog is dismissed, so a
        // delete event for another group leaves the dialog open.
        if (null == mGroup || !mGroup.getGroupId().equals(sGroupId)) {
            return;
        }
        dismissPostingDialog();
        ECGroup ecGroup = DBECGroupTools.getInstance().getECGroup(mGroup.getGroupId());
        Intent intent = new Intent();
        intent.setClassName(this, "com.yuntongxun.rongxin.ui.chatting.ChattingActivity");
        intent.putExtra(EXTRA_QUEIT, true);
        setResult(RESULT_OK, intent);
        // Whether or not the group is still in the local table, the screen finishes with the quit
        // result set.
        if (null == ecGroup) {
            finish();
            return;
        }
        finish();
    }

    @Override
    public void onError(ECError ecError) {
        dismissPostingDialog();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
