/*
 * Chat screen for one recipient id taken from the launching intent. It hosts a ChattingFragment
 * and passes it the intent's extras as arguments. Before the fragment is added, onCreate adds to
 * those extras a message time, a flag and the "+" panel items. The panel items are built-in
 * entries plus custom IMPanel entries from IMPluginManager, filtered by chat type. Recipient ids
 * beginning with "g" are handled as groups, and everything else gets an online-status lookup whose
 * result becomes the top bar subtitle. Panel clicks, key events and results from the contact
 * picker and info screens are routed back through this activity to the fragment or to the plugin
 * listeners.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.ui.OnGetViewListener;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.bean.IMPanel;
import com.yuntongxun.plugin.im.manager.port.OnIMPanelClickListener;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.contact.MultiTalkSelectContactUI;
import com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo;
import com.yuntongxun.plugin.im.ui.group.GroupInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * IMUI的聊天界面
 */
public class ChattingActivity extends RongXinFragmentActivity implements
        OnGetViewListener ,ChattingFragment.OnChattingAttachListener{

    /**
     * Log tag for this screen's messages.
     */
    private static final String TAG = "RongXin.ChattingActivity";
    private ChattingFragment mChattingFragment;
    /**
     * Recipient id read from the extras in onCreate. isPeerChat, the status lookup and the top bar
     * all depend on it, so it must be set before they run.
     */
    private String mRecipients;
    public static final String MsgTime = "msgtime";
    /**
     * Display name from the "contact_user" extra, shown as the top bar title.
     */
    private String name ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Without a recipient there is nothing to show, so the activity finishes and returns
        // before any layout or fragment is created.
        String recipients = getIntent().getStringExtra("recipients");
        if(recipients == null) {

            finish();
            LogUtil.e(TAG, "recipients is null !!");
            return;
        }

        View view = View.inflate(this, R.layout.chattingui_activity_container,
                null);
        setContentView(view);
        mChattingFragment = new ChattingFragment();
        Bundle mBundle = getIntent().getExtras();
        long msgtime = getIntent().getLongExtra(MsgTime,0);
        if(mBundle != null) {
            // mRecipients must be assigned before initChatToolItem and aysnUserState, since both
            // branch on isPeerChat.
            this.mRecipients = mBundle.getString("recipients");
            this.name = mBundle.getString("contact_user") ;
            // The extras Bundle is reused as the fragment's arguments, so every value put into it
            // here, including the "item" list from initChatToolItem, reaches the fragment.
            mBundle.putLong(MsgTime, msgtime);
            mBundle.putBoolean("from_chatting_activity", true);
            initChatToolItem(mBundle);
            mChattingFragment.setArguments(mBundle);
            LogUtil.e(TAG, "start im to id is "+ this.mRecipients +" name is " + this.name);
        } else {

            mChattingFragment.setArguments(null);
        }
        //异步请求对方状态
        aysnUserState();

        // The fragment goes into the root view of the inflated container layout, using that view's
        // id.
        getSupportFragmentManager().beginTransaction()
                .add(view.getId(), mChattingFragment).commit();
        onActivityCreate();
    }

    /**
     * 初始化聊天+界面
     *
     * @param bundle
     */
    public void initChatToolItem(Bundle bundle) {
        // Builds the "+" panel under the "item" key of the given bundle. Group ids ("g" prefix)
        // get five built-in entries plus custom panels typed BOTH or GROUPCHAT. Other ids also get
        // the burn-message entry, plus custom panels typed BOTH or SINGLECHAT. Built-in entries
        // carry only a text resource, so AppPanelControl supplies their icons. Custom entries
        // carry a name and an icon.
        AppPanelControl.Item[] panelToolItem = null;
        ArrayList<AppPanelControl.Item> items = new ArrayList<AppPanelControl.Item>();

        // Removes duplicates from the plugin manager's shared panel list in place, before it is
        // read, so repeated registrations add only one entry.
        removeDuplicate(IMPluginManager.getManager().panelList);

        if(isPeerChat()) {

            panelToolItem= new AppPanelControl.Item[] {
                    new AppPanelControl.Item(R.string.app_panel_pic),
                    new AppPanelControl.Item(R.string.app_panel_tackpic),
                    new AppPanelControl.Item(R.string.app_panel_file),
                    new AppPanelControl.Item(R.string.app_panel_richtext),
                    new AppPanelControl.Item(R.string.app_panel_location)
            };

            for(AppPanelControl.Item item : panelToolItem) {
                items.add(item);
            }

            for(IMPanel panel : IMPluginManager.getManager().panelList) {
                if(panel.getPanelType() == IMPanel.PANELTYPE.BOTH||panel.getPanelType() == IMPanel.PANELTYPE.GROUPCHAT){
                    items.add(new AppPanelControl.Item(panel.getPannelName(),panel.getPannelIcon() ));
                }
            }
            bundle.putParcelableArrayList("item",items);
        } else {

             panelToolItem = new AppPanelControl.Item[] {
                     new AppPanelControl.Item(R.string.app_panel_pic),
                     new AppPanelControl.Item(R.string.app_panel_tackpic),
                     new AppPanelControl.Item(R.string.app_panel_file),
                     new AppPanelControl.Item(R.string.app_panel_richtext),
                     new AppPanelControl.Item(R.string.app_panel_location),
                     new AppPanelControl.Item(R.string.app_panel_burnmsg)
            };

            for(AppPanelControl.Item item : panelToolItem) {
                items.add(item);
            }
            for(IMPanel panel : IMPluginManager.getManager().panelList) {
                if(panel.getPanelType() == IMPanel.PANELTYPE.BOTH||
                        panel.getPanelType() == IMPanel.PANELTYPE.SINGLECHAT){
                    items.add(new AppPanelControl.Item(panel.getPannelName(), panel.getPannelIcon()));
                }
            }

            bundle.putParcelableArrayList("item", items);
        }
    }

    /**
     * 事件分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment sees each key event first. If it reports the event handled, the activity
        // does not process it further.
        if (mChattingFragment != null) {
            if (mChattingFragment.onKeyDown(event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 异步查询当前用户的在线状态
     */

    public void  aysnUserState() {
        // Only non-group recipients are queried, so group chats keep the subtitle they have.
        if(isPeerChat()) {
            return ;
        }
        ECDevice.getUsersState(new String[]{mRecipients}, new ECDevice.OnGetUsersStateListener() {
            @Override
            public void onGetUsersState(ECError error, ECUserState... ecUserStates) {
                // Result comes back on a listener, so the activity's views may not be ready yet
                // when it runs.
                LogUtil.e("---用户在线状态---" + error.errorCode );
                if(error.errorCode == 200) {
                    // The subtitle starts as the offline string. It changes to "device - network"
                    // only when a returned state has this recipient's id and reports online.
                    String qt = SDKCoreHelper.getContext().getString(R.string.ytx_off_line);

                    for(ECUserState s : ecUserStates) {

                        if(s.getUserId().equals(mRecipients)) {
                            if(s.isOnline()) {
                                qt = DemoUtils.getDeviceWithType(s.getDeviceType())
                                        +" - "
                                        + DemoUtils.getNetWorkWithType(s.getNetworkType());
                            }
                        }
                    }
                    // Both checks guard against the reply arriving before the fragment or the top
                    // bar exists. In that case the status is dropped rather than shown later.
                    if(mChattingFragment == null) {
                        return ;
                    }

                    if(topBarView != null) {
                        topBarView.setMiddleSubTitle(qt);
                    }
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void hideSoftKeyboard() {
        // Hides the keyboard only when some view has focus and is attached to a window, because
        // the call needs that window's token.
        InputMethodManager mInputMethodManager = (InputMethodManager) SDKCoreHelper.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mInputMethodManager) {
            View currentFocus = this.getCurrentFocus();
            if (null != currentFocus && null != currentFocus.getWindowToken()) {
                mInputMethodManager.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(), 0);
            }

        }
    }

    /**
     * 是否群组聊天
     *
     * @return
     */
    public boolean isPeerChat() {
        // True when the id starts with "g" in either case. For example, both "g1001" and "G1001"
        // count as groups, and "u1001" does not.
        return mRecipients != null && mRecipients.toLowerCase().startsWith("g");
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when they come back as RESULT_OK with data.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LogUtil.d(getClass().getName(), "resultCode!= Activity.RESULT_OK||data==null");
            return;
        }
        // Request 26 is the contact picker started from onPanleItemClick. The picked ids go to the
        // listener of the panel named in the result, and the result is dropped if no panel has
        // that name.
        if(requestCode == 26) {
            String [] result = data.getStringArrayExtra("Select_Contact");
            String panelName = data.getStringExtra("panel_event_name");
            OnIMPanelClickListener listener = getOnIMPanelClickListener(panelName);

            if(listener == null) {
                return ;
            }

            listener.onIMPanelClick(this, result);
        }

        // 0x06 matches the info screens started from the top bar's right button. They may ask the
        // chat to close via the quit flag, or to reload after its history was cleared.
        if (requestCode == 0x06) {
            if (data.getBooleanExtra("com.yuntongxun.rongxin_quit", false))
                finish();
            else if (data.getBooleanExtra("com.yuntongxun.rongxin_reload", false))
                mChattingFragment.queryUIMessage();
            return;
        }
    }


    /**
     * Set in initCustomTopBar. It stays null until the fragment supplies a TopBarView, which
     * aysnUserState checks before writing to it.
     */
    private TopBarView topBarView ;
    @Override
    public void initCustomTopBar(CCPFragment fragment) {

        // Only a TopBarView is set up. Any other view from the fragment is left as it is.
        View v = fragment.getTopBarView() ;
        if(v instanceof TopBarView) {
            topBarView = (TopBarView) v;
            // The right button shows the group-details icon for group chats and the detail icon
            // otherwise.
            topBarView.setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, isPeerChat()?R.drawable.title_bar_group_details_01:R.drawable.title_bar_detail,
                    name, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back hides the keyboard before finishing.
                    if (v.getId() == R.id.btn_left) {
                        hideSoftKeyboard();
                        finish();
                    }else  if (v.getId() == R.id.btn_right) {

                        // The right button opens the person or group info screen with request code
                        // 0x6, whose result onActivityResult handles.
                        if(isPeerChat() == false) {
                            Intent intent = new Intent(ChattingActivity.this , SinglePersonInfo.class);
                            intent.putExtra("recipients", mRecipients);
                            startActivityForResult(intent, 0x6);
                        } else {
                            Intent intent = new Intent(ChattingActivity.this , GroupInfoActivity.class);
                            intent.putExtra("group_id", mRecipients);
                            startActivityForResult(intent, 0x6);
                        }

                    }
                }
            });
            // A drawable set on the plugin manager for the matching chat type replaces the default
            // right-button icon.
            if(isPeerChat()) {
                Drawable drawable = IMPluginManager.getManager().mTopBarGroupDrawable;
                if(drawable != null) {
                    topBarView.getRightButton().setImageDrawable(drawable);
                }
            } else{
                Drawable drawable = IMPluginManager.getManager().mTopBarSingleDrawable;
                if(drawable != null) {
                    topBarView.getRightButton().setImageDrawable(drawable);
                }
            }

        }


    }

    @Override
    public int getTitleLayoutId(CCPFragment fragment) {
        return 0;
    }

    @Override
    public boolean onPanleItemClick(final int position, final int index,String panelName) {
        // Panel clicks are routed by panel name, so only custom panels registered in
        // IMPluginManager reach a listener. Any other name returns false straight away.
        OnIMPanelClickListener onIMPanelClickListener = getOnIMPanelClickListener(panelName);
        if(onIMPanelClickListener == null){
            return false;
        }
        // The contact picker opens only for a group chat whose listener asks for contact selection
        // and whose panel name equals the app_panel_wbss string. The picker is limited by the
        // listener's count, and the ids picked come back through request 26. In every other case
        // the listener is called at once with the recipient id. Both paths return false.
        if(isPeerChat()&&onIMPanelClickListener.onPanelSelectContacts(this)&&getString(R.string.app_panel_wbss).equals(panelName)){
            Intent intent = new Intent();
            intent.setClass(SDKCoreHelper.getContext(), MultiTalkSelectContactUI.class);
            intent.putExtra("multi_group_id", mRecipients);
            intent.putExtra("panel_event_name", panelName);
            intent.putExtra("multi_count_limit",onIMPanelClickListener.onPanelSelectLimit());
            startActivityForResult(intent,26);
            return false;
        }else{
            onIMPanelClickListener.onIMPanelClick(this,mRecipients);
            return false;
        }

    }
    /**
     * Returns the listener of the first panel whose name equals eventName. It returns null if the
     * plugin list is null or no name matches.
     */
    OnIMPanelClickListener getOnIMPanelClickListener(String eventName){
        if(IMPluginManager.getManager().panelList == null){
            return null;
        }
        for (IMPanel panel : IMPluginManager.getManager().panelList){
            if(panel.getPannelName().equals(eventName)){
                return panel.getOnImPannelClicklistener();
            }

        }
        return null;
    }

    /**
     * Keeps the first of any panels that share the same name, icon and type, and removes the later
     * ones in place. j runs downward, so a removal never shifts an index that is still to be
     * checked. For example, [A, B, A, A] loses indices 3 and then 2 while i is 0, leaving [A, B].
     */
    public static void removeDuplicate(List<IMPanel> list) {
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i ; j -- ) {
                if (list.get(j).getPannelName().equals(list.get(i).getPannelName())&&
                        list.get(j).getPannelIcon()==(list.get(i).getPannelIcon())&&
                        list.get(j).getPanelType()==(list.get(i).getPanelType())) {
                    list.remove(j);
                }
            }
        }

    }
}
