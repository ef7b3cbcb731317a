/*
 * Activity showing the settings of a one-to-one chat with the id passed in the "recipients" intent
 * extra. It shows the avatar and name, and lets the user toggle new-message notification and
 * sticky-top, clear chat history, open the chat-record screen, or add members to start a group
 * chat. initView reads the extra and wires the listeners, then initBaseChatEnableSetting loads the
 * stored RXUserSetting. The toggles, the clear step and the group-creation callbacks persist or
 * act on that same id. Each back path goes through goBack, which returns mClearChatmsg to the
 * caller; the clear and group-creation flows share mPostingdialog through dismissPostingDialog.
 */
package com.yuntongxun.plugin.im.ui.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.bean.RETURN_TYPE;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.ui.chatting.SelectChatInfoActivity;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

/**
 * 单聊信息页面
 */
public class SinglePersonInfo extends BaseECSuperActivity implements View.OnClickListener {

    /**
     * Avatar view; a click hands recipients to IMPluginHelper.initAvatarClickListener.
     */
    private ImageView head;
    /**
     * Switch whose checked state mirrors the stored newMsgNotification flag for recipients.
     */
    private SettingItem mNewsNotify;
    private SettingItem mTopChat;
    private static final String TAG = LogUtil.getLogUtilsTag(SinglePersonInfo.class);

    /**
     * Chat partner id from the intent; every database lookup and write here is keyed on it, and a
     * null value closes the activity in initView.
     */
    private String recipients;
    /**
     * Progress dialog used by both the clear-history and group-creation flows;
     * dismissPostingDialog sets it back to null.
     */
    private ECProgressDialog mPostingdialog;
    private TextView nameTV;
    private ImageView add;

