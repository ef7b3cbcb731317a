/*
 * Shows a paged chat history for one talker, with the talker id and group flag read from the
 * launching intent. IMHistoryPresenter fetches each page starting from the text cursor in
 * mLastTime, which is null on the first request. onLoadComplete drops the message already at the
 * top, reverses the page and moves the cursor to its oldest message. It then prepends the page
 * through HistoryMessageListAdapter and restores the scroll position. Pulling down at the top of
 * the list requests the next page, and onLoadFinish enables that after each load. The activity
 * also serves as the MessagePageAble that the adapter and row builders query for the activity,
 * list and click listener.
 */
package com.yuntongxun.plugin.im.ui.history;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.presentercore.presenter.IMHistoryPresenter;
import com.yuntongxun.plugin.im.presentercore.view.IHistoryView;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ChattingListClickListener;
import com.yuntongxun.plugin.im.ui.chatting.listview.ECPullDownView;
import com.yuntongxun.plugin.im.ui.chatting.listview.OnListViewTopListener;
import com.yuntongxun.plugin.im.ui.chatting.listview.OnRefreshAdapterDataListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageHistoryActivity extends BaseECSuperActivity<IHistoryView, IMHistoryPresenter> implements
        IHistoryView, MessagePageAble, IMHistoryPresenter.OnDownloadMessageListener, View.OnClickListener {

    /**
     * Default logger
     */
    private static final String TAG = LogUtil.getLogUtilsTag(MessageHistoryActivity.class);

    /**
     * Intent extra keys for the chat partner id and the group flag.
     */
    public static final String EXTRA_TALKER = "extra_talker";
    public static final String EXTRA_IS_GROUP = "extra_is_group";

    private HistoryMessageListAdapter mAdapter;
    private ChattingListClickListener mChattingListClickListener;
    private ListView mListView;
    private View mListViewHeadView;
    private ECPullDownView mPullDownView;

    /**
     *  刷新指针
     */
    private String mLastTime = null;
    /**
     * 聊天对象
     */
    private String talker;
    /**
     * 是否是群组
     */
    private boolean isGroup = false;
    /**
     * 查询的消息结果
     */
    private List<ECMessage> searchResultList = new ArrayList<>();

    private List<ECMessage> tempAllList = new ArrayList<>();

    /**
     * Message 0 loads searchResultList into the adapter and message 1 loads tempAllList; other
     * codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mAdapter.setData(searchResultList);
                    break;
                case 1:
                    mAdapter.setData(tempAllList);
                    break;
            }
        }
    };

    /**
     * A pull-down refresh requests the next older page with the current cursor.
     */
    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {

        @Override
        public void refreshData() {
            loadHistoryMessage();
        }
    };

    /**
     * The list counts as at its top when the child at the first visible position's index has a top
     * offset of 0. If no child is found there, it counts as not at the top.
     */
    private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {

        @Override
        public boolean getIsListViewToTop() {
            View temp_cur_itemview = mListView.getChildAt(mListView.getFirstVisiblePosition());
            if (temp_cur_itemview != null) {
                return temp_cur_itemview.getTop() == 0;
            }
            return false;
        }
    };

    /**
     * Millisecond-precision format that turns a message time into the text cursor sent to the
     * presenter.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the first load because loadHistoryMessage sends talker and
        // isGroup.
        talker = getIntent().getStringExtra(EXTRA_TALKER);
        isGroup = getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);


        initView();
        loadHistoryMessage();
    }

    private void initView() {
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, -1, getString(R.string.str_history_message), this);

        mChattingListClickListener = new ChattingListClickListener(this);

        mListView = (ListView) findViewById(R.id.chatting_history_lv);

        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setItemsCanFocus(false);
        mListView.setKeepScreenOn(true);
        mListView.setStackFromBottom(false);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);

        // The header takes list position 0, so adapter item n sits at list position n + 1, which
        // the selection calls in onLoadComplete account for.
        mListViewHeadView = getLayoutInflater().inflate(R.layout.ytx_chatting_list_header, null);

        mListView.addHeaderView(mListViewHeadView);

        mPullDownView = (ECPullDownView) findViewById(R.id.chatting_pull_down_view);
        // At first a refresh is not allowed while the top view is closed; onLoadFinish reverses
        // both settings.
        mPullDownView.setTopViewInitialize(true);
        mPullDownView.setIsCloseTopAllowRefersh(false);
        mPullDownView.setHasbottomViewWithoutscroll(true);
        mPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
        mPullDownView.setOnListViewTopListener(mOnListViewTopListener);


        mAdapter = new HistoryMessageListAdapter(this);

        mListView.setAdapter(mAdapter);

    }


    /**
     * Nothing is requested until a presenter exists. The value 2 and the cursor go to the
     * presenter unchanged.
     */
    private void loadHistoryMessage() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.getHistoryMessage(this.isGroup, talker, 2, mLastTime);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_message_history;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter's lists are cleared, the list is detached, and the listeners and pull-down
        // view are dropped.
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
            mListView.setAdapter(null);
        }

        mOnListViewTopListener = null;
        mOnRefreshAdapterDataListener = null;
        mPullDownView = null;

        System.gc();
    }

    /**
     * Creates the presenter on first use and registers this activity for download callbacks.
     */
    @Override
    public IMHistoryPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new IMHistoryPresenter();
            mPresenter.setOnDownloadMessageListener(this);
        }
        return mPresenter;
    }

    @Override
    public void onLoadComplete(List<ECMessage> restList) {
        // For a non-empty page, messages whose id matches the current top row are left out so that
        // row is not shown twice.
        if (restList != null && restList.size() > 0) {
            List<ECMessage> messageHistroyList = new ArrayList<ECMessage>();
            if (mAdapter.getCount() > 0) {
                ECMessage adapterMsg = mAdapter.getItem(0);
                // Skip the message already shown at the top of the list
                for (int i = 0; i < restList.size(); i++) {
                    ECMessage restMsg = restList.get(i);
                    LogUtil.d(TAG, "[onLoadComplete] adapterMsg " + adapterMsg.getMsgId() + " restList " + restMsg.getMsgId());
                    if (!adapterMsg.getMsgId().equals(restMsg.getMsgId())) {
                        messageHistroyList.add(restList.get(i));
                    }
                }
            } else {
                // With an empty adapter the presenter's own list is used, so the reverse below
                // reorders it in place.
                messageHistroyList = restList;
            }

            Collections.reverse(messageHistroyList);
            LogUtil.d(TAG, "[onLoadComplete] messageHistroyList " + restList.size());
            if (messageHistroyList.size() > 0) {
                // After the reverse, index 0 is the oldest message, which becomes the cursor for
                // the next page. An empty result keeps the cursor at the message already on top.
                mLastTime = DateUtil.getDateFormat(messageHistroyList.get(0).getMsgTime(), sdf);
                LogUtil.e(TAG, "pre time " + mLastTime);
                LogUtil.e(TAG, "last time " + DateUtil.getDateFormat(messageHistroyList.get(messageHistroyList.size() - 1).getMsgTime(), sdf));
            } else {
                // This branch runs only when every fetched message matched the top row, so the
                // adapter is non-empty here.
                mLastTime = DateUtil.getDateFormat(mAdapter.getItem(0).getMsgTime(), sdf);
            }
            LogUtil.d(TAG, "[onLoadComplete] msgID flag is " + mLastTime);
            mAdapter.insertDataArrays(messageHistroyList);
            // Places list position restList.size() + 1 just below the header and the pull-down top
            // view. For example, a page of 20 with no duplicate fills positions 1 to 20, which
            // keeps the previous top message at position 21 in view.
            mListView.setSelectionFromTop(restList.size() + 1, mListViewHeadView.getHeight() + mPullDownView.getTopViewHeight());
            mListView.setSelectionFromTop(restList.size() + 1, mListViewHeadView.getHeight() + mPullDownView.getTopViewHeight());
        } else {
            LogUtil.d(TAG, "[onLoadComplete] messageHistroyList is null...");
            // An empty page keeps the first message, at position 1, just below the header.
            mListView.setSelectionFromTop(1, mListViewHeadView.getHeight() + mPullDownView.getTopViewHeight());
        }
    }

    /**
     * Once a load ends, pull-down refresh is allowed even while the top view is closed, and the
     * top view leaves its initial state.
     */
    @Override
    public void onLoadFinish() {
        LogUtil.d(TAG, "[onLoadFinish]");
        mPullDownView.setIsCloseTopAllowRefersh(true);
        mPullDownView.setTopViewInitialize(false);
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        LogUtil.d(TAG, "[onFailure] errorCode " + errorCode + " errorMsg " + errorMsg);
        // Code "-1" shows a fixed network-failure toast; any other code shows the message it came
        // with.
        if ("-1".equals(errorCode)) {
            ToastUtil.showMessage("网络连接失败，请检查网络");
        } else {
            ToastUtil.showMessage(errorMsg);
        }
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public boolean isPeerChat() {
        // The group flag doubles as the peer-chat flag.
        return isGroup;
    }

    @Override
    public BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return mChattingListClickListener;
    }

    @Override
    public View.OnLongClickListener getOnLongClickListener() {
        // History rows have no long-press handling.
        return null;
    }

    /**
     * refreshData already notifies when it finds the message; the extra notify redraws the list
     * even when it does not.
     */
    @Override
    public void onDownloadComplete(ECMessage message) {
        if (mAdapter != null && message != null) {
            mAdapter.refreshData(message);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // btn_left is the top-bar back button, wired to this listener in initView.
        int vid = view.getId();
        if (vid == R.id.btn_left) {
            hideSoftKeyboard();
            finish();
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

}
