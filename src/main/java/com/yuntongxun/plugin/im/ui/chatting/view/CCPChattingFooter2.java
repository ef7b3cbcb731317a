/*
 * Stacks the input bar over a bottom frame 220 dp high, which holds three full-size panels.
 * KPSwitchConflictUtil pairs each panel with its trigger button, so there is no stored mode:
 * getMode and setMode read and set visibility. Text is replaced only through setLastText, which
 * raises mSetAtSomeoneing while it writes, and the "@" state lasts until clearSomeBody. For voice,
 * the touch listener drives the recording callbacks, and the chat drives the popup with
 * showVoiceRecordWindow, then showVoiceRecording and displayAmplitude, and ends it with
 * tooShortPopuWindow or dismissPopuWindow.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.EmojiconEditText;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.kpswitch.util.KPSwitchConflictUtil;
import com.yuntongxun.plugin.im.kpswitch.util.KeyboardUtil;
import com.yuntongxun.plugin.im.ui.chatting.AppPanelControl;
import com.yuntongxun.plugin.im.ui.chatting.Capability;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's footer: the input bar (CCPChattingfooterBar) and, below it, the panel that takes the
 * keyboard's place: press-to-talk (voice button), emoji (smiley button) or the app panel ("+").
 * It keeps the members typed with "@" for the next message, shows the recording window, and tells
 * the chat when the input gains or loses focus (the typing state).
 */
public class CCPChattingFooter2 extends LinearLayout implements CCPChattingfooterBar.BarClickListener {

    /**
     * Values that getMode returns and setMode takes. setMode treats every value other than
     * MODE_VOICE as text.
     */
    public static final int MODE_TEXT = 1;
    public static final int MODE_VOICE = 2;

    /**
     * The bar is created here and owns the buttons and input. The public fields below are the
     * bar's own views, taken from its getters.
     */
    private final CCPChattingfooterBar mChattingFooterBar;
    public final ImageButton mBiaoqing;
    public final ImageButton mChattingAttach;
    public final Button mChattingSend;
    public final EmojiconEditText mEditText;
    /** The place under the bar that holds the panels below. */
    public final FrameLayout mChattingBottomPanel;
    public final View mVoicePanel;
    public final SmileyPanel mChatFooterPanel;
    public final GridView mAppPanel;

    /**
     * The press-to-talk target. Its label switches between the idle text and the release text
     * during a press.
     */
    private final TextView mVoiceButton;
    private final AppPanelControl mAppPanelControl = new AppPanelControl();
    /**
     * Non-null capabilities copied from mAppPanelControl by refreshAppPanel. Both the grid adapter
     * and the item click listener index this list by position.
     */
    private final List<Capability> mCapabilities = new ArrayList<>();

    /**
     * Used only as the parent of the recording popup. Without it, the root view is used.
     */
    private FragmentActivity mActivity;
    private CCPChattingfooterBar.OnChattingFooterLinstener mFooterListener;
    private OnChattingPanelClickListener mPanelClickListener;

    private String mLastContent;
    private int mInsertPos;
    private String mAtSomebody;
    private final List<String> mSomebody = new ArrayList<>();
    private boolean mSetAtSomeoneing;

    private PopupWindow mVoiceRecordWindow;
    private TextView mVoiceRecordTips;
    private ProgressBar mVoiceAmplitude;
    /**
     * Whether the finger was above the button at the last move. It decides between cancel and stop
     * on release, and which tip is shown.
     */
    private boolean mVoiceCancel;

    public CCPChattingFooter2(Context context) {
        this(context, null);
    }

