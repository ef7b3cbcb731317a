/*
 * Shows the chat conversation list in a tab, with its rows loaded by a ConversationAdapter. That
 * adapter is registered as an observer of the conversation table from onResume to onPause, so it
 * reloads itself whenever the table changes. Tapping a row opens a chat, or a dedicated screen for
 * a few fixed session ids; a long press offers to delete the conversation or toggle group
 * notifications. Typing in the search view sets mSearching and swaps the list to a search adapter
 * filled by a background message query, and clearing the text swaps it back. Broadcasts for group
 * sync and session deletion refresh the list, and SDK connect broadcasts drive a status banner
 * that retries the connection when tapped.
 */
package com.yuntongxun.plugin.im.ui.chatting.fragment;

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
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnUpdateMsgUnreadCountsListener;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.UITabFragment;
import com.yuntongxun.plugin.im.ui.conversation.ConversationAdapter;
import com.yuntongxun.plugin.im.ui.conversation.SearchedConsListAdapter;
import com.yuntongxun.plugin.im.ui.conversation.SearchedMsgDetailListActivity;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.im.view.NetWarnBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter callback so it can pass unread-count changes on to the host activity, and
 * the search listener so it can switch between the conversation list and search results.
 */
public class ConversationListFragment extends UITabFragment implements CCPListAdapter.OnListAdapterCallBackListener , SearchView.SearchContentChangeListener {


    private static final String TAG = "RongXin.ConversationListFragment";

	//断网提示
	private NetWarnBannerView mBannerView;

	/**
	 * Set in onAttach only when the host activity implements the listener interface; otherwise it
	 * stays null and OnListAdapterCallBack does nothing.
	 */
	private OnUpdateMsgUnreadCountsListener mAttachListener ;
    /**
     * 列表容器
     */
    private CCPPullToRefreshListView mPullRefreshListView;
    /**
     * Inner list of the pull-to-refresh container; click positions from it include header views,
     * so every handler subtracts getHeaderViewsCount() before indexing an adapter.
     */
    private ListView mListView;
    /**
     * 会话列表适配器
     */
    private ConversationAdapter mAdapter;
    /**
     * Progress dialog shared by the delete and group-option actions; dismissPostingDialog sets it
     * back to null after dismissing it.
     */
    private ECProgressDialog mPostingdialog;
    /**
     * 无数据提示布局
     */
    private ImageView emptyView;

    /**
     * 语音会议按钮
     */
    private View voice_meeting;
    /**
     * 视频会议按钮
     */
    private View video_meeting;
    private SearchView searchLayout;
    private SearchedConsListAdapter mSearchAdapter;
    /**
     * True while the search box holds text; it decides which adapter the click handler reads from,
     * and it stops a late search result from replacing the conversation list.
     */
    private boolean mSearching = false;

    /**
     * Argument key; when its value is false the top bar is hidden, and a missing arguments bundle
     * or missing key counts as true.
     */
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";