    // 是否清空了聊天记录
    private boolean mClearChatmsg = false;
    private boolean isBurnAfterRead;
    private RXUserSetting mUserSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The top bar is configured only when it is a TopBarView, passing this as the click
        // listener so the back button reaches onClick as btn_left.
        if (getTopBarView() instanceof TopBarView) {
            getTopBarView().setTopBarToStatus(1,
                    R.drawable.ytx_topbar_back_bt
                    , -1,
                    getString(R.string.str_single_info_title, "1"), this);
        }
        initView();
    }

    private void initView() {
        recipients = getIntent().getStringExtra("recipients");      
        // Finishing before any view lookup means no listener is ever wired with a null id.
        if (null == recipients) {
            finish();
            return;
        }
        mNewsNotify = (SettingItem) findViewById(R.id.news_notify);
        mTopChat = (SettingItem) findViewById(R.id.top_chat);
        head  = (ImageView) findViewById(R.id.member_head);
        head.setOnClickListener(this);
        IMPluginHelper.initAvatarBindCallBack(this, head, recipients);
        nameTV = (TextView) findViewById(R.id.member_name);
        IMPluginManager.getManager().getDisplayNamebyId(recipients,nameTV);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);

        // The switch is toggled before isChecked is read, so the new state is stored. The setting
        // is re-read from the database on each click and the username set again, so the update
        // targets the row for recipients.
        mNewsNotify.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNewsNotify.toggle();
                RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getUserSetting(recipients);
                userSetting.setNewMsgNotification(mNewsNotify.isChecked());
                userSetting.setUsername(recipients);
                DBRXUserSettingTools.getInstance().update(userSetting);

            }
        });
        mTopChat.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTopChat.toggle();
                RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getUserSetting(recipients);
                userSetting.setStickyTop(mTopChat.isChecked());
                // The update time is stored as a string of current milliseconds.
                userSetting.setUpdateTime(System.currentTimeMillis() + "");
                userSetting.setUsername(recipients);
                DBRXUserSettingTools.getInstance().update(userSetting);
            }
        });

        findViewById(R.id.clear_msg).setOnClickListener(this);
        findViewById(R.id.select_chatinfo).setOnClickListener(this);
        // Must run after mNewsNotify and mTopChat are found, since it sets their checked state.
        initBaseChatEnableSetting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_person_info;
    }

    /**
     * Opens SelectChatInfoActivity for the same recipients, then finishes this screen so backing
     * out of it does not return here.
     */
    private void handleReadChatRecordsIntent() {
        LogUtil.i(TAG, "handleReadChatRecordsIntent false");
        Intent intent = new Intent(getApplicationContext(), SelectChatInfoActivity.class);
        intent.putExtra("recipients", recipients);
        startActivity(intent);
        finish();
    }

    /**
     * 点击事件
     * 
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id; member_head is checked again for a non-null recipients even
        // though initView already guarantees it.
        final int id = view.getId();
        if (id == R.id.btn_left) {
            goBack();
        } else if (id == R.id.member_head) {
            if (recipients != null) {
                IMPluginHelper.initAvatarClickListener(this, recipients);
            }
        } else if (id == R.id.clear_msg) {
            ECAlertDialog builder = ECAlertDialog.buildAlert(
                    this, R.string.fmt_delcontactmsg_confirm, null, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is shown before the synchronous delete and dismissed on
                            // both the success and the exception path. mClearChatmsg becomes true
                            // only on success, so goBack reports a reload only then.
                            mPostingdialog = new ECProgressDialog(SinglePersonInfo.this,
                                    R.string.im_clear_chat);
                            mPostingdialog.show();
                            try {
                                DBRXConversationTools.getInstance().deleteChatting(recipients,
                                        true);
                                ToastUtil.showMessage(R.string.im_clear_msg_success);
                                mClearChatmsg = true;
                                dismissPostingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissPostingDialog();
                            }
                        }

                    });
            builder.setTitle(R.string.app_tip);
            builder.show();
        } else if (id == R.id.select_chatinfo) {
            handleReadChatRecordsIntent();
        } else if (id == R.id.add) {
            // Does nothing unless the host app registered onReturnIdsClickListener; recipients is
            // passed so the picker knows the current partner.
            if(IMPluginManager.getManager().onReturnIdsClickListener !=null) {
                IMPluginManager.getManager().onReturnIdsClickListener.onReturnIdsClick(this, RETURN_TYPE.ADDMEMBER_USERID,new OnReturnIdsCallback() {
                    @Override
                    public void returnIds(String... add) {
                        // Builds the member list as the picked ids followed by the current
                        // partner. For example, add = {"a","b"} gives start =
                        // {"a","b",recipients}, length 3; an empty add gives just {recipients}.
                        String[] start = new String[add.length + 1];
                        for(int i=0; i<add.length; i++) {
                            start[i] = add[i];
                        }
                        start[add.length] = recipients;
                        IMPluginManager.getManager().startChatting(SinglePersonInfo.this, new OnCreateGroupStateListener() {
                            @Override
                            public void onStart() {
                                mPostingdialog = new ECProgressDialog(SinglePersonInfo.this,
                                        R.string.create_group);
                                mPostingdialog.show();
                            }

                            @Override
                            public void onSuccess(Context context, String groupId) {
                                dismissPostingDialog();
                                ToastUtil.showMessage("群组创建成功");
                                // The group name is the current user's nickname followed by a
                                // fixed suffix.
                                String owerName = IMPluginHelper.initNickName(SinglePersonInfo.this, AppMgr.getUserId());
                                String groupName = owerName + "创建的群组";
                                // The conversation is opened only when that group is not already
                                // the current chat. This activity finishes in either case.
                                if (!DBECMessageTools.getInstance().isChattingCurrent(groupId)) {
                                    IMChattingHelper.getInstance().startConversationActivity(context, groupId, groupName);
                                }
                                finish();
                            }

                            @Override
                            public void onFailed(int e) {
                                dismissPostingDialog();
                                // The failure code is shown in brackets and the screen stays open
                                // so the user can retry.
                                ToastUtil.showMessage("群组创建失败[" + e + "]");
                            }
                        }, start);
                    }
                }, recipients);
            }



        }
    }

    /**
     * Returns RESULT_OK to the caller in every case. The extra carries mClearChatmsg so the chat
     * screen can tell whether to reload its messages.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.yuntongxun.rongxin.ui.chatting.ChattingActivity");
        intent.putExtra("com.yuntongxun.rongxin_reload", mClearChatmsg);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through goBack, so the reload flag is returned the same way
        // as from the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. Clearing the field lets the next
     * flow create a fresh dialog.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    /**
     * Loads the stored setting for recipients. An empty username is taken to mean no row exists
     * yet, so one is inserted keyed on recipients; later toggle clicks then update that row.
     */
    private void initBaseChatEnableSetting() {
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getUserSetting(recipients);
        mNewsNotify.setChecked(setting.getNewMsgNotification());
        if (TextUtil.isEmpty(setting.getUsername())) {
            setting.setUsername(recipients);
            DBRXUserSettingTools.getInstance().insert(setting);
        }
        mTopChat.setChecked(setting.getStickyTop());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