    public CCPChattingFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the bar sits above the bottom frame in the order the views are added.
        setOrientation(VERTICAL);
        mChattingFooterBar = new CCPChattingfooterBar(context);
        addView(mChattingFooterBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The bar reports its buttons back to this footer through the BarClickListener methods
        // further down.
        mChattingFooterBar.setBarClickListener(this);
        mBiaoqing = mChattingFooterBar.getmBiaoqing();
        mChattingAttach = mChattingFooterBar.getmChattingAttach();
        mChattingSend = mChattingFooterBar.getmChattingSend();
        mEditText = mChattingFooterBar.getmEditText();
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only while the chat is in front: leaving it already tells the peer.
                if (getContext() instanceof LifecycleOwner && !((LifecycleOwner) getContext()).getLifecycle()
                        .getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return;
                }
                // The broadcast is limited to this app's package, so only receivers in the same
                // app see the focus change.
                Intent intent = new Intent(IMChattingHelper.INTENT_ACTION_CHAT_EDITTEXT_FOUCU);
                intent.putExtra("hasFoucs", hasFocus);
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
            }
        });

        float density = getResources().getDisplayMetrics().density;
        mChattingBottomPanel = new FrameLayout(context);
        mChattingBottomPanel.setBackgroundColor(0xFFF7F7F7);
        // Starts hidden, and the keyboard or a panel button opens it later.
        mChattingBottomPanel.setVisibility(View.GONE);
        // Fixed at 220 dp, which is 660 px at density 3. It does not follow the keyboard's height.
        addView(mChattingBottomPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));

        FrameLayout voicePanel = new FrameLayout(context);
        mVoiceButton = new TextView(context);
        mVoiceButton.setGravity(Gravity.CENTER);
        mVoiceButton.setBackgroundColor(0xFFFFFFFF);
        mVoiceButton.setTextColor(getResources().getColor(R.color.normal_text_color));
        mVoiceButton.setText("按住 说话");
        mVoiceButton.setOnTouchListener(mVoiceTouchListener);
        // The button is 200 × 56 dp, centred in the voice panel.
        voicePanel.addView(mVoiceButton, new FrameLayout.LayoutParams((int) (200 * density), (int) (56 * density), Gravity.CENTER));
        mVoicePanel = voicePanel;
        mChatFooterPanel = new SmileyPanel(context);
        mAppPanel = new GridView(context);
        mAppPanel.setNumColumns(4);
        mAppPanel.setVerticalSpacing((int) (12 * density));
        mAppPanel.setPadding(0, (int) (16 * density), 0, 0);
        mAppPanel.setAdapter(mAppPanelAdapter);
        mAppPanel.setOnItemClickListener(mAppPanelItemClickListener);
        // All three panels start hidden and are stacked in the same frame at full size, so only
        // the visible one shows; setMode switches them by visibility.
        for (View panel : new View[]{mVoicePanel, mChatFooterPanel, mAppPanel}) {
            panel.setVisibility(View.GONE);
            mChattingBottomPanel.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The buttons switch between the keyboard and their panels; the chat attaches the same
        // panels again once it knows its window.
        KPSwitchConflictUtil.attach(mChattingBottomPanel, mEditText, null,
                new KPSwitchConflictUtil.SubPanelAndTrigger(mVoicePanel, mChattingFooterBar.getmChattingModeButton()),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mChatFooterPanel, mBiaoqing),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mAppPanel, mChattingAttach));
    }

    public CCPChattingfooterBar getChattingfooterBar() {
        return mChattingFooterBar;
    }

    public void setActivity(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * The listener is kept here for recording and attach events and is also given to the bar, so
     * both report to the same chat.
     */
    public void setOnChattingFooterLinstener(CCPChattingfooterBar.OnChattingFooterLinstener listener) {
        this.mFooterListener = listener;
        mChattingFooterBar.setOnChattingFooterLinstener(listener);
    }

    public void setOnChattingPanelClickListener(OnChattingPanelClickListener listener) {
        this.mPanelClickListener = listener;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mChattingFooterBar.addTextChangedListener(watcher);
    }

    /**
     * Burn-after-reading mode on or off.
     */
    public void switc2BurnhMode(boolean burn) {
        mChattingFooterBar.setMode(burn);
    }

    // ---- text ----

    public String getEditText() {
        return mEditText.getText().toString();
    }

    public void setEditText(String text) {
        // Goes through setLastText, so text watchers see the flag raised and the cursor ends up at
        // the end of the new text.
        setLastText(text);
    }

    public void setEditTextNull() {
        setLastText("");
    }

    public String getLastText() {
        // Returns the current input text, the same as getEditText, and not mLastContent.
        return mEditText.getText().toString();
    }

    /**
     * Replaces the input's text, with the cursor at its end.
     */
    public void setLastText(String text) {
        // Null text puts the cursor at 0.
        setLastText(text, text == null ? 0 : text.length(), false);
    }

    /**
     * Replaces the input's text and puts the cursor at selection; with showKeyboard the keyboard
     * opens on it.
     */
    public void setLastText(String text, int selection, boolean showKeyboard) {
        // The flag is raised before setText, because setText fires the watchers synchronously. The
        // finally block lowers it even if setting the text throws.
        mSetAtSomeoneing = true;
        try {
            mEditText.setText(text);
            // The selection is clamped to the text: with "abc", a selection of 10 becomes 3 and -1
            // becomes 0.
            mEditText.setSelection(Math.max(0, Math.min(selection, mEditText.getText().length())));
        } finally {
            mSetAtSomeoneing = false;
        }
        // The keyboard opens only after the flag is lowered, so the change of focus is not treated
        // as a replacement of text.
        if (showKeyboard) {
            KeyboardUtil.showKeyboard(mEditText);
        }
    }

    /**
     * The text the chat's text watcher saw last (null when reset).
     */
    public String getLastContent() {
        return mLastContent;
    }

    public void setLastContent(String lastContent) {
        this.mLastContent = lastContent;
    }

    /**
     * True while the footer itself replaces the text, so a watcher does not take it for typing.
     */
    public boolean isSetAtSomeoneing() {
        return mSetAtSomeoneing;
    }

    public int getSelectionStart() {
        return mEditText.getSelectionStart();
    }

    /**
     * The character before the cursor; 0 at the start.
     */
    public char getCharAtCursor() {
        int selection = mEditText.getSelectionStart();
        // This guards against a missing selection (negative) and a cursor past the end. With "@a"
        // and the cursor at 1, it returns '@'.
        if (selection <= 0 || selection > mEditText.getText().length()) {
            return 0;
        }
        return mEditText.getText().charAt(selection - 1);
    }

    // ---- @ members ----

    /**
     * Where the name of the member picked for an "@" goes in the text.
     */
    public int getInsertPos() {
        return mInsertPos;
    }

    public void setInsertPos(int insertPos) {
        this.mInsertPos = insertPos;
    }

    /**
     * The display name of the member picked for an "@", to put in the text.
     */
    public String getAtSomebody() {
        return mAtSomebody;
    }

    public void setAtSomebody(String atSomebody) {
        this.mAtSomebody = atSomebody;
    }

    /**
     * Adds a member (account) that the next message mentions.
     */
    public void putSomebody(String account) {
        // Nulls and repeats are ignored, so putting the same account twice leaves one entry, kept
        // in the order added.
        if (account != null && !mSomebody.contains(account)) {
            mSomebody.add(account);
        }
    }

    public String[] getAtSomeBodyArray() {
        // A new array is built on every call; an empty list gives a zero-length array.
        return mSomebody.toArray(new String[mSomebody.size()]);
    }

    public void clearSomeBody() {
        // Both the account list and the picked name are reset here, but mInsertPos is not.
        mSomebody.clear();
        mAtSomebody = null;
    }

    // ---- panels ----

    /**
     * MODE_VOICE while the press-to-talk panel is open, else MODE_TEXT.
     */
    public int getMode() {
        // Voice needs both the frame and the voice panel to be visible: if the voice panel is
        // visible but the frame is hidden, the result is MODE_TEXT.
        return mChattingBottomPanel.getVisibility() == View.VISIBLE && mVoicePanel.getVisibility() == View.VISIBLE
                ? MODE_VOICE : MODE_TEXT;
    }

    /**
     * MODE_TEXT closes the panel and opens the keyboard on the input; MODE_VOICE opens the
     * press-to-talk panel.
     */
    public void setMode(int mode) {
        if (mode == MODE_VOICE) {
            // The keyboard is hidden first, and the other two panels are hidden because they share
            // the frame with the voice panel.
            KeyboardUtil.hideKeyboard(mEditText);
            mChatFooterPanel.setVisibility(View.GONE);
            mAppPanel.setVisibility(View.GONE);
            mVoicePanel.setVisibility(View.VISIBLE);
            mChattingBottomPanel.setVisibility(View.VISIBLE);
        } else {
            // Only the frame is hidden; the sub-panel that was visible stays visible inside it for
            // the next time the frame opens.
            hideBottomPanel();
            KeyboardUtil.showKeyboard(mEditText);
        }
    }

    public void hideBottomPanel() {
        mChattingBottomPanel.setVisibility(View.GONE);
    }

    public boolean isButtomPanelNotVisibility() {
        return mChattingBottomPanel.getVisibility() != View.VISIBLE;
    }

    public void initSmileyPanel() {
        // Binds the smiley panel to the input so picked emoji go into it. It is not done in the
        // constructor.
        mChatFooterPanel.init(mEditText);
    }

    public void switchChattingPanel(String panelName) {
        mChatFooterPanel.switchPanel(panelName);
    }

    public void addItems(AppPanelControl.Item... items) {
        // Adding items does not update the grid; refreshAppPanel has to follow.
        mAppPanelControl.addItem(items);
    }

    public void addItems(List<AppPanelControl.Item> items) {
        mAppPanelControl.addItems(items);
    }

    /**
     * Shows the app panel's items as they are now.
     */
    public void refreshAppPanel() {
        mCapabilities.clear();
        // The whole range of items is asked for and nulls are dropped, so a cell's position can
        // differ from its item's index: with five items where the second is null, cell 3 shows the
        // fifth item.
        for (Capability capability : mAppPanelControl.getCapabilities(0, mAppPanelControl.items.size())) {
            if (capability != null) {
                mCapabilities.add(capability);
            }
        }
        // The adapter reads mCapabilities directly, so notifying it is enough to redraw the grid.
        mAppPanelAdapter.notifyDataSetChanged();
    }

    private final BaseAdapter mAppPanelAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mCapabilities.size();
        }

        @Override
        public Capability getItem(int position) {
            return mCapabilities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a TextView is reused as a cell. Its icon is drawn above the name.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            Capability capability = getItem(position);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(getResources().getColor(R.color.sub_text_dial));
            cell.setText(capability.getName());
            cell.setCompoundDrawablesWithIntrinsicBounds(0, capability.getIcon(), 0, 0);
            return cell;
        }
    };

    /**
     * The built-in items (told by their name's string id) go to their own callback, every other
     * item to onPanleItemClick with its name.
     */
    private final AdapterView.OnItemClickListener mAppPanelItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a listener, a tap on an item does nothing.
            if (mPanelClickListener == null) {
                return;
            }
            Capability capability = mCapabilities.get(position);
            // Built-in items are recognised by the string resource id of their name, not by their
            // position.
            int nameId = capability.getId();
            if (nameId == R.string.app_panel_pic) {
                mPanelClickListener.OnSelectImageReuqest();
            } else if (nameId == R.string.app_panel_tackpic) {
                mPanelClickListener.OnTakingPictureRequest();
            } else if (nameId == R.string.app_panel_file) {
                mPanelClickListener.OnSelectFileRequest();
            } else if (nameId == R.string.app_panel_location) {
                mPanelClickListener.onLocation();
            } else if (nameId == R.string.app_panel_richtext) {
                mPanelClickListener.OnSendRichText();
            } else if (nameId == R.string.app_panel_burnmsg) {
                // The panel closes before the chat switches burn mode.
                hideBottomPanel();
                mPanelClickListener.OnChangeBurnMode();
            } else if (nameId == R.string.app_panel_personcard) {
                mPanelClickListener.OnSendPersonCard();
            } else {
                // The group index is always 0, and position indexes the shown cells, not the raw
                // items.
                mPanelClickListener.onPanleItemClick(0, position, capability.getName());
            }
        }
    };

    // ---- voice ----

    /**
     * Press to record, release to send; moving the finger up out of the button and releasing
     * there cancels.
     */
    private final OnTouchListener mVoiceTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a listener the touch is not consumed and no recording starts.
            if (mFooterListener == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every press starts out as not cancelled, whatever the last press ended with.
                    mVoiceCancel = false;
                    v.setPressed(true);
                    mVoiceButton.setText("松开 结束");
                    // The init request comes before the start request on every press.
                    mFooterListener.OnVoiceRcdInitReuqest();
                    mFooterListener.OnVoiceRcdStartRequest();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Y is relative to the button, so any point above its top edge counts as
                    // cancel: a Y of -30 cancels and 10 does not.
                    boolean cancel = event.getY() < 0;
                    // The tip changes only when the finger crosses the edge, not on every move.
                    if (cancel != mVoiceCancel) {
                        mVoiceCancel = cancel;
                        // The tips view exists only after showVoiceRecordWindow has built the
                        // popup.
                        if (mVoiceRecordTips != null) {
                            mVoiceRecordTips.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The button is reset before the chat hears about the release.
                    recordFinish();
                    // A cancelled gesture always cancels, even with the finger still on the
                    // button.
                    if (mVoiceCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mFooterListener.OnVoiceRcdCancelRequest();
                    } else {
                        mFooterListener.OnVoiceRcdStopRequest();
                    }
                    return true;
                default:
                    // Other actions are still consumed, so the button keeps receiving the rest of
                    // the gesture.
                    return true;
            }
        }
    };

    /**
     * The recording ended (also when it ran out of time): the button is ready for the next one.
     */
    public void recordFinish() {
        mVoiceButton.setPressed(false);
        // Restores the idle label, the same one the constructor sets.
        mVoiceButton.setText("按住 说话");
    }

    /**
     * Opens the recording window in the middle of the message area (areaHeight high).
     */
    public void showVoiceRecordWindow(int areaHeight) {
        // The popup is built once and reused; onDestory drops it so the next call builds it again.
        if (mVoiceRecordWindow == null) {
            float density = getResources().getDisplayMetrics().density;
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setBackgroundColor(0xCC000000);
            int padding = (int) (16 * density);
            content.setPadding(padding, padding, padding, padding);
            mVoiceAmplitude = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mVoiceAmplitude.setMax(100);
            content.addView(mVoiceAmplitude, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mVoiceRecordTips = new TextView(getContext());
            mVoiceRecordTips.setTextColor(0xFFFFFFFF);
            mVoiceRecordTips.setGravity(Gravity.CENTER);
            content.addView(mVoiceRecordTips, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (160 * density);
            mVoiceRecordWindow = new PopupWindow(content, size, size);
        }
        // The level and tip are reset on every call, so a new recording never shows the last one's
        // level.
        mVoiceAmplitude.setProgress(0);
        mVoiceAmplitude.setVisibility(View.INVISIBLE);
        mVoiceRecordTips.setText("准备录音...");
        // It is shown only when the view is attached (it has a window token) and the popup is not
        // already open.
        if (!mVoiceRecordWindow.isShowing() && getWindowToken() != null) {
            // The popup is centred in the area: an area of 1200 px at density 2 (a 320 px popup)
            // gives y = 440, and an area smaller than the popup gives 0.
            int y = Math.max(0, (areaHeight - mVoiceRecordWindow.getHeight()) / 2);
            View parent = mActivity != null ? mActivity.getWindow().getDecorView() : getRootView();
            mVoiceRecordWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        }
    }

    /**
     * The recorder runs: the window shows the level and how to cancel.
     */
    public void showVoiceRecording() {
        // The level bar is hidden by showVoiceRecordWindow, so this runs once per recording, and
        // not at all before the popup exists.
        if (mVoiceRecordWindow == null || mVoiceAmplitude.getVisibility() == View.VISIBLE) {
            return;
        }
        mVoiceAmplitude.setVisibility(View.VISIBLE);
        // The tip matches where the finger already is, in case it slid up before recording began.
        mVoiceRecordTips.setText(mVoiceCancel ? "松开手指，取消发送" : "手指上滑，取消发送");
    }

    /**
     * The recording level, as a fraction (0 to 1) or a raw amplitude (up to 32767).
     */
    public void displayAmplitude(double amplitude) {
        if (mVoiceAmplitude != null) {
            // A value up to 1 is taken as a fraction and a larger one as a raw amplitude: 0.5 and
            // 16384 both give 50.
            double level = amplitude <= 1 ? amplitude * 100 : amplitude * 100 / 32767;
            // Out-of-range values are clamped, so 40000 gives 100 and a negative value gives 0.
            mVoiceAmplitude.setProgress((int) Math.min(100, Math.max(0, level)));
        }
    }

    /**
     * The recording was too short to send: says so, then closes the window.
     */
    public void tooShortPopuWindow() {
        // Nothing happens unless the popup is open.
        if (mVoiceRecordWindow == null || !mVoiceRecordWindow.isShowing()) {
            return;
        }
        mVoiceAmplitude.setVisibility(View.INVISIBLE);
        mVoiceRecordTips.setText("说话时间太短");
        // The message stays for 500 ms, and then the popup closes on this view's handler.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopuWindow();
            }
        }, 500);
    }

    public void dismissPopuWindow() {
        // Safe to call at any time, whether the popup was never built or is already closed.
        if (mVoiceRecordWindow != null && mVoiceRecordWindow.isShowing()) {
            mVoiceRecordWindow.dismiss();
        }
    }

    public void onDestory() {
        dismissPopuWindow();
        // Dropping the popup and listeners here means a later show builds a new popup, and touches
        // stop reaching the old chat.
        mVoiceRecordWindow = null;
        mFooterListener = null;
        mPanelClickListener = null;
        mActivity = null;
        // The bar holds its own reference to the listener, so it is cleared there too.
        mChattingFooterBar.setOnChattingFooterLinstener(null);
    }

    // ---- the bar's buttons ----

    @Override
    public void chattingModeBtnClick(ImageButton modeButton) {
    }

    /**
     * The bar went into burn mode (see CCPChattingfooterBar.setMode): the chat stores it.
     */
    @Override
    public void chattingAttachClick(ImageButton attach) {
        if (mFooterListener != null) {
            // The bar's current burn state is passed on as it is.
            mFooterListener.onChattingAttachClick(mChattingFooterBar.isBurnMode());
        }
    }

    /**
     * Burn mode was left: the chat stores it.
     */
    @Override
    public void chattingAttachBurnClick(ImageButton attach) {
        if (mFooterListener != null) {
            // Leaving burn mode always reports false.
            mFooterListener.onChattingAttachClick(false);
        }
    }

    /**
     * The text went out, so the input empties.
     */
    @Override
    public void chattingSendBtnClick(Button send) {
        // The input is cleared through setLastText, so watchers see the flag raised and do not
        // take it for typing.
        setEditTextNull();
    }

    @Override
    public void chattingSmileClick(ImageButton smiley) {
    }

    /**
     * The burn-mode picture button picks a picture to send.
     */
    @Override
    public void chattingSmileBurnClick(ImageButton smileyBurn) {
        // Picks an image through the same request as the app panel's picture item.
        if (mPanelClickListener != null) {
            mPanelClickListener.OnSelectImageReuqest();
        }
    }

    @Override
    public void onEditTextTouch(View view) {
        // A call without an event counts as a finished touch.
        onEditTextTouch(view, null);
    }

    /**
     * Touching the input brings the keyboard, which takes the panel's place.
     */
    @Override
    public void onEditTextTouch(View view, MotionEvent event) {
        // Only the end of a touch (or no event at all) closes the panel, so a press or a move
        // alone leaves it open.
        if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
            hideBottomPanel();
            if (mFooterListener != null) {
                mFooterListener.OnInEditMode();
            }
        }
    }

    /**
     * What the panels' items ask the chat to do.
     */
    public interface OnChattingPanelClickListener {
        void OnTakingPictureRequest();

        void OnSelectImageReuqest();

        void OnSelectFileRequest();

        void OnSelectRedPacketClick();

        void OnSelectLocationRequest();

        void onLocation();

        void OnChangeBurnMode();

        void OnSendPersonCard();

        void OnGroupVote();

        /**
         * Called for app panel items that are not built in, with groupIndex 0 and the cell's
         * position.
         */
        boolean onPanleItemClick(int groupIndex, int position, String actionName);

        void OnSendRichText();
    }
}