    @Override
    public int getLayoutId() {
        return R.layout.ytx_conversation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built before the receivers are registered, so a broadcast that arrives at once
        // finds mAdapter and mBannerView already set.
        initView();
        registerReceiver(new String[]{"com.yuntongxun.rongxin.ACTION_SYNC_GROUP"
                , "com.yuntonxun.ecdemo.ACTION_SESSION_DEL", "com.yuntongxun.Intent_Action_SDK_CONNECT"});
        boolean isShowTitle = true ;
        if(getArguments() != null){
            isShowTitle = getArguments().getBoolean(EXTRA_SHOW_TITLE, true) ;
        }
        if(!isShowTitle){
            getTopBarView().setVisibility(View.GONE);
        }else{
            getTopBarView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        searchLayout.setHintText("搜索");
        // Paired with the unregister in onPause so the adapter only listens while the fragment is
        // visible; notifyChange then picks up changes made while it was paused.
        DBRXConversationTools.getInstance().registerObserver(mAdapter);
        mAdapter.notifyChange();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if(activity instanceof OnUpdateMsgUnreadCountsListener){
            mAttachListener = (OnUpdateMsgUnreadCountsListener) activity;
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
     * 初始化列表
     */
    private void initView() {
        // On re-initialisation, detaches the old adapter and banner header from the previous list
        // before the new views are looked up.
        if (mListView != null) {
            mListView.setAdapter(null);
            if (mBannerView != null) {
                mListView.removeHeaderView(mBannerView);
            }
        }


        mPullRefreshListView = ((CCPPullToRefreshListView) findViewById(R.id.pull_refresh_list));
        mPullRefreshListView.setListView(getActivity(), R.layout.local_contact, false);
        mListView = mPullRefreshListView.getRefreshableView();

        mListView.setDrawingCacheEnabled(false);
        mListView.setScrollingCacheEnabled(false);


        //空界面显示
        emptyView = (ImageView) findViewById(R.id.empty_conversation_tv);
        // ListView shows this image whenever the adapter reports zero rows.
        mListView.setEmptyView(emptyView);
        mListView.setOnItemLongClickListener(mOnLongClickListener);
        mListView.setOnItemClickListener(mItemClickListener);

		//连接状态
		mBannerView = (NetWarnBannerView) findViewById(R.id.connect_view);
		mBannerView.setVisibility(View.GONE);
		mBannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reTryConnect() ;
			}
		});
        // The adapter gets this fragment as its callback listener, so its updates come back
        // through OnListAdapterCallBack; one search adapter is created here and reused for every
        // search.
        mAdapter = new ConversationAdapter(getActivity(), this);
        mSearchAdapter = new SearchedConsListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);
        searchLayout = (SearchView) findViewById(R.id.search_ll);
        searchLayout.setTextChangeListener(this);

    }

	/**
	 * 连接断开后尝试重新连接服务器
	 * */
	private void reTryConnect(){
		// Reinitialises the SDK only when no state is known or the last attempt failed; while
		// connecting or connected, a tap on the banner has no effect.
		ECDevice.ECConnectState connectState = SDKCoreHelper.getConnectState();
		if(connectState == null || connectState == ECDevice.ECConnectState.CONNECT_FAILED){
			SDKCoreHelper.init(getActivity().getApplication());
		}
	}

	/**
	 * 更新连接状态回调
	 * */
	public void updateConnectState(ECDevice.ECConnectState state){

        // Returns early when the fragment is not attached, because getString and the banner both
        // need an attached fragment.
        if(!isAdded()){
            return ;
        }
		// The banner follows the state read from SDKCoreHelper at this moment; the state argument
		// is only written to the log.
		ECDevice.ECConnectState connect =SDKCoreHelper.getConnectState();
		connect = SDKCoreHelper.getConnectState();
		// CONNECTING and CONNECT_FAILED show the banner with matching text, CONNECT_SUCCESS hides
		// it, and any other state leaves it as it is.
		if(connect == ECDevice.ECConnectState.CONNECTING) {
			mBannerView.setNetWarnText(getString(R.string.im_connecting_server));
			mBannerView.setVisibility(View.VISIBLE);
		}else if(ECDevice.ECConnectState.CONNECT_FAILED == connect) {
			mBannerView.setNetWarnText(getString(R.string.im_connect_server_error));
			mBannerView.reconnect(false);
			mBannerView.setVisibility(View.VISIBLE);

        }else if(connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            mBannerView.setVisibility(View.GONE);
            mBannerView.hideWarnBannerView();
        }
		LogUtil.d(TAG, "updateConnectState connect :" + state.name());
    }

    /**
     * 列表item点击事件
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            if (!mSearching) {
                if (mAdapter != null) {

                    // Clicks on header rows are ignored; with one header, list position 3 maps to
                    // adapter row 2.
                    int header = mListView.getHeaderViewsCount();
                    if (position < header) {
                        return;
                    }

                    int rPosition = position - header;
                    if (mAdapter == null) {
                        return;
                    }
                    if (mAdapter.getItem(rPosition) == null) {
                        return;
                    }
                    final RXConversation conversation = mAdapter.getItem(rPosition);
                    // Fixed session ids open their own screens by class name instead of a chat,
                    // and each branch returns so startChatting is skipped.
                    if ("10089".equals(conversation.getSessionId())) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.yuntongxun.rongxin.ui.group.GroupNoticeActivity");
                        startActivity(intent);
                        return;
                    }

                    if (UserData.NEW_FRIEND_SENDER.equals(conversation.getSessionId())) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.yuntongxun.rongxin.ui.friend.NewFriendsActivity");
                        startActivity(intent);

                        return;
                    }

                    if("10086".equals(conversation.getSessionId())){
                        Intent intent = new Intent();
                        intent.setClassName(getContext(), "com.yuntongxun.plugin.officialaccount.ui.OfficialAccountSessionListActivity");
                        startActivity(intent);

                        return;
                    }
                    // Every other session opens the chat screen through the plugin manager.
                    IMPluginManager.getManager().startChatting(getContext(), conversation.getSessionId());


                }
            } else {
                if (mSearchAdapter != null) {
                    // In search mode each row holds the matched messages for one contact; they go
                    // to the detail screen together with that contact's number.
                    int rPosition = position - mListView.getHeaderViewsCount();
                    if(rPosition < 0){
                        LogUtil.e(getClass().getName(), "rPosition <0");
                        return ;
                    }
                    Intent intent = new Intent(getActivity(), SearchedMsgDetailListActivity.class);
                    List<ECMessage> list = mSearchAdapter.getItem(rPosition);
                    intent.putExtra("recipients", mSearchAdapter.getMobleNumber(rPosition));
                    intent.putParcelableArrayListExtra("Msg_Ids", (ArrayList) list);
                    startActivity(intent);
                }
            }

        }

    };

    private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            // A long press only acts in conversation mode; returning false lets the system handle
            // it otherwise.
            if (mAdapter != null && !mSearching) {
                int rPosition = position - mListView.getHeaderViewsCount();
                if (rPosition < 0) {
                    return false;
                }


                int positionX = position - mListView.getHeaderViewsCount();

                if ((mAdapter == null)) {
                    return false;
                }

                if ((mAdapter.getItem(positionX) == null)) {
                    return false;
                }
                final RXConversation obj = mAdapter.getItem(positionX);
                final String[] items = buildMenu(obj);

                ECListDialog dialog = new ECListDialog(getActivity(), items);
                dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Dialog d, int which) {
                        // Passes the raw list position rather than rPosition, because
                        // handleContentMenuClick subtracts the header count itself.
                        handleContentMenuClick(position, which);
                    }
                });

                if (UserData.NEW_FRIEND_SENDER.equals(obj.getSessionId())) {
                    dialog.setTitle("新联系人消息");
                } else {
                    dialog.setTitle(obj.getUsername());
                }

                dialog.show();
                return true;
            }
            return false;
        }
    };

    /**
     * Maps a menu index to an action for the row at a raw list position: 0 deletes and 1 toggles
     * group notifications, matching buildMenu, where delete is always first. Returns false for
     * header or empty rows and null after handling an index.
     */
    private Boolean handleContentMenuClick(int position, int index) {
        if (mAdapter != null) {

            // fix header view
            int AdapterPosition = mListView.getHeaderViewsCount();
            if (position < AdapterPosition) {
                return false;
            }
            int rPosition = position - AdapterPosition;
            if ((mAdapter == null)) {
                return false;
            }

            if ((mAdapter.getItem(rPosition) == null)) {
                return false;
            }
            RXConversation obj = mAdapter.getItem(rPosition);
            switch (index) {
                case 0://删除会话
                    mPostingdialog = new ECProgressDialog(getActivity(), R.string.im_clear_chat);
                    mPostingdialog.show();

                    try {
                        // The toast, the dialog dismissal and the list refresh run only if this
                        // deletion does not throw.
                        DBRXConversationTools.getInstance().deleteChatting(obj.getSessionId(), false);
                        ToastUtil.showMessage(R.string.im_clear_msg_success);
                        dismissPostingDialog();
                        mAdapter.notifyChange();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://屏蔽群通知
                    showProcessDialog();
                    // Requests the opposite of the current setting: a group that notifies is set
                    // to SILENCE and a silenced one to NORMAL. The captured flag also picks the
                    // success toast.
                    final boolean notify = DBECGroupTools.getInstance().isGroupNotify(obj.getSessionId());
                    ECGroupOption option = new ECGroupOption();
                    option.setGroupId(obj.getSessionId());
                    option.setRule(notify ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
                    // Both outcomes dismiss the progress dialog; only success refreshes the list.
                    GroupService.setGroupMessageOption(option, new GroupService.GroupOptionCallback() {

                        @Override
                        public void onComplete(String target) {
                            if (mAdapter != null) {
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

        // Returns early when there is no dialog or it is already hidden, so repeated calls do
        // nothing.
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    /**
     * 设置语音会议、视频会议按钮是否显示
     */
    public void setMeetingEntranceVisibility(int voice, int video) {
        voice_meeting.setVisibility(voice);
        video_meeting.setVisibility(video);
    }

    @Override
    public void OnListAdapterCallBack() {

        if(mAttachListener != null) {
            mAttachListener.OnUpdateMsgUnreadCounts();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
		/**
		 * 群组同步或会话删除后需要更新会话列表
		 * */
        super.handleReceiver(context, intent);
        if("com.yuntongxun.rongxin.ACTION_SYNC_GROUP".equals(intent.getAction())
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction())) {
            if (mAdapter != null)
                mAdapter.notifyChange();
        }else if("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())){
			// The int extra indexes ECConnectState.values() and falls back to ordinal 1 when
			// absent.
			updateConnectState(ECDevice.ECConnectState.values()[intent.getIntExtra("state", 1)]);
		}

    }

    @Override
    public void OnSearchContentChange(CharSequence s, int start, int before, int count) {
        // Non-empty text starts a new search on every change; empty text restores the conversation
        // adapter only when characters were removed (before > 0).
        if (!TextUtils.isEmpty(s)) {
            mSearching = true;
            mListView.removeViewInLayout(emptyView);
            serachContact(s.toString());

        } else if(before > 0){
        	mListView.setAdapter(mAdapter);
        	mSearching = false;
        }

    }

    /**
     * Runs the query off the UI thread, then applies it on the UI thread only if an activity is
     * still attached and mSearching is still true.
     */
    private void serachContact(final String searchContent) {
        ECHandlerHelper handler = new ECHandlerHelper();
        handler.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                final Map result = DBECMessageTools.getInstance().queryIMessageLike(searchContent);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mSearching){
                            mSearchAdapter.setDatas(result);
                            mListView.setAdapter(mSearchAdapter);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the long-press menu, with delete always as item 0. A notification item is added only
     * for ids starting with "g" in either case whose group is stored locally and joined, and it
     * reads "mute" when isNotice() is true. Example: joined group "G12" with notices on gives
     * delete and mute.
     */
    private String[] buildMenu(RXConversation conversation) {
        if (conversation == null) {
            return new String[]{getString(R.string.im_main_delete)};
        }

        if (conversation.getSessionId() == null|| !conversation.getSessionId().toLowerCase().startsWith("g")) {
            return new String[]{getString(R.string.im_main_delete)};
        }

        ECGroup group = DBECGroupTools.getInstance().getECGroup(conversation.getSessionId());
        if (group == null || !DBECGroupTools.getInstance().getJoinState(group.getGroupId())) {
            return new String[]{getString(R.string.im_main_delete)};
        }

        if (group.isNotice()) {
            return new String[]{getString(R.string.im_main_delete), getString(R.string.im_menu_mute_notify)};
        }

        return new String[]{getString(R.string.im_main_delete), getString(R.string.im_menu_notify)};
    }



	/**
     * 显示提交中的进度框
	 */
    void showProcessDialog() {
        // Replaces mPostingdialog with a new dialog; dismissPostingDialog later closes this one.
        mPostingdialog = new ECProgressDialog(getActivity(), R.string.im_login_posting_submit);
        mPostingdialog.show();
    }


}
