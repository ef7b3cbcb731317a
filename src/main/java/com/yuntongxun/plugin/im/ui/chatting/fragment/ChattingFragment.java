/*
 * Drives a one-to-one or group chat screen: it loads and pages the message list, runs the input
 * footer (text, @-mentions, voice recording, attachments) and sends each message type through
 * ChattingPresenter or IMChattingHelper. Intent extras read in onCreate fix the conversation
 * (mRecipients, mThread), and the view setup in onActivityCreated must run before any footer or
 * list callback fires. A background HandlerThread records voice, the main-thread Handler shows the
 * UI, and the proximity sensor switches playback between speaker and earpiece. Draft text is saved
 * on stop and restored when the footer is set up. Broadcast receivers update typing state, group
 * deletion and emoji-rain effects.
 */
package com.yuntongxun.plugin.im.ui.chatting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.RXNotificationMgr;
import com.yuntongxun.plugin.im.common.base.ECAsyncTask;
import com.yuntongxun.plugin.im.common.utils.EmoticonUtil;
import com.yuntongxun.plugin.im.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXImgInfoTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.kpswitch.util.KPSwitchConflictUtil;
import com.yuntongxun.plugin.im.kpswitch.util.KeyboardUtil;
import com.yuntongxun.plugin.im.kpswitch.widget.KPSwitchRootFrameLayout;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.presentercore.presenter.ChattingPresenter;
import com.yuntongxun.plugin.im.presentercore.view.IChattingView;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.anim.EmojiRainFrameLayout;
import com.yuntongxun.plugin.im.ui.chatting.AppPanelControl;
import com.yuntongxun.plugin.im.ui.chatting.ChattingListAdapter2;
import com.yuntongxun.plugin.im.ui.chatting.listview.ECPullDownView;
import com.yuntongxun.plugin.im.ui.chatting.listview.OnListViewBottomListener;
import com.yuntongxun.plugin.im.ui.chatting.listview.OnListViewTopListener;
import com.yuntongxun.plugin.im.ui.chatting.listview.OnRefreshAdapterDataListener;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingfooterBar;
import com.yuntongxun.plugin.im.ui.chatting.view.SmileyPanel;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment that is also its own presenter view, scroll listener, proximity sensor listener and
 * group sync callback, so a single instance gets list scroll events, sensor readings and group
 * updates. Group listeners are added in onCreate and removed in onDestroy. Most fields are set in
 * initView or initSystemManager and cleared again in onDestroy, so callbacks that run after
 * onDestroy see nulls.
 */
