/*
 * Shows the user's IM conversations in a pull-to-refresh list and lets the user open, search,
 * clear or mute them. The conversation adapter observes the conversation database only between
 * onResume and onPause. Broadcasts for group sync, session deletion and SDK connection changes
 * either refresh that adapter or update a network-warning banner. Typing in the search view swaps
 * in a message-search adapter filled by a background query, and clearing the text swaps the
 * conversation adapter back; the mSearching flag decides which adapter a tap is resolved against.
 * Long-pressing a conversation opens a menu whose item index selects the clear or
 * notification-toggle action.
 */
package com.lorvario.wardrobe.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvario.wardrobe.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.base.CCPPullToRefreshListView;
import com.yuntongxun.plugin.common.common.dialog.ECListDialog;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.view.SearchView;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnUpdateMsgUnreadCountsListener;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.UITabFragment;
import com.yuntongxun.plugin.im.ui.conversation.SearchedConsListAdapter;
import com.yuntongxun.plugin.im.ui.conversation.SearchedMsgDetailListActivity;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.im.view.NetWarnBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationListFragment1 extends UITabFragment implements CCPListAdapter.OnListAdapterCallBackListener, SearchView.SearchContentChangeListener {

    private static final String TAG = "RongXin.ConversationListFragment1";
    /**
     * Fragment argument key read in onActivityCreated; when it is false the top bar is hidden, and
     * when it is absent or there are no arguments the bar stays visible.
     */
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";
    /** 会话列表*/
    private ConversationAdapter1 mAdapter;
    /** 搜索列表*/
    private SearchedConsListAdapter mSearchAdapter;

    /**
     * Set in onAttach from the host activity or the parent fragment; it stays null when neither
     * implements the listener.
     */
    private OnUpdateMsgUnreadCountsListener mAttachListener;

    /** 列表*/
    private ListView mListView;
    /** 下拉列表控件*/
    private CCPPullToRefreshListView mPullRefreshListView;

    /** 网络异常提示*/
    private NetWarnBannerView mBannerView;

    /** 搜索*/
    private SearchView searchLayout;
    /** 搜索中*/
    private boolean mSearching = false;

    /** 弹出框*/
    private ECProgressDialog mPostingdialog;

    /** 空列表视图*/
    private ImageView emptyView;
    /** 语音会议入口*/
    private View voice_meeting;
    /** 视频会议入口*/
    private View video_meeting;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and adapters must exist before the receiver is registered, because handleReceiver
        // touches mAdapter and the banner.
        initView();
        String[] viewActions = new String[] {
                "com.yuntongxun.rongxin.ACTION_SYNC_GROUP",
                "com.yuntonxun.ecdemo.ACTION_SESSION_DEL",
                "com.yuntongxun.Intent_Action_SDK_CONNECT",
        };
        // Each of these three actions has a branch in handleReceiver; an action added here without
        // a matching branch only reaches the superclass handler.
        registerReceiver(viewActions);
        boolean showTitle = true;
        if(getArguments() != null) {
            showTitle = getArguments().getBoolean(EXTRA_SHOW_TITLE, true);
        }
        getTopBarView().setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_conversation;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchLayout.setHintText("搜索");
        // The adapter is registered as a database observer only while the fragment is resumed and
        // is unregistered in onPause. notifyChange then reloads the list so changes made while
        // paused are shown.
        DBRXConversationTools.getInstance().registerObserver(mAdapter);
        mAdapter.notifyChange();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unread-count updates reach the host activity or the parent fragment that implements the
        // listener; otherwise OnListAdapterCallBack does nothing.
        if(context instanceof OnUpdateMsgUnreadCountsListener) {
            mAttachListener = (OnUpdateMsgUnreadCountsListener) context;
        } else if(getParentFragment() instanceof OnUpdateMsgUnreadCountsListener) {
            mAttachListener = (OnUpdateMsgUnreadCountsListener) getParentFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DBRXConversationTools.getInstance().unregisterObserver(mAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Init view with find & set onClick listeners
     */
    private void initView() {
        // On a repeated call this detaches the old adapter and banner from the earlier list before
        // the views are looked up and wired again.
        if(mListView != null) {
            mListView.setAdapter(null);
            if(mBannerView != null) {
                mListView.removeHeaderView(mBannerView);
            }
        }

        mPullRefreshListView = (CCPPullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setListView(getActivity(), R.layout.local_contact, false);
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDrawingCacheEnabled(false);
        mListView.setScrollingCacheEnabled(false);

        emptyView = (ImageView) findViewById(R.id.empty_conversation_tv);

        // The image is shown automatically while the adapter is empty; searching removes it from
        // the layout in OnSearchContentChange.
        mListView.setEmptyView(emptyView);

        mListView.setOnItemLongClickListener(mOnLongClickListener);
        mListView.setOnItemClickListener(mItemClickListener);
        mBannerView = (NetWarnBannerView) findViewById(R.id.connect_view);
        mBannerView.setVisibility(View.GONE);
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reTryConnect();
            }
        });

        // Passing this as the callback lets the adapter reach OnListAdapterCallBack, which
        // forwards unread-count updates to mAttachListener.
        mAdapter = new ConversationAdapter1(getActivity(), this);
        mSearchAdapter = new SearchedConsListAdapter(this.getActivity());
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);

        searchLayout = (SearchView) findViewById(R.id.search_ll);
        searchLayout.setTextChangeListener(this);

    }

    private void reTryConnect() {
        ECDevice.ECConnectState connectState = com.yuntongxun.plugin.common.SDKCoreHelper.getConnectState();
        // Re-initialising the SDK happens only when there is no state or the last attempt failed,
        // so tapping the banner while connecting or connected does nothing.
        if (connectState == null || connectState == ECDevice.ECConnectState.CONNECT_FAILED){
            SDKCoreHelper.init(getActivity().getApplication());
        }
    }
    
    public void updateConnectState(ECDevice.ECConnectState state) {
        // getString needs an attached fragment, so broadcasts that arrive after detach are
        // ignored.
        if (!isAdded()){
            return;
        }
        SDKCoreHelper.getConnectState();
        // The banner follows the state read from SDKCoreHelper, not the state argument; the
        // argument is only logged. Any state other than the three handled ones leaves the banner
        // as it was.
        ECDevice.ECConnectState connectState = com.yuntongxun.plugin.common.SDKCoreHelper.getConnectState();
        if (connectState == ECDevice.ECConnectState.CONNECTING) {
            mBannerView.setNetWarnText(this.getString(R.string.im_connecting_server));
            mBannerView.setVisibility(View.VISIBLE);
        } else if (connectState == ECDevice.ECConnectState.CONNECT_FAILED) {
            mBannerView.setNetWarnText(this.getString(R.string.im_connect_server_error));
            mBannerView.reconnect(false);
            mBannerView.setVisibility(View.VISIBLE);
        } else if (connectState == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            mBannerView.setVisibility(View.GONE);
            mBannerView.hideWarnBannerView();
        }
        LogUtil.d(TAG , "updateConnectState connect :" + state.name());
    }

    /**
     * Handle context menu item selected events
     *
     * @param menuPosition Currently selected menu item position
     * @return False if the position has no conversation, otherwise null
     */
    private Boolean handleContentMenuClick(int position, int menuPosition) {

        if(mAdapter != null) {
            // ListView positions count header views, so they are subtracted to get the adapter
            // index; with one header, position 3 maps to item 2, and positions 0 and below are
            // headers.
            int headerCount = mListView.getHeaderViewsCount();
            if(position < headerCount) {
                return false;
            }
            final int count = position - headerCount;
            if(mAdapter == null || mAdapter.getItem(count) == null) {
                return false;
            }

            // Get menu item selected data
            RXConversation conversationItem = mAdapter.getItem(count);
            // menuPosition is the index in the array built by buildMenu: 0 is always the delete
            // entry and 1 exists only for joined groups as the notification toggle.
            switch (menuPosition) {
            case 0:// Clear dialogue
                mPostingdialog = new ECProgressDialog(getActivity(), R.string.im_clear_chat);
                mPostingdialog.show();
                try {
                    //删除聊天信息
                    DBRXConversationTools.getInstance().deleteChatting(conversationItem.getSessionId(), false);
                    ToastUtil.showMessage(R.string.im_clear_msg_success);
                    dismissPostingDialog();
                    mAdapter.notifyChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1://Mute notify

                showProcessDialog();
                // The new rule is the opposite of the stored one: a group that currently notifies
                // is set to SILENCE and the toast reports muting, otherwise it is set to NORMAL.
                boolean notify = DBECGroupTools.getInstance().isGroupNotify(conversationItem.getSessionId());

                ECGroupOption option = new ECGroupOption();
                option.setGroupId(conversationItem.getSessionId());
                //设置消息提醒
                option.setRule(notify ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
                // The callback runs after the async group-option request; it refreshes the list so
                // the row shows the new notify state, and it dismisses the dialog opened by
                // showProcessDialog.
                GroupService.setGroupMessageOption(option, new GroupService.GroupOptionCallback() {
                    @Override
                    public void onComplete(String groupId) {
                        if(mAdapter != null) {
                            mAdapter.notifyChange();
                        }
                        ToastUtil.showMessage(notify ? R.string.im_new_msg_mute_notify : R.string.im_new_msg_notify);
                        dismissPostingDialog();
                    }

                    @Override
                    public void onError(ECError error) {
                        dismissPostingDialog();
                        ToastUtil.showMessage(R.string.im_setting_error);
                    }
                });
                break;
            default:
                break;
            }
        }

        return null;
    }


    private void dismissPostingDialog() {
        // Clearing the field after dismissing makes later calls do nothing until a new dialog is
        // created.
        if(mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }
    
    public void setMeetingEntranceVisibility(int voiceVisibility, int videoVisibility) {
        voice_meeting.setVisibility(voiceVisibility);
        video_meeting.setVisibility(videoVisibility);
    }

    private final ListView.OnItemClickListener mItemClickListener = new ListView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The flag picks which adapter the position belongs to, because the same ListView
            // shows either conversations or search results.
            if(!mSearching) {
                if (mAdapter != null) {

                    int headerCount = mListView.getHeaderViewsCount();
                    if(position < headerCount) {
                        return;
                    }
                    final int count = position - headerCount;
                    if(mAdapter == null || mAdapter.getItem(count) == null) {
                        return;
                    }
                    RXConversation conversItem = mAdapter.getItem(count);

                    // These session ids are not ordinary chats: each opens a dedicated activity by
                    // class name instead of the chat screen.
                    if("10089".equals(conversItem.getSessionId())) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.yuntongxun.rongxin.ui.group.GroupNoticeActivity");
                        startActivity(intent);
                        return;
                    }

                    if(UserData.NEW_FRIEND_SENDER.equals(conversItem.getSessionId())) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.yuntongxun.rongxin.ui.friend.NewFriendsActivity");
                        startActivity(intent);
                        return;
                    }

                    if("10086".equals(conversItem.getSessionId())) {
                        Intent intent = new Intent();
                        intent.setClassName(getContext(), "com.yuntongxun.plugin.officialaccount.ui.OfficialAccountSessionListActivity");
                        startActivity(intent);
                        return;
                    }

                    IMPluginManager.getManager().startChatting(getContext(), conversItem.getSessionId());
                }
            } else {
                if (mSearchAdapter != null ) {
                    // Search results use the same header offset; a negative index means a header
                    // was tapped.
                    final int rPosition = position - mListView.getHeaderViewsCount();
                    if (rPosition < 0) {
                        LogUtil.e(getClass().getName(), "rPosition <0");
                        return;
                    } else {
                        Intent intent = new Intent(getActivity(), SearchedMsgDetailListActivity.class);
                        List<ECMessage> item = mSearchAdapter.getItem(rPosition);
                        intent.putExtra("recipients", mSearchAdapter.getMobleNumber(rPosition));
                        // The selected row's message list and its recipient are handed to the
                        // detail screen under the keys "Msg_Ids" and "recipients".
                        intent.putParcelableArrayListExtra("Msg_Ids", (ArrayList<ECMessage>) item);
                        startActivity(intent);
                    }

                }
            }
        }
    };

    private final ListView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

            // Long presses are ignored during search, so the menu only ever targets rows of the
            // conversation adapter.
            if(mAdapter != null && !mSearching) {
                int headerCount = mListView.getHeaderViewsCount();
                if(position < headerCount) {
                    return false;
                }
                final int count = position - headerCount;
                if(mAdapter == null || mAdapter.getItem(count) == null) {
                    return false;
                }
                RXConversation conversation = mAdapter.getItem(count);

                String[] menus = buildMenu(conversation);

                final ECListDialog dialog = new ECListDialog(getActivity(), menus);
                dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Dialog d, int which) {
                        // Only the list position is captured, so handleContentMenuClick looks the
                        // conversation up again when a menu item is chosen.
                        handleContentMenuClick(position, which);
                    }
                });

                if(UserData.NEW_FRIEND_SENDER.equals(conversation.getSessionId())) {
                    dialog.setTitle("新联系人消息");
                } else {
                    dialog.setTitle(conversation.getUsername());
                }
                dialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // open the conversation.
                return true;
            }
            return false;
        }
    };

    @Override
    public void OnListAdapterCallBack() {
        if(mAttachListener != null) {
            mAttachListener.OnUpdateMsgUnreadCounts();
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if("com.yuntongxun.rongxin.ACTION_SYNC_GROUP".equals(intent.getAction())
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction())) {
            if(mAdapter != null) {
                mAdapter.notifyChange();
            }
        } else if("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // The extra is an enum ordinal converted by values()[index]; a broadcast without it
            // falls back to ordinal 1.
            int stateIndex = intent.getIntExtra("state", 1);
            ECDevice.ECConnectState state = ECDevice.ECConnectState.values()[stateIndex];
            updateConnectState(state);
        }
    }

    @Override
    public void OnSearchContentChange(CharSequence s, int start,
                                      int before, int count) {
        // Non-empty text runs a query on every change. Empty text restores the conversation list
        // only when characters were removed (before > 0): deleting the last letter of "a" gives s
        // empty and before 1, so the list is restored.
        if (!TextUtils.isEmpty(s)) {
            mSearching = true;
            // The empty-state image would otherwise cover the search results whenever the
            // conversation list is empty.
            mListView.removeViewInLayout(emptyView);
            serachContact(s.toString());
        } else if (before > 0) {
            mListView.setAdapter(mAdapter);
            mSearching = false;
        }
    }

    /**
     * Searches messages in the background and shows the results.
     *
     * @param searchContent text to search for
     */
    private void serachContact(final String searchContent) {
        ECHandlerHelper workHandler = new ECHandlerHelper();
        // The database query runs off the main thread; the results are then posted back to the UI
        // thread, where the adapters can be touched.
        workHandler.postRunnOnThead(new Runnable() {

            @Override
            public void run() {
                final Map<String, List<ECMessage>> result = DBECMessageTools.getInstance().queryIMessageLike(searchContent);
                final Activity activity = getActivity();
                // The fragment may be detached by the time the query finishes, so the results are
                // dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //仍在搜索时显示搜索列表
                        if (mSearching) {
                            // If the search text was cleared while the query ran, mSearching is
                            // false and the conversation adapter stays in place.
                            mSearchAdapter.setDatas(result);
                            mListView.setAdapter(mSearchAdapter);
                        }
                    }
                });
            }
        });
    }


    // Build context menu items
    private String[] buildMenu(RXConversation conversItem) {
        String[] menu;
        // Session ids starting with "g" in either case are treated as groups. Only a group that
        // exists locally and is still joined gets the second, notify-toggle entry, and its label
        // reflects the current isNotice state.
        if(conversItem != null && conversItem.getSessionId() != null
                && conversItem.getSessionId().toLowerCase().startsWith("g")) {
            ECGroup group = DBECGroupTools.getInstance().getECGroup(conversItem.getSessionId());
            if(group == null || !DBECGroupTools.getInstance().getJoinState(group.getGroupId())) {
                menu = new String[] {
                        getString(R.string.im_main_delete)
                };
            } else {
                if(group.isNotice()) {
                    menu = new String[] {
                            getString(R.string.im_main_delete),
                            getString(R.string.im_menu_mute_notify)
                    };
                } else {
                    menu = new String[] {
                            getString(R.string.im_main_delete),
                            getString(R.string.im_menu_notify)
                    };
                }
            }
        } else {
            menu = new String[] {
                    getString(R.string.im_main_delete)
            };
        }
        return menu;
    }



    void showProcessDialog() {
        // The dialog is kept in mPostingdialog so the group-option callbacks can close it through
        // dismissPostingDialog.
        mPostingdialog = new ECProgressDialog(getActivity(),
                R.string.im_login_posting_submit);
        mPostingdialog.show();
    }

}