public class ChattingFragment extends CCPFragment<IChattingView, ChattingPresenter>
        implements SensorEventListener, MessagePageAble, AbsListView.OnScrollListener,
        GroupMemberService.OnSynsGroupMemberListener, IChattingView, GroupService.Callback {

    public static final String TAG = "RongXin.ChattingFragment";
    public static final String BURN_AFTER_READ = "burn_after_read";

    /**
     * Message id that OnVoiceRcdStartRequest posts to mHandler with a 200 ms delay; any pending
     * copy is removed first, so at most one is queued.
     */
    private static final int WHAT_ON_COMPUTATION_TIME = 10000;

    public static final String THREAD_ID = "thread_id";

    public static final String RECIPIENTS = "recipients";

    public static final String CONTACT_USER = "contact_user";

    public static final String CUSTOMER_SERVICE = "is_customer_service";

    public static final String UNREAD_COUNT = "conversation_unReadCount";

    public static final String FROM_CHATTING_ACTIVITY = "from_chatting_activity";

    /**
     * Request codes handed to startActivityForResult; onActivityResult dispatches on them. The
     * file picker uses the literal 42 and the @-mention picker uses SELECT_AT_SOMONE.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    public static final int REQUEST_CODE_LOAD_IMAGE = 4;
    public static final int REQUEST_CODE_IMAGE_CROP = 5;
    public static final int REQUEST_VIEW_CARD = 6;
    public static final int REQUEST_CODE_TAKE_LOCATION = 17;
    public static final int REQUEST_BURN_SETTING = 8;
    public static final int REQUEST_CODE_SEND_RICH = 9;
    public static final int REQUEST_CODE_VIDEO = 10;

    /**
     * Static flag that onActivityResult resets to false whenever a result is dropped because its
     * code was neither RESULT_OK nor REQUEST_CODE_SEND_RICH.
     */
    public static boolean isFireMsg;
    public static final int SELECT_AT_SOMONE = 212;

    /**
     * Thread id of the conversation, looked up from the conversation table in initActivityState;
     * it stays -1 until then and is handed to the adapter and used to mark the session as read.
     */
    private long mThread = -1;

    /**
     * listview
     */
    private ListView mListView;

    private ECProgressDialog mPostingdialog;
    private TextView mHistoryTipsView;
    private View mHistoryView;

    private ECChatManager mChatManager;

    /**
     * 界面更新
     */
    private ChattingListAdapter2 mChattingAdapter;

    private ECPullDownView mECPullDownView;

    private String mRecipients;
    private String mUsername;
    /**
     * Value of the "msgtime" intent extra, or -1 when absent; when set, onActivityCreated prepares
     * the adapter around it instead of jumping to the newest message.
     */
    private long msgtime;
    /**
     * 当前语音
     */
    private int mVoiceRecodeTime = 0;

    /**
     * When true, doProcesOperationRecordOver neither shows the too-short popup nor sends the
     * message itself. Nothing shown in this class sets it to true.
     */
    private boolean isRecordAndSend = false;

    private ECHandlerHelper mHandlerHelper = new ECHandlerHelper();
    /**
     * HANDLER
     */
    private Handler mVoiceHandler;
    /**
     * Looper of the "ChattingVoiceRecord" HandlerThread; onDestroy quits it, which ends that
     * thread.
     */
    private Looper mChattingLooper;
    /**
     * Main-thread handler for delayed UI work; it is nulled in onDestroy after its queue is
     * cleared.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CCPChattingFooter2 mChattingFooter;

    /**
     * Unread count from the intent (UNREAD_COUNT, default -1). It sizes the history banner, and it
     * is set to -1 once the banner is dismissed, which stops later scroll and refresh checks from
     * hiding the banner again.
     */
    private int mHistoryCount;

    /**
     * PowerManager mPowerManager 为唤醒锁对象
     */

    private PowerManager mLocalPowerManager = null;

    /**
     * Proximity screen-off wake lock: holding it blanks the screen while the phone is at the ear.
     * wakeLockSwitch(false) acquires it and wakeLockSwitch(true) releases it.
     */
    private PowerManager.WakeLock mLocalWakeLock = null;

    private AudioManager mAudioManager;

    private Vibrator mVibrator;

    private SensorManager mSensorManager;

    private Sensor mSensor;

    private MediaPlayTools mMediaPlayTools = MediaPlayTools.getInstance();

    /**
     * Helpers that move a ListView to a row and mark that row checked. The smooth argument only
     * appears in the log; both methods jump straight to the row.
     */
    public static class SmoothScrollToPosition {
        /**
         * Puts position at offset pixels below the list top. A null list is ignored.
         */
        public static void setSelectionFromTop(ListView listView, int postion, int offset, boolean smooth) {
            if (listView == null) {
                return;
            }

            LogUtil.i(TAG, "setSelectionFromTop position " + postion + " smooth " + smooth);

            listView.setItemChecked(postion, true);
            listView.setSelectionFromTop(postion, offset);
        }

        /**
         * Scrolls so that position is the first visible row, after marking it checked. A null list
         * is ignored.
         */
        public static void setSelection(ListView listView, int position, boolean smooth) {
            if (listView == null) {
                return;
            }

            LogUtil.i(TAG, "setSelection position " + position + " smooth " + smooth);
            listView.setItemChecked(position, true);
            listView.setSelection(position);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_chatting_activity;
    }

    /**
     * Returns the oldest loaded message, because the adapter's index 0 is the top of the list. The
     * adapter must already exist (initView).
     */
    public ECMessage getTopMsg() {
        return mChattingAdapter.getItem(0);
    }

    /**
     * Lets the host activity handle app-panel item clicks. OnOnChattingPanelImpl.onPanleItemClick
     * forwards to it and returns its answer, or false when the host does not implement it.
     */
    public interface OnChattingAttachListener {
        public boolean onPanleItemClick(int groupIndex, int position, String actionName);
    }

    private OnChattingAttachListener mAttachListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChattingAttachListener) {
            mAttachListener = (OnChattingAttachListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemManager();
        initActivityState(savedInstanceState);
        if (isPeerChat()) {
            GroupMemberService.addListener(this);
            GroupService.addListener(this);

            GroupMemberService.synsGroupMember(mRecipients);
            GroupService.syncGroupInfo(mRecipients);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : layoutParams);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        initView();


        msgtime = getActivity().getIntent().getLongExtra("msgtime", -1);
        mChattingAdapter.setMsgtime(msgtime);

        // With a msgtime, the adapter counts and lays out its messages and refreshes with
        // notifyChange(false); otherwise queryUIMessage refreshes and scrolls to the newest row.
        if (msgtime != -1) {
            mChattingAdapter.initMsgCount();
            mChattingAdapter.checkTimeShower();
            mChattingAdapter.notifyChange(false);
        } else {
            queryUIMessage();
        }

        mChatManager = ECDevice.getECChatManager();


        HandlerThread handlerThread = new HandlerThread("ChattingVoiceRecord", Thread.MAX_PRIORITY);
        handlerThread.start();

        mChattingLooper = handlerThread.getLooper();
        mVoiceHandler = new Handler(mChattingLooper);

        mVoiceHandler.post(new Runnable() {

            @Override
            public void run() {
                doEmojiPanel();
            }

        });

        String[] filters = {
                "com.yuntongxun.rongxin_chat_edit_foucs",
                "com.yuntongxun.rongxin_chat_state",
                "com.yuntonxun.ecdemo.ACTION_GROUP_DEL",
                "com.yuntongxun.action.intent.chatting_content_anim"};
        registerReceiver(filters);
        initHistoryView(mHistoryCount);
    }


    /**
     * Runs after the list's pending layout by posting to it. With fewer than 18 loaded messages
     * the pull-down view's top refresh flags are switched. setSelection(count) uses the adapter
     * count as the list index: the header takes list row 0, so with 25 messages the last message
     * is at list row 25.
     */
    public void queryUIMessage() {
        mListView.post(new Runnable() {

            @Override
            public void run() {
                if (mChattingAdapter.getCount() < 18) {
                    mECPullDownView.setIsCloseTopAllowRefersh(true);
                    mECPullDownView.setTopViewInitialize(false);
                }
                mListView.clearFocus();
                mChattingAdapter.notifyChange();
                int lastIndex = mChattingAdapter.getCount();
                mListView.setSelection(lastIndex);
            }
        });
    }

    @Override
    public void onDestroy() {
        releaseSystemManager();
        super.onDestroy();
        DBECMessageTools.getInstance().unregisterObserver(mChattingAdapter);
        if (mChattingFooterImpl != null) {
            mChattingFooterImpl.release();
            mChattingFooterImpl = null;
        }

        if (mChattingLooper != null) {
            mChattingLooper.quit();
            mChattingLooper = null;
        }

        if (mChattingFooter != null) {
            mChattingFooter.onDestory();
            mChattingFooter = null;
        }

        if (mHandlerHelper != null) {
            mHandlerHelper.getTheadHandler().removeCallbacksAndMessages(null);
            mHandlerHelper = null;
        }

        if (mVoiceHandler != null) {
            mVoiceHandler.removeCallbacksAndMessages(null);
            mVoiceHandler = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mListView != null) {
            mListView.setOnItemLongClickListener(null);
            mListView.setOnItemClickListener(null);
        }

        // setAdapter(null) sits inside the adapter check, so the list is detached only when an
        // adapter was created.
        if (mChattingAdapter != null) {
            mChattingAdapter.onDestory();
            mListView.setAdapter(null);
        }

        this.mChatManager = null;
        this.mOnListViewBottomListener = null;
        this.mOnListViewTopListener = null;
        this.mOnRefreshAdapterDataListener = null;
        this.mChattingPanelImpl = null;
        this.mECPullDownView = null;

        GroupMemberService.removeListener(this);
        GroupService.removeListener(this);
        // Matches the value set in onResume and cleared in onPause, so after destruction the
        // preference no longer names this conversation.
        setChattingContactId("");
        System.gc();
    }

    /**
     * Builds the list, pull-down view and footer, then creates the adapter last and attaches it. A
     * custom background path stored under "chatbg" plus the user id is applied first, and any
     * failure while loading it is only printed.
     */
    private void initView() {

        try {
            String bgPath = ECPreferences.getSharedPreferences().getString("chatbg" + AppMgr.getUserId(), null);
            if (!TextUtils.isEmpty(bgPath)) {
                LinearLayout hintView = (LinearLayout) findViewById(R.id.chatting_bg_ll);
                hintView.setBackgroundDrawable(new BitmapDrawable(bgPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mVoice = (ImageView) findViewById(R.id.chatting_mode_btn);
        chattingRootView = (KPSwitchRootFrameLayout) findViewById(R.id.test_rootview);
        mEmojiRain = (EmojiRainFrameLayout) findViewById(R.id.rain);

        mListView = (ListView) findViewById(R.id.chatting_history_lv);
        // The list is made non-focusable so that touches on it never take focus from the footer's
        // edit text.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setItemsCanFocus(false);
        mListView.setOnScrollListener(this);
        mListView.setKeepScreenOn(false);
        mListView.setStackFromBottom(false);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
        registerForContextMenu(mListView);
        // ListView HEADER
        mListViewHeadView = getActivity().getLayoutInflater().inflate(R.layout.ytx_chatting_list_header, null);
        mListView.addHeaderView(mListViewHeadView);

        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll the touch while the keyboard and
                // bottom panel are closed.
                hideSoftKeyboard();
                if (mChattingFooter != null) {
                    mChattingFooter.hideBottomPanel();
                }
                return false;
            }

        });
        mMsgLayoutMask = findViewById(R.id.message_layout_mask);
        mMsgLayoutMask.setOnTouchListener(new View.OnTouchListener() {

            // Consumes the touch: it hides the new-message mask and jumps to the last row, so the
            // tap does not reach the rows under the mask.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideMsgLayoutMask();
                mListView.setSelection(mListView.getCount() - 1);
                return true;
            }

        });

        mECPullDownView = (ECPullDownView) findViewById(R.id.chatting_pull_down_view);
        mECPullDownView.setTopViewInitialize(true);
        mECPullDownView.setIsCloseTopAllowRefersh(false);
        mECPullDownView.setHasbottomViewWithoutscroll(false);
        // The three listeners are field initializers, so they already exist when initView runs and
        // are handed to the pull-down view here.
        mECPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
        mECPullDownView.setOnListViewTopListener(mOnListViewTopListener);
        mECPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);

        mChattingFooter = (CCPChattingFooter2) findViewById(R.id.nav_footer);
        // For the special recipient "-999" the input bar and footer are hidden and the chat is
        // read-only. onResume later sets the footer to VISIBLE again.
        if ("-999".equals(mRecipients)) {
            mChattingFooter.getChattingfooterBar().setVisibility(View.GONE);
            mChattingFooter.setVisibility(View.GONE);
        }

        initChattingFooter(this, this.mChattingFooter, this.mRecipients,
                this.isPeerChat(), mChattingFooterImpl, mChattingPanelImpl);


        this.mChattingAdapter = new ChattingListAdapter2(this, getActivity(),
                ECMessage.createECMessage(ECMessage.Type.NONE),
                this.mRecipients, this.mThread);

        this.mListView.setAdapter(this.mChattingAdapter);

    }

    /**
     * Configures the footer: app panel items from the arguments, burn mode from the stored user
     * setting, the footer and panel listeners, any saved draft, and a text watcher that opens the
     * @-mention picker. getUserSetting must not return null here, because its result is used
     * without a check.
     */
    public void initChattingFooter(ChattingFragment chatting, CCPChattingFooter2 footer, String recipients,
                                   boolean isPeer,
                                   CCPChattingfooterBar.OnChattingFooterLinstener linstener,
                                   CCPChattingFooter2.OnChattingPanelClickListener panelClickListener) {

        initItems();
        footer.refreshAppPanel();
        footer.setActivity(getActivity());
        RXUserSetting rxUserSetting = DBRXUserSettingTools.getInstance().getUserSetting(recipients);
        footer.switc2BurnhMode(rxUserSetting.getBurnAutoDeleteMode());
        footer.hideBottomPanel();
        footer.setOnChattingFooterLinstener(linstener);

        footer.setOnChattingPanelClickListener(panelClickListener);
        // A draft saved by onPreparestop is restored into the edit text, the keyboard is shown,
        // and the attach button is swapped for the send button because the box is not empty.
        ECMessage drafMessage = DBECMessageTools.getInstance().getDrafMessage(recipients);
        if (drafMessage != null) {

            ECTextMessageBody messageBody = (ECTextMessageBody) drafMessage.getBody();
            footer.setEditText(messageBody.getMessage());
            chatting.displaySoftKeyboard();
            footer.mChattingAttach.setVisibility(View.GONE);
            footer.mChattingSend.setVisibility(View.VISIBLE);
        }


        footer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                LogUtil.d(TAG, "[onTextChanged]");
                String tmp = String.valueOf(s);
                // start and count give the span just inserted: typing "@" after "hi " gives start
                // 3 and count 1, so subStr is "@".
                String subStr = tmp.substring(start, start + count);
                // The picker opens only for a typed "@" when isPeer is true, and only when the
                // text differs from lastContent and no mention is being inserted. postSetAtSome
                // sets lastContent before it writes text, so its own insertion does not reopen the
                // picker.
                if ("@".equals(subStr) && isPeer && !tmp.equals(footer.getLastContent()) && !footer.isSetAtSomeoneing()) {

                    footer.setLastContent(tmp);
                    // The mention name will be inserted just after the "@": for "hi @" the insert
                    // position is 4.
                    footer.setInsertPos(start + 1);
                    boolean ext = false;
                    if (tmp != null && start >= 0 && tmp.length() >= start) {
                        ext = true;
                    }

                    if (ext) {
                        Intent intent = new Intent();
                        intent.setClassName(chatting.getActivity(), "com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI");
                        intent.putExtra("at_group_id", recipients);
                        intent.putExtra("at_chat_user", AppMgr.getUserId());
                        chatting.startActivityForResult(intent, SELECT_AT_SOMONE);
                        chatting.hideSoftKeyboard();
                    }
                    return;
                }

                // lastContent tracks the latest text so that the "@" check above can tell user
                // typing apart from text the footer sets itself.
                if (!tmp.equals(footer.getLastContent())) {
                    footer.setLastContent(tmp);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String fileName;

    /**
     * Adds the AppPanelControl items passed under the "item" argument to the footer. A missing
     * argument bundle is skipped, and any failure is only printed.
     */
    private void initItems() {
        try {
            if (null != getArguments()) {
                ArrayList<AppPanelControl.Item> items = getArguments().getParcelableArrayList("item");
                this.addItems(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a "go back to history" banner only when at least 10 messages are unread; counts above
     * 999 are displayed as 999. For example 25 unread shows 25, and 1500 shows 999.
     */
    private void initHistoryView(final int unReadCount) {
        mHistoryView = findViewById(R.id.chatting_goback_history_layout);
        if (unReadCount < 10) {
            mHistoryView.setVisibility(View.GONE);
        } else {
            mHistoryTipsView = (TextView) findViewById(R.id.chatting_goback_history_tv);
            if (unReadCount <= 999) {
                mHistoryTipsView.setText(String.format(getString(R.string.chatting_history_go_back_tip), unReadCount));
            } else {
                mHistoryTipsView.setText(String.format(getString(R.string.chatting_history_go_back_tip), 999));
            }
            mHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHistoryViewClick();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    int position = 0;
                    // If fewer messages are loaded than are unread, smartHistory loads more and
                    // the target stays at 0 (the top). Otherwise the first unread message lies
                    // unreadCount rows from the end: 40 loaded and 12 unread gives position 28.
                    if (mChattingAdapter.getCount() < unReadCount) {
                        long increasedCount = mChattingAdapter.smartHistory(unReadCount);
                        mChattingAdapter.checkTimeShower();
                        mChattingAdapter.notifyChange();
                        LogUtil.d(TAG, "onRefreshing history msg count " + increasedCount);
                    } else {
                        position = mChattingAdapter.getCount() - unReadCount;
                    }
                    mChattingAdapter.markHistoryPosition(position);
                    mListView.smoothScrollToPosition(position);
                }

            });
            // Runs after layout so that getWidth is known. If the banner is already visible
            // nothing happens; otherwise it slides in from its own width to 0 over 300 ms, stays
            // unclickable while moving, and becomes visible and clickable when the animation ends.
            mHistoryView.post(new Runnable() {
                @Override
                public void run() {
                    if (mHistoryView != null && mHistoryView.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    LogUtil.d(TAG, "TranslateAnimation " + mHistoryView.getWidth());
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            mHistoryView.getWidth(), 0, 0, 0);
                    translateAnimation.setDuration(300);
                    translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.accelerate_interpolator));
                    mHistoryView.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mHistoryView.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mHistoryView.setClickable(true);
                            mHistoryView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

        }


    }

    /**
     * Dismisses the history banner for good: mHistoryCount becomes -1, so the checks in
     * refreshData and onScrollStateChanged stop firing. The slide-out animation plays only when
     * the banner was visible, but the banner is set to GONE in either case.
     */
    private void onHistoryViewClick() {
        mHistoryCount = -1;
        if (mHistoryView == null) {
            return;
        }
        if (mHistoryView.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0, mHistoryView.getWidth(), 0, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.accelerate_interpolator));
            mHistoryView.startAnimation(translateAnimation);
        }
        mHistoryView.setVisibility(View.GONE);
    }

    public void hideBottom() {
        hideSoftKeyboard();
        if (null != mChattingFooter) {
            mChattingFooter.hideBottomPanel();
        }
    }

    /**
     * Loads older messages when the user pulls down at the top, while keeping the previous first
     * message in place on screen.
     */
    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {

        @Override
        public void refreshData() {

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // increaseCount returns how many older messages were added at the top; the old first
            // message now sits at that adapter index.
            long increasedCount = mChattingAdapter.increaseCount();
            mChattingAdapter.checkTimeShower();
            ChattingFragment.this.mChattingAdapter.notifyChange();
            long count = mChattingAdapter.getCount() - increasedCount;
            LogUtil.d(TAG, "onRefreshing history msg count " + count);
            // The +1 skips the header row. With 20 messages added, the former first message is at
            // list row 21, placed below the header and pull-down view heights so it does not move.
            mListView.setSelectionFromTop((int) (increasedCount) + 1, mListViewHeadView.getHeight() + mECPullDownView.getTopViewHeight());

            // Once the loaded history reaches the unread count, the banner's job is done and it is
            // dismissed.
            if (mChattingAdapter != null && mHistoryCount != -1 && mChattingAdapter
                    .getCount() >= mHistoryCount) {
                onHistoryViewClick();
            }

        }
    };

    private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {
        @Override
        public boolean getIsListViewToBottom() {
            // At the bottom only when the last child's bottom edge fits inside the list height and
            // the last visible position is the adapter's final row. An empty list reports false.
            View rowView = mListView.getChildAt(mListView.getChildCount() - 1);
            if (rowView == null) {
                return false;
            }
            return rowView.getBottom() <= mListView.getHeight() && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
        }
    };

    private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            // Reports the top only when the child at the index given by getFirstVisiblePosition
            // exists and its top edge is exactly 0.
            View refreshableView = mListView.getChildAt(mListView.getFirstVisiblePosition());
            return refreshableView != null && refreshableView.getTop() == 0;
        }
    };

    private View mListViewHeadView;

    /**
     * True while the last row is off screen (computed in onScroll). showMsgLayoutMask shows the
     * mask only in this state.
     */
    private boolean isViewMode = false;

    private Animation mAnimation;

    private View mMsgLayoutMask;

    public boolean mAtsomeone = false;

    // 键盘出现的时候这种这个高度
    private final String LAST_KEYBOARD_HEIGHT = "last_keyboard_height";

    /**
     * 显示UI遮挡
     */
    private void showMsgLayoutMask() {
        if (isViewMode && !mMsgLayoutMask.isShown()) {
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ytx_buttomtip_in);
            }
            mMsgLayoutMask.setVisibility(View.VISIBLE);
            mMsgLayoutMask.startAnimation(mAnimation);
            mAnimation.start();
        }
    }

    private void hideMsgLayoutMask() {
        if (null != mMsgLayoutMask) {
            if (mMsgLayoutMask.isShown()) {
                mMsgLayoutMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads recipient, display name and unread count from the host intent. An empty recipient
     * shows a toast and finishes before any thread id is looked up, so mThread stays -1 in that
     * case.
     */
    private void initActivityState(Bundle icicle) {
        // 初始化Intent参数
        Intent intent = getActivity().getIntent();
        mRecipients = intent.getStringExtra(RECIPIENTS);
        mUsername = intent.getStringExtra(CONTACT_USER);
        mHistoryCount = intent.getIntExtra(UNREAD_COUNT, -1);

        if (TextUtils.isEmpty(mRecipients)) {
            ToastUtil.showMessage("联系人账号不存在");
            finish();
            return;
        }
        mThread = DBRXConversationTools.getInstance().getThreadId(mRecipients);

    }

    /**
     * Gets the audio, sensor and power services for proximity handling. Each later field is null
     * when its service or sensor is unavailable, and a null context leaves every field null.
     */
    private void initSystemManager() {
        Context context = getContext();
        if (null == context) {
            LogUtil.e(TAG, "initSystemManager context is null...");
            return;
        }
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.mSensor = this.mSensorManager != null ? this.mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        this.mLocalPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.mLocalWakeLock = this.mLocalPowerManager != null ? this.mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG) : null;
    }

    /**
     * Drops the references only; the wake lock is released in onPause through
     * wakeLockSwitch(true), not here.
     */
    private void releaseSystemManager() {
        this.mAudioManager = null;
        this.mSensorManager = null;
        this.mSensor = null;
        this.mLocalPowerManager = null;
        this.mLocalWakeLock = null;
    }

    /**
     * get currently List view
     */
    @Override
    public ListView getListView() {
        return this.mListView;
    }

    /**
     * is peer chatting
     */
    @Override
    public boolean isPeerChat() {
        // Decided by BackwardSupportUtil.isPeerChat from the recipient id alone, so it can be
        // called once initActivityState has run.
        return BackwardSupportUtil.isPeerChat(mRecipients);
    }

    @Override
    public Activity getCurrentActivity() {
        return this.getActivity();
    }

    @Override
    public BaseAdapter getBaseAdapter() {
        return this.mChattingAdapter;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this.mChattingAdapter.getOnClickListener();
    }

    @Override
    public View.OnLongClickListener getOnLongClickListener() {
        return this.mChattingAdapter.getOnLongClickListener();
    }

    public ChattingListAdapter2 getChattingAdapter() {
        return this.mChattingAdapter;
    }

    public CCPChattingFooter2 getChattingFooter() {
        return this.mChattingFooter;
    }

    /**
     * get chatting thread id
     */
    public long getmThread() {
        return this.mThread;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onSynsGroupMember(String groupId) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float range = values[0];
        boolean isVoicePlaying = mMediaPlayTools.isPlaying();
        boolean handSet = IMPluginManager.getManager().getHandSetSetting();
        LogUtil.d(TAG, "values " + Arrays.toString(values) + ",isVoicePlaying:"
                + isVoicePlaying + ",handSetSetting:" + handSet + ",isHandSet:" + isHandSet + ",sensor：" + event.sensor.toString());
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }

        if (handSet) {
            LogUtil.i(TAG, "handSet true screenOn.");
            wakeLockSwitch(true);// 是否关闭屏幕
            return;
        }
        if (!isVoicePlaying) {
            LogUtil.i(TAG, "isVoicePlaying is false...");
            wakeLockSwitch(true);
            isHandSet = false;
            return;
        }
        if (range != mSensor.getMaximumRange()) {
            wakeLockSwitch(false);
            LogUtil.i(TAG, "Close to the ear ,isHandSet:" + isHandSet);
            // isHandSet and isSpeaker make each switch happen once per change, so repeated near
            // readings do not call setSpeakerOn again.
            if (!isHandSet) {
                mMediaPlayTools.setSpeakerOn(false);
            }
            isHandSet = true;
            isSpeaker = false;
        } else {
            wakeLockSwitch(true);// turn screen on
            LogUtil.i(TAG, "Off the ear , isSpeaker:" + isSpeaker);
            if (!isSpeaker) {
                mMediaPlayTools.setSpeakerOn(true);
            }
            isHandSet = false;
            isSpeaker = true;
        }
    }

    /**
     * Set on the ACTION_DOWN of a delete key when the character at the cursor is the U+2005 space
     * that ends an inserted mention; the matching ACTION_UP then removes the whole mention.
     */
    private boolean mHandlerDelChar = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtil.d(TAG, "keycode back , chatfooter mode: " + mChattingFooter.getMode());
            if ((!mChattingFooter.isButtomPanelNotVisibility())) {
                hideBottom();
                return true;
            }
            this.setIsFinish(true);
        } else if (keyCode == 67) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                char lastChat = mChattingFooter.getCharAtCursor();
                mHandlerDelChar = lastChat == '\u2005';
                LogUtil.d(TAG, "mHandlerDelChar:" + mHandlerDelChar + " " + lastChat);
            }
            if (event.getAction() == KeyEvent.ACTION_UP && mHandlerDelChar) {
                mHandlerDelChar = false;
                CCPChattingFooter2 footer = mChattingFooter;
                int selection = footer.getSelectionStart();
                // Deletes from the last "@" before the cursor up to the cursor. For "hi @Ann"
                // followed by U+2005 and the cursor at 8, the last "@" is at 3, so the text
                // becomes "hi " plus whatever followed the cursor.
                String text = footer.getLastText().substring(0, selection);
                int last = text.lastIndexOf('@');
                if (last < text.length() && last >= 0) {
                    delAtSomeBody(text.substring(last, selection));
                    String tmp = text.substring(0, last) + footer.getLastText().substring(selection);
                    footer.setLastText(tmp);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            LogUtil.i(TAG, "keyCode is volumeUp or volumeDown ,keyCode:" + keyCode + ",then return false");

            // 0 is AudioManager.STREAM_VOICE_CALL. The music stream is used only when neither the
            // handset setting nor the ear-proximity state is active, so the keys change the stream
            // that playback is actually on.
            int streamType = 0;
            if (!IMPluginManager.getManager().getHandSetSetting() && !isHandSet) {
                streamType = AudioManager.STREAM_MUSIC;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void delAtSomeBody(String delString) {
        if (TextUtils.isEmpty(delString)) {
            return;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View refreshableView = mListView.getChildAt(mListView.getFirstVisiblePosition());
            if (refreshableView != null && refreshableView.getTop() == 0) {
                LogUtil.d(LogUtil.getLogUtilsTag(ChattingFragment.class), "doLoadingView auto pull");
                mECPullDownView.startTopScroll();
            }

            if (mChattingAdapter != null && mHistoryCount != -1 && mChattingAdapter.getCount() >= mHistoryCount) {
                onHistoryViewClick();
            }

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtil.d(TAG, "[onScroll] firstVisibleItem :" + firstVisibleItem + " ,visibleItemCount:" + visibleItemCount + " ,totalItemCount:" + totalItemCount);
        isViewMode = firstVisibleItem + visibleItemCount != totalItemCount;
        if (null != mECPullDownView) {
            if (!mChattingAdapter.isLimitCount()) {
                mECPullDownView.setIsCloseTopAllowRefersh(false);
            } else {
                mECPullDownView.setIsCloseTopAllowRefersh(true);
            }
        }
        if (!isViewMode) {
            hideMsgLayoutMask();
        }
    }

    public boolean isViewMode() {
        return isViewMode;
    }

    @Override
    public void onStop() {
        super.onStop();
        onPrepareStop();
    }

    private OnOnChattingPanelImpl mChattingPanelImpl = new OnOnChattingPanelImpl();

    private OnChattingFooterImpl mChattingFooterImpl = new OnChattingFooterImpl(getActivity());

    /**
     * Saves or clears the draft when the screen stops, under a class-wide lock so that two
     * chatting fragments cannot interleave draft writes. A blank or whitespace-only box deletes
     * any stored draft; otherwise the existing draft is updated, or a new one is created with a
     * "darft_" plus time id, stored as a successful DRAFT-direction text message.
     */
    private void onPrepareStop() {
        LogUtil.d(TAG, "onPrepareStop ");
        synchronized (ChattingFragment.class) {
            ECMessage mDrafMessage = DBECMessageTools.getInstance().getDrafMessage(mRecipients);
            String text = this.mChattingFooter.getEditText();
            if (TextUtils.isEmpty(text.trim())) {
                if (mDrafMessage != null) {
                    LogUtil.d(TAG, "del mDrafMessage " + mDrafMessage.getMsgId());
                    DBECMessageTools.getInstance().delMessage(mDrafMessage.getMsgId());
                }
                return;
            }
            if (mDrafMessage == null) {
                mDrafMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                mDrafMessage.setMsgId("darft_" + System.currentTimeMillis());
            }
            mDrafMessage.setTo(mRecipients);
            mDrafMessage.setSessionId(mRecipients);
            mDrafMessage.setDirection(ECMessage.Direction.DRAFT);
            mDrafMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);

            // 设置内容
            ECTextMessageBody msgBody = new ECTextMessageBody(text);
            mDrafMessage.setBody(msgBody);
            DBECMessageTools.getInstance().insert(mDrafMessage, true);
            LogUtil.d(TAG, "mDrafMessage " + mDrafMessage.getMsgId());
        }
    }

    /**
     * true releases the proximity wake lock so the screen can stay on; false acquires it so the
     * screen can blank near the ear. Both calls check isHeld first, and the lock is switched to
     * non-reference-counted before release so that one release frees it.
     */
    private void wakeLockSwitch(boolean isOnVocp) {
        LogUtil.i(TAG, "wakeLockSwitch release:" + isOnVocp);
        if (mLocalWakeLock == null) {
            LogUtil.e(TAG, "mLocalWakeLock is null...");
            return;
        }
        LogUtil.i(TAG, "wakeLockSwitch isHeld : " + mLocalWakeLock.isHeld());
        if (isOnVocp) {
            if (mLocalWakeLock.isHeld()) {
                LogUtil.i(TAG, "mLocalWakeLock release ");
                this.mLocalWakeLock.setReferenceCounted(false);
                this.mLocalWakeLock.release();
            }
        } else {
            if (!mLocalWakeLock.isHeld()) {
                LogUtil.i(TAG, "mLocalWakeLock acquire ");
                this.mLocalWakeLock.acquire();
            }
        }
    }

    /**
     * Routes audio to the loudspeaker (normal mode) for true, or to the earpiece in communication
     * mode for false. Nothing shown in this class calls it; MediaPlayTools.setSpeakerOn is used
     * instead.
     */
    @Deprecated
    private void speakerPhoneSwitch(boolean isOnVocp) {
        LogUtil.i(TAG, "speakerPhoneSwitch speaker:" + isOnVocp);
        if (mAudioManager == null) {
            LogUtil.e(TAG, "mAudioManager is null...");
            return;
        }
        if (isOnVocp) {
            // 修改音频的输出渠道为扬声器
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Current output route as tracked by onSensorChanged: speaker by default, and the earpiece
     * once the phone is detected near the ear during playback.
     */
    private boolean isSpeaker = true;

    private boolean isHandSet = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume mSensorManager:" + this.mSensorManager + ",mSensor:" + this.mSensor);
        if (mSensorManager != null) {
            this.mSensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        super.onResume();
        setBackGround(mListView);
        mChattingFooter.switchChattingPanel(SmileyPanel.APP_PANEL_NAME_DEFAULT);
        mChattingFooter.initSmileyPanel();
        this.setChattingSessionRead();
        this.mChattingAdapter.onResume();

        try {
            // Clears the @-mention preference each time the screen resumes; a failure to save is
            // ignored.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_AT, "", true);
        } catch (InvalidClassException e) {
        }

        setChattingContactId(mRecipients);

        RXNotificationMgr.forceCancelNotification();

        initPanelView();

        mChattingFooter.setVisibility(View.VISIBLE);

    }

    /**
     * Links the keyboard with the bottom panel: each of the three sub-panels (voice, emoji, app)
     * opens from its trigger view. Switching between keyboard and panel scrolls the list to the
     * end and gives focus back to the edit text.
     */
    private void initPanelView() {
        KeyboardUtil.attach(getActivity(), this.mChattingFooter.mChattingBottomPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
            }

        });
        KPSwitchConflictUtil.attach(this.mChattingFooter.mChattingBottomPanel, this.mChattingFooter.mEditText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                ChattingFragment.this.scrollListViewToLast();
                LogUtil.d(TAG, " onClickSwitch switchToPanel:" + switchToPanel);
                ChattingFragment.this.mChattingFooter.mEditText.requestFocus();

            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(this.mChattingFooter.mVoicePanel, mVoice),
                new KPSwitchConflictUtil.SubPanelAndTrigger(this.mChattingFooter.mChatFooterPanel, this.mChattingFooter.mBiaoqing),
                new KPSwitchConflictUtil.SubPanelAndTrigger(this.mChattingFooter.mAppPanel, this.mChattingFooter.mChattingAttach));

    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause mSensorManager:" + this.mSensorManager + ",mSensor:" + this.mSensor);
        if (mSensorManager != null) {
            this.mSensorManager.unregisterListener(this, this.mSensor);
            this.mSensorManager.unregisterListener(this);
        }
        wakeLockSwitch(true);
        super.onPause();
        mPresenter.handleSendUserStateMessage(String.valueOf(ChattingPresenter.ImUserState.NO.ordinal()), mRecipients);
        stopPlayVoice();

        setChattingContactId("");
    }

    private void setChattingContactId(String contactId) {
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTING_CHATTING_CONTACTID, contactId, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    private void setChattingSessionRead() {
        DBRXConversationTools.getInstance().setChattingSessionRead(mThread);
    }

    /**
     * Sends the image only when the preview preference is true, and resets that preference to
     * false before sending, so each later send needs the preference set again. An empty path does
     * nothing.
     */
    private void checkPreviewImage(String mCurrentPhotoPath, String details) {
        // NOTE 发送图片时预览
        if (TextUtils.isEmpty(mCurrentPhotoPath)) {
            return;
        }
        boolean isNeedPreviewPhoto = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED.getId(), (Boolean) ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED.getDefaultValue());
        if (isNeedPreviewPhoto) {
            try {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED, Boolean.FALSE, true);
                handleSendImageMessage(mCurrentPhotoPath, details);
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the emoji table only if it is still empty. It runs on the voice HandlerThread from
     * onActivityCreated, so the load stays off the main thread.
     */
    private void doEmojiPanel() {
        if (EmoticonUtil.getEmojiSize() == 0) {
            EmoticonUtil.initEmoji();
        }
    }

    private KPSwitchRootFrameLayout chattingRootView;

    private ImageView mVoice;

    private EmojiRainFrameLayout mEmojiRain;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

        if (!(requestCode == 42 || requestCode == SELECT_AT_SOMONE)) {
            if (resultCode != Activity.RESULT_OK && resultCode != REQUEST_CODE_SEND_RICH) {
                LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
                isFireMsg = false;
                return;
            }
        } else if (data == null) {
            return;
        }

        if (requestCode == 2) {
            if (data == null) {
                return;
            }
            ArrayList<String> picturePathList = data.getStringArrayListExtra("picker_result");
            if (picturePathList != null && !picturePathList.isEmpty()) {
                String mCurrentPhotoPath = picturePathList.get(0);
                File img = new File(mCurrentPhotoPath);
                if (!img.exists()) {
                    return;
                }
            }
            return;
        }

        if (data != null && 42 == requestCode) {
            String resultPath = data.getStringExtra("choosed_file_path");
            handleAttachUrl(resultPath);
            return;
        }

        if (REQUEST_CODE_TAKE_PICTURE == requestCode || requestCode == REQUEST_CODE_LOAD_IMAGE) {
            if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
                if (data == null) {
                    return;
                }
                // Each picked path that exists is turned into image info on a background task and
                // then sent; each missing path shows a toast. The method returns after a non-empty
                // list.
                ArrayList<String> picturePathList = data.getStringArrayListExtra("picker_result");
                if (picturePathList != null && !picturePathList.isEmpty()) {
                    for (String path : picturePathList) {
                        File img = new File(path);
                        if (img.exists()) {
                            new ChattingAsyncTask(this.getActivity()).execute(path);
                        } else {
                            ToastUtil.showMessage("图片异常", Toast.LENGTH_LONG);
                        }
                    }
                    return;
                }
            }
        }
        if (requestCode == REQUEST_VIEW_CARD && data != null) {
            ToastUtil.showMessage("REQUEST_VIEW_CARD");
        }
        // An empty selection clears the pending mention. Otherwise the chosen user id is stored
        // for the send call, and its display name is written into the text at the saved insert
        // position.
        if (requestCode == SELECT_AT_SOMONE) {
            String select = data.getStringExtra("select_conv_user");
            if (TextUtils.isEmpty(select)) {
                mChattingFooter.setAtSomebody("");
                LogUtil.d(TAG, "@ [nobody]");
                return;
            } else {
                LogUtil.d(TAG, "@ " + select);
            }
            String displayName = IMPluginManager.getManager().getDisplayNamebyId(select, null);
            mChattingFooter.setAtSomebody(displayName);
            mChattingFooter.putSomebody(select);
            postSetAtSome();
            return;
        }

        // Missing latitude or longitude extras default to 0.0; handleSendLocationMessage ignores
        // the result when the address is empty.
        if (requestCode == REQUEST_CODE_TAKE_LOCATION && data != null) {
            String address = data.getStringExtra("com.yuntongxun.rongxin.location_addr");//收集地址
            float lat = data.getFloatExtra("com.yuntongxun.rongxin.location_lat",
                    0.0f);//获取纬度
            float lng = data.getFloatExtra("com.yuntongxun.rongxin.location_lng",
                    0.0f);//获取经度
            String path = data.getStringExtra("com.yuntongxun.rongxin.location_shot_map");//获取地图截图地址
            this.handleSendLocationMessage(address, lat, lng, path);
        }

        if (requestCode == REQUEST_CODE_SEND_RICH && data != null) {
            String path = data.getStringExtra("path");
            String content = data.getStringExtra("content");
            if (!TextUtil.isEmpty(path)) {
                checkPreviewImage(path, content);
            }
        }

        if (requestCode == REQUEST_CODE_VIDEO && data != null) {
            handleVideoRecordSend(data);
        }
    }


    @Override
    public void onSyncGroup() {
    }

    @Override
    public void onError(ECError error) {

    }


    @Override
    public void onSyncGroupInfo(String groupId) {
        ECGroup group = DBECGroupTools.getInstance().getECGroup(groupId);
        if (group != null) {
            setActionBarTitle(group.getName());
            mUsername = group.getName();
            setActionBarTitle(mUsername);
        }
    }

    @Override
    public void onGroupDel(String groupId) {
        // 群组解散，退出该页面
        if (groupId != null) {
            // 标记该私聊页已经结束
            this.setIsFinish(true);
            ChattingFragment.this.finish();
        }
    }

    /**
     * Panel-click handler handed to the footer. Capture, image, file, location and rich-text
     * entries each close the bottom panel and start a picker whose result comes back through
     * onActivityResult.
     */
    private class OnOnChattingPanelImpl implements CCPChattingFooter2.OnChattingPanelClickListener {
        @Override
        public void OnTakingPictureRequest() {
            handleTakingPicture();

            hideBottomPanel();
        }

        @Override
        public void OnSelectImageReuqest() {
            handleSelectImageIntent();

            hideBottomPanel();
        }

        @Override
        public void OnSelectFileRequest() {
            handleSelectFileIntent();

            hideBottomPanel();
        }

        @Override
        public void OnSelectRedPacketClick() {
        }

        @Override
        public void OnSelectLocationRequest() {

        }


        @Override
        public void onLocation() {
            hideBottomPanel();
            ChattingFragment.this.handleLocation();
        }

        @Override
        public void OnChangeBurnMode() {
            // Turns burn mode on in the footer. Texts and files sent afterwards pick up the mode
            // through getChattingfooterBar().isBurnMode().
            ChattingFragment.this.getChattingFooter().switc2BurnhMode(true);

        }

        @Override
        public void OnSendPersonCard() {

        }

        @Override
        public void OnGroupVote() {
        }

        @Override
        public boolean onPanleItemClick(int groupIndex, int position, String actionName) {
            if (null != mAttachListener) {
                return mAttachListener.onPanleItemClick(groupIndex, position, actionName);
            }
            return false;
        }

        @Override
        public void OnSendRichText() {
            hideBottomPanel();

            Intent i = new Intent();
            i.setClassName(getActivity(), "com.yuntongxun.plugin.im.ui.chatting.SendRichPhotoActivity");
            i.putExtra("reciever", ChattingFragment.this.mRecipients);
            startActivityForResult(i, REQUEST_CODE_SEND_RICH);
        }

        private void hideBottomPanel() {
            ChattingFragment.this.mChattingFooter.hideBottomPanel();
        }
    }

    /**
     * Posted with a 10 ms delay. With at most one row it selects that row. Otherwise it puts the
     * second-to-last list row at the top: 21 rows puts row 19 at offset 0, which leaves the last
     * row directly below it.
     */
    private void scrollListViewToLast() {
        if (null != mListView) {
            mListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    final int last = mListView.getLastVisiblePosition();
                    int adapterLast = mListView.getCount() - 1;
                    LogUtil.v("RongXinChattingFooterEventImpl", "last visible/adapter=" + last + "/" + adapterLast);
                    if (mListView.getCount() <= 1) {
                        SmoothScrollToPosition.setSelection(mListView, adapterLast, true);
                    } else {
                        SmoothScrollToPosition.setSelectionFromTop(mListView, adapterLast - 1, 0, true);
                    }
                }

            }, 10);
        }
    }

    /**
     * Opens the image picker in single-select mode with a camera entry when storage read
     * permission is granted; otherwise asks for it with request code 16.
     */
    private void handleSelectImageIntent() {
        if (EasyPermissionsEx.hasPermissions(getContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.yuntongxun.plugin.photopicker.photopicker.PickImagesActivity");
            intent.putExtra("select_mode", 1);
            intent.putExtra("is_show_camera", true);
            startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要存储的权限", 16, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Opens the sight capture screen for REQUEST_CODE_VIDEO, whose result goes to
     * handleVideoRecordSend, when camera-related permissions are granted; otherwise requests them
     * with code 17.
     */
    private void handleTakingPicture() {
        if (EasyPermissionsEx.hasPermissions(getContext(), RongXinFragmentActivity.needPermissionsCamera)) {
            Intent i = new Intent();
            i.setClassName(getActivity(), "com.yuntongxun.plugin.im.ui.sight.RongXinSightVideoUi");
            startActivityForResult(i, REQUEST_CODE_VIDEO);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要访问存储设置、相机、麦克风的权限", 17, RongXinFragmentActivity.needPermissionsCamera);
        }
    }

    /**
     * Opens the file explorer with request code 42 when storage can be read; the chosen path
     * returns under "choosed_file_path" to handleAttachUrl.
     */
    private void handleSelectFileIntent() {
        if (EasyPermissionsEx.hasPermissions(getContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            final Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.yuntongxun.plugin.im.ui.plugin.FileExplorerActivity");
            startActivityForResult(intent, 42);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要存储的权限", 16, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Footer event handler that runs voice recording as a small state machine: RECORD_IDLE until
     * OnVoiceRcdInitReuqest starts recording, RECORD_ING until the stop completes, then back to
     * RECORD_IDLE. The state is read and written under mLock, because the recording callbacks can
     * run off the main thread.
     */
    private class OnChattingFooterImpl implements CCPChattingfooterBar.OnChattingFooterLinstener {
        /**
         * Only RECORD_IDLE and RECORD_ING are assigned anywhere in this class.
         */
        public static final int RECORD_IDLE = 0x00;
        public static final int RECORD_ING = 0x01;
        public static final int RECORD_DONE = 0x02;

        public int mRecordState = RECORD_IDLE;

        /**
         * File name of the current recording, md5 of the start time plus ".amr", in the voice
         * directory. It is null when that directory could not be created.
         */
        protected String mAmrPathName;
        public String bianShengFilePath;
        Object mLock = new Object();
        Activity mActivity;

        public OnChattingFooterImpl(Activity context) {
            this.mActivity = context;
        }

        /**
         * Plays the recording with a voice effect. A converted file named voiceType plus the base
         * name is reused if it already exists; otherwise the SDK converts it and plays the result
         * on error code 200, or deletes the output file on any other code.
         */
        private void changeVoiceInSDK(String voiceType) {
            final File voiceFile = new File(FileAccessor.getVoicePathName().getAbsolutePath() + "/" + voiceType + mAmrPathName);
            bianShengFilePath = voiceFile.getAbsolutePath();
            if (voiceFile.exists()) {
                ChattingFragment.this.mMediaPlayTools.playVoice(voiceFile.getAbsolutePath(), false);
            } else {
                final Parameters parameters = getParameters(voiceType);
                ECDevice.getECChatManager().changeVoice(parameters, new ECChatManager.OnChangeVoiceListener() {
                    @Override
                    public void onChangeVoice(ECError error, Parameters result) {
                        if (error.errorCode == 200) {
                            ChattingFragment.this.mMediaPlayTools.playVoice(parameters.outFileName, false);
                        } else {
                            voiceFile.delete();
                        }
                    }
                });
            }
        }

        /**
         * Input is the plain recording and output is the same name prefixed with voiceType. Each
         * known effect sets its own pitch and tempo; "yuansheng" and any unknown type keep the
         * Parameters defaults.
         */
        private Parameters getParameters(String voiceType) {
            Parameters parameters = new Parameters();
            parameters.inFileName = FileAccessor.getVoicePathName().getAbsolutePath() + "/" + mAmrPathName;
            parameters.outFileName = FileAccessor.getVoicePathName().getAbsolutePath() + "/" + voiceType + mAmrPathName;
            if (!"yuansheng".equals(voiceType)) {
                if ("luoli".equals(voiceType)) {
                    parameters.pitch = 12.0f;
                    parameters.tempo = 1.0f;
                } else if ("dashu".equals(voiceType)) {
                    parameters.pitch = 2.0f;
                    parameters.tempo = 1.0f;
                } else if ("jingsong".equals(voiceType)) {
                    parameters.pitch = 1.0f;
                    parameters.tempo = -3.0f;
                } else if ("gaoguai".equals(voiceType)) {
                    parameters.pitch = 5.0f;
                    parameters.tempo = 1.0f;
                } else if ("kongling".equals(voiceType)) {
                    parameters.pitch = 1.0f;
                    parameters.tempo = -1.0f;
                }
            }
            return parameters;
        }

        @Override
        public void OnUpdateTextOutBoxRequest(CharSequence text) {

        }

        @Override
        public void OnEmojiDelRequest() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void OnSendCustomEmojiRequest(int resId, String encode) {
        }

        @Override
        public void onPause() {
            ChattingFragment.this.stopPlayVoice();
        }

        @Override
        public void release() {
            LogUtil.d(TAG, "OnChattingFooterImpl release ,mChatManager:" + mChatManager);
            this.handleMotionEventActionUp(true, false);
            this.mActivity = null;
            mPreMessage = null;
            bianShengFilePath = null;
        }

        @Override
        public void onChattingVoiceClick(boolean isVoiceMode) {

        }

        @Override
        public void onChattingAttachClick(boolean directSend) {
            RXUserSetting rxUserSetting = DBRXUserSettingTools.getInstance().getUserSetting(mRecipients);
            rxUserSetting.setBurnAutoDeleteMode(directSend);
            if (TextUtil.isEmpty(rxUserSetting.getUsername())) {
                rxUserSetting.setUsername(mRecipients);
                DBRXUserSettingTools.getInstance().insert(rxUserSetting);
            } else {
                DBRXUserSettingTools.getInstance().update(rxUserSetting);
            }
        }

        @Override
        public void OnSendTextMessageRequest(CharSequence msg) {
            if (msg != null && msg.toString().trim().length() > 0) {
                if (msg.toString().contains("圣诞快乐")) {
                    int[] resIds = new int[]{R.drawable.emoji_1_3, R.drawable.emoji_2_3, R.drawable.emoji_3_3, R.drawable.emoji_4_3, R.drawable.emoji_5_3};
                    mEmojiRain.addEmoji(resIds);
                    mEmojiRain.setPer(10);
                    mEmojiRain.setDuration(5000);
                    mEmojiRain.setDropDuration(2000);
                    mEmojiRain.setDropFrequency(500);
                    mEmojiRain.startDropping();
                }

                ChattingFragment.this.mPresenter.handleSendTextMessage(msg, mRecipients, getChattingFooter().getChattingfooterBar().isBurnMode(), mChattingFooter.getAtSomeBodyArray());
                ChattingFragment.this.mChattingFooter.clearSomeBody();
            } else {
                ChattingFragment.this.canotSendEmptyMessage();
            }
        }

        /**
         * Turns off keep-screen-on in every case, but only stops the recorder while recording, so
         * repeated stop or cancel events are harmless.
         */
        private void handleMotionEventActionUp(boolean doCancle, boolean isSend) {
            ChattingFragment.this.keepScreenOnState(false);
            LogUtil.d(TAG, "handleMotionEventActionUp recordState:" + this.getRecordState() + " doCancle " + doCancle + ",isSend:" + isSend);
            if (this.getRecordState() == RECORD_ING) {
                this.doVoiceRecordAction(doCancle, isSend);
            }
        }

        /**
         * Does nothing without a chat manager. Otherwise the recorder is stopped asynchronously,
         * and the cancel and send flags reach doProcesOperationRecordOver only through its
         * completion callback.
         */
        private void doVoiceRecordAction(final boolean cancleVoice, final boolean isSend) {
            LogUtil.d(TAG, "doVoiceRecordAction " + cancleVoice + ",isSend:" + isSend + ",mChatManager:" + mChatManager + ",mVoiceHandler:" + mVoiceHandler);
            if (ChattingFragment.this.mChatManager != null) {
                LogUtil.d(TAG, "postRun mChattingLooper：" + mChattingLooper);
                LogUtil.d(TAG, "doVoiceRecordAction stop normal record");
                mChatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {

                    @Override
                    public void onRecordingComplete() {
                        LogUtil.d(TAG, "onRecordingComplete");
                        OnChattingFooterImpl.this.doProcesOperationRecordOver(cancleVoice, isSend);
                    }

                });
            }
        }

        @Override
        public void OnVoiceRcdInitReuqest() {
            // Names the file from the md5 of the current time. If the voice directory cannot be
            // created, the name is cleared and recording never starts.
            this.mAmrPathName = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";


            if (FileAccessor.getVoicePathName() == null) {
                ToastUtil.showMessage("Path to file could not be created");
                this.mAmrPathName = null;
                return;
            }
            keepScreenOnState(true);
            // Ignored while already recording. Otherwise the state flips to RECORD_ING first, so
            // repeated init requests do nothing; then a tone and vibration play and the record
            // window is sized to the chat area minus the footer height.
            if (getRecordState() != RECORD_ING) {
                this.setRecordState(RECORD_ING);
                ChattingFragment.this.readyOperation();
                // pop up panel to telling-comming record voice
                ChattingFragment.this.mChattingFooter.showVoiceRecordWindow(findViewById(R.id.chatting_bg_ll).getHeight() - mChattingFooter.getHeight());
                final ECChatManager chatManager = ECDevice.getECChatManager();
                if (chatManager == null) {
                    return;
                }
                // Recording starts on the voice thread. The message and its body (file plus
                // duration 0) are built up front and kept in mPreMessage, so the stop path only
                // has to fill in the duration before sending.
                mVoiceHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (EasyPermissionsEx.hasPermissions(getContext(), RongXinFragmentActivity.needPermissionsVoice)) {

                            try {
                                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
                                msg.setTo(mRecipients);
                                msg.setSessionId(mRecipients);
                                ECVoiceMessageBody msgBody = new ECVoiceMessageBody(new File(FileAccessor.getVoicePathName(), mAmrPathName), 0);
                                msg.setBody(msgBody);
                                mPreMessage = msg;
                                mPresenter.handleSendUserStateMessage(String.valueOf(ChattingPresenter.ImUserState.RECORDE.ordinal()), mRecipients);

                                chatManager.startVoiceRecording(msgBody, new ECChatManager.OnRecordTimeoutListener() {


                                    @Override
                                    public void onRecordingTimeOut(long time) {
                                        LogUtil.d(TAG, "onRecordingTimeOut");
                                        if (null != mChattingFooter) {
                                            mChattingFooter.recordFinish();
                                        }
                                        OnChattingFooterImpl.this.doProcesOperationRecordOver(false, true);
                                    }

                                    @Override
                                    public void onRecordingAmplitude(double amplitude) {
                                        // Amplitude updates are shown only while still recording,
                                        // so late callbacks after a stop do not reopen the
                                        // indicator.
                                        if (null != mChattingFooter && OnChattingFooterImpl.this.getRecordState() == RECORD_ING) {
                                            mChattingFooter.showVoiceRecording();
                                            mChattingFooter.displayAmplitude(amplitude);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                LogUtil.e(TAG, "请检查录音权限是否被禁止");
                                e.printStackTrace();
                            }

                        } else {
                            EasyPermissionsEx.requestPermissions(getActivity(), "需要访问录音和存储的权限", 18, RongXinFragmentActivity.needPermissionsVoice);
                        }
                    }
                });
            }
        }

        private ECMessage mPreMessage;

        @Override
        public void OnVoiceRcdStartRequest() {
            // delay 200 show chat body record window
            ChattingFragment.this.mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
            ChattingFragment.this.mHandler.sendEmptyMessageDelayed(
                    WHAT_ON_COMPUTATION_TIME, 200);
        }

        @Override
        public void OnVoiceRcdCancelRequest() {
            mPresenter.handleSendUserStateMessage(String.valueOf(ChattingPresenter.ImUserState.NO.ordinal()), mRecipients);
            handleMotionEventActionUp(true, false);
        }

        @Override
        public void OnVoiceRcdStopRequest() {
            mPresenter.handleSendUserStateMessage(String.valueOf(ChattingPresenter.ImUserState.NO.ordinal()), mRecipients);
            handleMotionEventActionUp(false, true);
        }

        @Override
        public void OnInEditMode() {
            ChattingFragment.this.scrollListViewToLast();
        }

        /**
         * Runs once per recording: the state returns to RECORD_IDLE before any branch, so a second
         * completion is ignored. A recording whose measured time is 0 (0 * 1000 < 1000) shows the
         * too-short popup unless cancelled; time 3 passes and is sent with duration 3. Cancelled
         * or unsent recordings have their file marked for deletion and the time reset.
         */
        protected void doProcesOperationRecordOver(final boolean cancleVoice, final boolean isSend) {
            // true while the recording is shorter than one second
            boolean shouldSend = true;
            if (getRecordState() == OnChattingFooterImpl.RECORD_ING) {
                File localFile = new File(
                        FileAccessor.getVoicePathName(), this.mAmrPathName);
                if (localFile.exists()) {
                    ChattingFragment.this.mVoiceRecodeTime = DemoUtils.calculateVoiceTime(localFile.getAbsolutePath());
                    if (ChattingFragment.this.isRecordAndSend || ChattingFragment.this.mVoiceRecodeTime * 1000 >= 1000) {
                        shouldSend = false;
                    }
                }
                setRecordState(RECORD_IDLE);
                if (null != ChattingFragment.this.mChattingFooter) {
                    if (shouldSend && !cancleVoice) {
                        ChattingFragment.this.mChattingFooter.tooShortPopuWindow();
                        return;
                    } else {
                        // dismiss PopWindow
                        ChattingFragment.this.mChattingFooter.dismissPopuWindow();
                    }
                }


                if (cancleVoice || mPreMessage == null || !isSend) {
                    localFile.deleteOnExit();
                    ChattingFragment.this.mVoiceRecodeTime = 0;
                    return;
                } else {
                    if (!ChattingFragment.this.isRecordAndSend) {
                        // send msg
                        try {
                            ECVoiceMessageBody body = (ECVoiceMessageBody) mPreMessage.getBody();
                            body.setDuration(ChattingFragment.this.mVoiceRecodeTime);
                            mPreMessage.setBody(body);
                            mPresenter.sendFileMsg(mPreMessage, ChattingFragment.this.mRecipients, getChattingFooter().getChattingfooterBar().isBurnMode(), false);
                            ChattingFragment.this.scrollListViewToLast();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Both accessors lock on mLock because the recording callbacks and footer events can run
         * on different threads.
         */
        public int getRecordState() {
            synchronized (mLock) {
                return mRecordState;
            }
        }

        public void setRecordState(int state) {
            synchronized (mLock) {
                mRecordState = state;
            }
        }

    }

    /**
     * Sends a location directly through IMChattingHelper rather than the presenter, so burn mode
     * does not apply. The map snapshot becomes the local URL and the address the title; an empty
     * address sends nothing.
     */
    private void handleSendLocationMessage(String address,
                                           float lat, float lng, String path) {
        if (TextUtils.isEmpty(address)) {
            return;
        }

        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.LOCATION);
        msg.setTo(mRecipients);
        msg.setSessionId(mRecipients);
        ECLocationMessageBody msgBody = new ECLocationMessageBody(lat, lng);
        msgBody.setLocalUrl(path);
        msgBody.setTitle(address);
        msg.setBody(msgBody);
        try {
            IMChattingHelper.getInstance().sendECMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private void handlerSmallVideo() {
    }

    /**
     * "file_name" and "file_url" are copied into fields. If "file_url" is absent, filePath keeps
     * its value from an earlier result. A path whose file does not exist sends nothing; otherwise
     * the file size is sent along.
     */
    private void handleVideoRecordSend(Intent data) {
        String mCurrentVideoName;
        if (data.hasExtra("file_name")) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mCurrentVideoName = bundle.getString("file_name");
                this.fileName = mCurrentVideoName;
            }
        }
        if (data.hasExtra("file_url")) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mCurrentVideoName = bundle.getString("file_url");
                this.filePath = mCurrentVideoName;
            }
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        long size = file.length();
        this.handleSendVideoAttachMessage(size, filePath);
    }

    private String filePath;


    private void postSetAtSome() {
        String atSomebody = mChattingFooter.getAtSomebody();
        if (!TextUtils.isEmpty(atSomebody)) {
            String lastText = mChattingFooter.getLastText();
            int insertPos = mChattingFooter.getInsertPos();
            if (insertPos > lastText.length()) {
                insertPos = lastText.length();
            }
            String tmp = lastText.substring(0, insertPos)
                    + atSomebody
                    + "\u2005"
                    + lastText.substring(insertPos, lastText.length());
            insertPos = insertPos + 1;
            int afterPos = insertPos + atSomebody.length();
            // lastContent is set to the new text before writing it, so the watcher does not see a
            // fresh "@", and then it is cleared so the next typed change is compared afresh.
            mChattingFooter.setLastContent(tmp);
            mChattingFooter.setLastText(tmp, afterPos, false);
            mChattingFooter.setLastContent(null);
            toggleSoftInput();
        }
    }

    /**
     * Files over 10 * 1048576 = 10,485,760 bytes are rejected with a toast: a 12 MB file is
     * refused, and a 9 MB file goes on to a confirmation dialog showing its formatted size.
     * Choosing the dialog's positive button sends it.
     */
    private void handleAttachUrl(String depPath) {
        File file = new File(depPath);
        if (!file.exists()) {
            return;
        }

        final long size = file.length();
        if (size > 10 * 1048576f) {//最大不能超过10M
            ToastUtil.showMessage("文件大小超过限制，最大不能超过10M");
            return;
        }

        final String path = depPath;
        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(),
                getString(R.string.plugin_upload_attach_size_tip, FileUtils.formatFileLength(size)), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChattingFragment.this.handleSendFileAttachMessage(size, path);
                    }
                });
        buildAlert.setTitle(R.string.app_tip);
        buildAlert.show();
    }

    private void canotSendEmptyMessage() {
        ECAlertDialog buildAlert = ECAlertDialog
                .buildAlert(getActivity(), R.string.chatting_empty_message_cant_be_sent,
                        R.string.dialog_btn_confim, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChattingFragment.this.mChattingFooter.setEditTextNull();
                            }
                        });
        buildAlert.setTitle(R.string.app_tip);
        buildAlert.setCanceledOnTouchOutside(false);
        buildAlert.show();
    }

    /**
     * Builds a file message with name, extension, local path and length, and puts "fileName=" plus
     * the name into its user data. It is sent through the presenter with the current burn mode; an
     * empty path sends nothing.
     */
    private void handleSendFileAttachMessage(long size, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
        msg.setTo(mRecipients);
        msg.setSessionId(mRecipients);
        ECFileMessageBody msgBody = new ECFileMessageBody();
        msgBody.setFileName(DemoUtils.getFilename(path));
        msgBody.setFileExt(DemoUtils.getExtensionName(path));
        msgBody.setLocalUrl(path);
        msgBody.setLength(size);
        msg.setBody(msgBody);
        // 用户数据
        msg.setUserData("fileName=" + msgBody.getFileName());
        try {
            this.mPresenter.sendFileMsg(msg, this.mRecipients, this.getChattingFooter().getChattingfooterBar().isBurnMode(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSendVideoAttachMessage(long size, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VIDEO);
        msg.setTo(mRecipients);
        msg.setSessionId(mRecipients);
        ECVideoMessageBody msgBody = new ECVideoMessageBody();
        msgBody.setFileName(DemoUtils.getFilename(path));
        msgBody.setFileExt(DemoUtils.getExtensionName(path));
        msgBody.setLocalUrl(path);
        msgBody.setLength(size);
        msg.setBody(msgBody);
        try {
            this.mPresenter.sendFileMsg(msg, this.mRecipients, this.getChattingFooter().getChattingfooterBar().isBurnMode(), false);
        } catch (Exception e) {
        }
    }

    /**
     * 发送图片消息
     */
    public void handleSendImageMessage(String path, String richText) {
        File file = new File(path);

        if (!file.exists()) {
            return;
        }
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        msg.setTo(mRecipients);
        msg.setSessionId(mRecipients);
        ECImageMessageBody msgBody = new ECImageMessageBody();
        msgBody.setFileName(DemoUtils.getFilename(path));
        msgBody.setFileExt(DemoUtils.getExtensionName(path));
        msgBody.setLocalUrl(path);
        // 设置数据
        msg.setBody(msgBody);
        UserData userData = UserData.getInstance();
        userData.clear();
        if (!TextUtil.isEmpty(richText)) {
            userData.appendUserData("Rich_text", richText);
        }
        BitmapFactory.Options option = DemoUtils.getBitmapOptions(path);
        userData.appendUserData("imginfo", "outWidth://" + option.outWidth + ",outHeight://" + option.outHeight + ",THUMBNAIL://");
        msg.setUserData(userData.create());

        this.mPresenter.sendFileMsg(msg, this.mRecipients, this.getChattingFooter().getChattingfooterBar().isBurnMode(), false);
    }

    /**
     * Builds image info off the main thread (a GIF-specific variant for ".gif" paths), then sends
     * the stored big image from the image directory. A result that is not an RXImgInfo sends
     * nothing.
     */
    public class ChattingAsyncTask extends ECAsyncTask {

        public ChattingAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object... params) {
            String path = (String) params[0];
            Object result = null;
            if (path.endsWith(".gif")) {
                result = DBRXImgInfoTools.getInstance().createGIFImgInfo(path);
            } else {
                result = DBRXImgInfoTools.getInstance().createImgInfo(path);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof RXImgInfo) {
                String fileName = ((RXImgInfo) result).getBigImgPath();
                String path = FileAccessor.getImagePathName() + "/" + fileName;
                ChattingFragment.this.handleSendImageMessage(path, null);
            }
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (null == intent || TextUtil.isEmpty(intent.getAction())) {
            LogUtil.e(TAG, "[handleReceiver] intent or action is null...");
            return;
        }
        LogUtil.e(TAG, "[handleReceiver] intent:" + intent.toUri(Intent.URI_INTENT_SCHEME));

        String action = intent.getAction();
        if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent.getAction())) {
            if (intent.hasExtra("group_id")) {
                String groupId = intent.getStringExtra("group_id");
                if (groupId != null && groupId.equals(mRecipients)) {
                    setIsFinish(true);
                    ChattingFragment.this.finish();
                }
            }
        } else if (intent.getAction().equals("com.yuntongxun.action.intent.chatting_content_anim")){

            int[] resId= {R.drawable.emoji_1_3,R.drawable.emoji_2_3,R.drawable.emoji_3_3,R.drawable.emoji_4_3,R.drawable.emoji_5_3};
            mEmojiRain.addEmoji(resId);
            mEmojiRain.setPer(10);
            mEmojiRain.setDuration(3000);
            mEmojiRain.setDropDuration(2000);
            mEmojiRain.setDropFrequency(400);
            mEmojiRain.startDropping();


        } else if (action.equals("com.yuntongxun.rongxin_chat_state")) {
            String chatState = intent.getStringExtra("chat_state");

            String chatStateFrom = intent.getStringExtra("chat_state_from");
            if (mRecipients != null && !mRecipients.equals(chatStateFrom)) {
                LogUtil.i(TAG, "Is not a status message sent by the current chat object");
                return;
            }
            // The state string is parsed as an int and compared with the ImUserState ordinals; a
            // value that is not a number is caught, and the title stays as it was.
            try {
                if (!TextUtils.isEmpty(chatState) && Integer.parseInt(chatState) == ChattingPresenter.ImUserState.WRITE.ordinal()) {
                    this.setActionBarTitle("正在输入...");
                } else if (!TextUtils.isEmpty(chatState) && Integer.parseInt(chatState) == ChattingPresenter.ImUserState.RECORDE.ordinal()) {
                    this.setActionBarTitle("正在录音...");
                } else {
                    this.setActionBarTitle(mUsername);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.yuntongxun.rongxin_chat_edit_foucs".equals(intent.getAction())) {
            boolean hasFocus = intent.getBooleanExtra("hasFoucs", false);
            if (hasFocus) {
                mPresenter.handleSendUserStateMessage(String.valueOf(ChattingPresenter.ImUserState.WRITE.ordinal()), mRecipients);
            } else {
                mPresenter.handleSendUserStateMessage(String.valueOf(ChattingPresenter.ImUserState.NO.ordinal()), mRecipients);
            }
        }
    }

    /**
     * Reset to -1 at the start of each recording by readyOperation.
     */
    private long computationTime = -1;

    /**
     * Cue before recording: plays tone 24 for TONE_LENGTH_MS and stops it after the same delay
     * through a Handler on the calling thread's looper, then vibrates for 50 ms.
     */
    protected void readyOperation() {
        this.computationTime = -1;
        this.mRecordTipsToast = null;
        this.playTone(24, TONE_LENGTH_MS);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChattingFragment.this.stopTone();
            }
        }, TONE_LENGTH_MS);
        this.vibrate(50);
    }

    /*Voice*/
    public static final int TONE_LENGTH_MS = 200;
    private static final float TONE_RELATIVE_VOLUME = 100.0f;

    private ToneGenerator mToneGenerator;
    private Object mToneGeneratorLock = new Object();

    private Toast mRecordTipsToast;

    /**
     * Created once and kept. The tone volume follows the music stream as a percentage: volume 6 of
     * 15 gives 6 / 15 * 100 = 40. If creation throws, the field stays null and playTone skips the
     * tone.
     */
    private void initToneGenerator() {
        AudioManager audioManager = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (mToneGenerator == null) {
            try {
                int stream_value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int value = (int) ((float) stream_value / max * TONE_RELATIVE_VOLUME);
                this.mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, value);
            } catch (RuntimeException e) {
                LogUtil.d("Exception caught while creating local tone generator: " + e);
                this.mToneGenerator = null;
            }
        }
    }

    public void stopTone() {
        if (this.mToneGenerator != null) {
            this.mToneGenerator.stopTone();
        }
    }

    /**
     * Locked so that two callers cannot both create a generator; a missing generator only logs.
     */
    public void playTone(int tone, int durationMs) {
        synchronized (mToneGeneratorLock) {
            this.initToneGenerator();
            if (mToneGenerator == null) {
                LogUtil.d("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            this.mToneGenerator.startTone(tone, durationMs);
        }
    }

    public synchronized void vibrate(long duration) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        vibrator.vibrate(duration);
    }

    /**
     * Asks for confirmation before a resend; resendMsg runs only from the dialog's positive
     * button.
     */
    public void doResendMsgRetryTips(final ECMessage msg, final int position) {
        // 所有有“重发”功能的消息都必须弹框提示是否重发消息
        ECAlertDialog builder = ECAlertDialog.buildAlert(getActivity(), R.string.chatting_resend_content, null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                resendMsg(msg, position);
            }

        });
        builder.setTitle(R.string.chatting_resend_title);
        builder.show();
    }

    private void keepScreenOnState(boolean isKeep) {
        if (mListView != null) {
            mListView.setKeepScreenOn(isKeep);
        }
    }

    /**
     * Resends the adapter's message at position, not the msg argument, after pointing it at the
     * current recipient. A null msg, a negative position or an empty slot does nothing, and the
     * list refreshes only when the resend returns a row id other than -1.
     */
    protected void resendMsg(ECMessage msg, int position) {
        if (msg == null || position < 0) {
            LogUtil.d(TAG, "ignore resend msg , msg " + msg + " , position " + position);
            return;
        }

        ECMessage reRichState = mChattingAdapter.getItem(position);
        if (reRichState == null) {
            LogUtil.d(TAG, "ignore resend msg , msg " + msg + " , position " + position);
            return;
        }
        reRichState.setTo(mRecipients);
        long rowId = IMChattingHelper.getInstance().reSendECMessage(reRichState);
        if (rowId != -1) {
            this.mChattingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ChattingPresenter getPresenter() {
        if (this.mPresenter != null) {
            return this.mPresenter;
        }
        return new ChattingPresenter();
    }

    public void addItems(AppPanelControl.Item... item) {
        this.mChattingFooter.addItems(item);
    }

    public void addItems(List<AppPanelControl.Item> item) {
        this.mChattingFooter.addItems(item);
    }

    /**
     * Opens the location picker for REQUEST_CODE_TAKE_LOCATION when location permissions are
     * granted; otherwise requests them with code 19.
     */
    private void handleLocation() {

        if (EasyPermissionsEx.hasPermissions(getContext(), RongXinFragmentActivity.needPermissionsLocations)) {
            Intent i = new Intent();
            i.setClassName(getActivity(), "com.yuntongxun.plugin.im.ui.location.RongXinProxyUI");
            ChattingFragment.this.startActivityForResult(i, REQUEST_CODE_TAKE_LOCATION);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要定位的权限", 19, RongXinFragmentActivity.needPermissionsLocations);
        }

    }


    private void stopPlayVoice() {
        if (this.mChattingAdapter != null) {
            this.mChattingAdapter.palyPause();
        }
    }

    /**
     * At most one progress dialog is shown; a second call while it is showing does nothing.
     */
    public void showProcessDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog = new ECProgressDialog(getActivity(), getString(R.string.ytx_str_downloading));
        mPostingdialog.show();
    }

    /**
     * Only an open dialog is dismissed, and only then does the completion toast appear.
     */
    public void dismissPostingDialog() {
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
        ToastUtil.showMessage("下载完成,再次点击即可播放");
    }

    /**
     * The contact's background setting is either a color starting with "#", applied with
     * Color.parseColor, or an absolute file path starting with "/", decoded into a bitmap. Any
     * other value, a missing setting, or an unreadable file leaves the view unchanged.
     */
    private void setBackGround(View view) {
        RXUserSetting rxUserSetting = DBRXUserSettingTools.getInstance().getUserSetting(mRecipients);
        if (rxUserSetting != null) {
            String background = rxUserSetting.getBackground();
            if (background == null) {
                return;
            }
            if (background.startsWith("#")) {
                view.setBackgroundColor(Color.parseColor(background));
            } else if (background.startsWith("/")) {
                Bitmap bitmap = BitmapFactory.decodeFile(background);
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(drawable);
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }
                }
            }
        }
    }

}
