/*
 * Builds the chat input bar: it inflates the footer layout, wires the voice-mode, emoji, attach
 * and send buttons and the text box to its own listeners, and forwards each tap to a
 * BarClickListener and send requests to an OnChattingFooterLinstener. A watcher installed through
 * addTextChangedListener records in mDonotEnableEnterkey whether the input holds non-blank text,
 * and enableChattingSend uses that flag to animate between the send button and the attach button.
 * setMode switches between the normal and burn-after-reading looks by swapping which emoji and
 * attach buttons are visible and restyling the send button. The burnMode flag is shared by the
 * attach listeners, setMode and enableChattingSend.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.EmojiconEditText;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

/**
 * 聊天底部
 */
public final class CCPChattingfooterBar extends LinearLayout {
    private static final String TAG = "CCPChattingfooterBar";

    public ImageButton getmChattingAttach() {
        return mChattingAttach;
    }

    public ImageButton getmChattingModeButton() {
        return mChattingModeButton;
    }

    public ImageButton getmBiaoqing() {
        return mBiaoqing;
    }

    public Button getmChattingSend() {
        return mChattingSend;
    }

    public EmojiconEditText getmEditText() {
        return mEditText;
    }

    /**
     * 阅后即焚模式
     */
    public boolean isBurnMode() {
        return burnMode;
    }

    /**
     * 是否安全聊天模式
     */
    private boolean burnMode;

    /**
     * 语音按钮
     */
    private ImageButton mChattingModeButton;
    /**
     * 发送文本/录音
     */
    private Button mChattingSend;
    /**
     * 加载更多文本
     */
    private ImageButton mChattingAttach;
    /**
     * 加载更多文本
     */
    private ImageButton mChattingAttachBurn;
    /**
     * 文本输入框
     */
    public EmojiconEditText mEditText;

    /**
     * 表情
     */
    private ImageButton mBiaoqing;

    /**
     * 焚表情
     */
    private ImageButton mBiaoqingBurn;
    /**
     * 服务事件回调
     */
    private OnChattingFooterLinstener mChattingFooterLinstener;
    /**
     * 键盘管理
     */
    InputMethodManager mInputMethodManager;

    /**
     * Wraps the caller's watcher. It is set only by addTextChangedListener, so the send/attach
     * toggle does nothing until that method has been called.
     */
    private ChatingInputTextWatcher mChatingInputTextWatcher;
    /**
     * 屏蔽回车键
     */
    private boolean mDonotEnableEnterkey;


    /**
     * Receives button taps and edit-text touches. Every call site checks it for null, so leaving
     * it unset silently drops those events.
     */
    BarClickListener barClickListener;


    public CCPChattingfooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors run init, so the child views exist whether the bar is built from XML
        // (with attrs) or from code.
        init();
    }

    public CCPChattingfooterBar(Context context) {
        super(context);
        init();
    }

    /**
     * 聊天listener
     */
    private final OnClickListener mChattingModeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the listener switches to voice input, so the soft
            // keyboard is not left covering the voice controls.
            hideInputMethod();
            if (barClickListener != null) {
                barClickListener.chattingModeBtnClick(mChattingModeButton);
            }

        }
    };

    private final OnClickListener mChattingAttachClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any attach tap first restores the normal buttons. setMode(false) does not fire
            // chattingAttachClick, so the listener gets exactly one attach event from this tap.
            if (burnMode) {
                setMode(false);
            }

            if (barClickListener != null) {
                barClickListener.chattingAttachClick(mChattingAttach);
            }

        }
    };


    private final OnClickListener mChattingAttachBurnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Like the normal attach tap, this leaves burn mode first. Whatever the callback does,
            // burnMode is false once this handler returns.
            if (burnMode) {
                setMode(false);
            }

            if (barClickListener != null) {
                barClickListener.chattingAttachBurnClick(mChattingAttach);
                burnMode = isBurnMode();
            }
            burnMode = false;
        }
    };

    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL is what an Enter key press reports when no IME action is set. It sends only
            // when the watcher has flagged non-blank text, while IME_ACTION_SEND always sends.
            // Returning true consumes the action, so no newline is inserted.
            if ((actionId == EditorInfo.IME_NULL && mDonotEnableEnterkey) ||  actionId == EditorInfo.IME_ACTION_SEND) {
                // Going through performClick keeps the keyboard path and the button path on the
                // same blank-text check and the same callbacks.
                mChattingSend.performClick();
                return true;
            } else {
                return false;
            }
        }
    };

    private final OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (barClickListener != null) {
                barClickListener.onEditTextTouch(v,event);
            }
            // Returning false leaves the touch to the EditText, so focus, cursor placement and the
            // keyboard still work.
            return false;
        }
    };

    private final OnClickListener mChattingSendClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "send msg onClick");
            CharSequence text = mEditText.getText().toString();

            // Whitespace-only input is dropped here: three spaces have length 3 but a trimmed
            // length of 0, so no callback fires.
            if (text.toString().trim().length() == 0 && text.length() != 0) {
                LogUtil.d(TAG, "empty message cant be sent");
                return;
            }

            // The text listener gets the content first, then the bar listener is told about the
            // tap. Each one is optional.
            if (mChattingFooterLinstener != null) {
                mChattingFooterLinstener.OnSendTextMessageRequest(text);
            }
            if (barClickListener != null) {
                barClickListener.chattingSendBtnClick(mChattingSend);
            }

        }
    };

    private final OnClickListener mChattingSmileyClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows the text box again before the emoji callback runs, in case it was hidden.
            mEditText.setVisibility(View.VISIBLE);

            if (barClickListener != null) {
                barClickListener.chattingSmileClick(mBiaoqing);
            }

        }
    };

    private final OnClickListener mChattingSmileyBurnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (barClickListener != null) {
                barClickListener.chattingSmileBurnClick(mBiaoqing);
            }
        }
    };

    private void init() {
        // The keyboard manager and the inflated layout must exist before the lookups below. Each
        // id must be present in ccpchatting_footerbar, otherwise findViewById returns null and the
        // following setOnClickListener call throws.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inflate(getContext(), R.layout.ccpchatting_footerbar, this);

        mChattingModeButton = (ImageButton) findViewById(R.id.chatting_mode_btn);
        mChattingModeButton.setOnClickListener(mChattingModeClickListener);

        mEditText = (EmojiconEditText) findViewById(R.id.chatting_content_et);
        mEditText.setOnEditorActionListener(mOnEditorActionListener);
        mEditText.setOnTouchListener(mOnTouchListener);
        LogUtil.d(TAG, "send edittext ime option " + mEditText.getImeOptions());

        mBiaoqing = (ImageButton) findViewById(R.id.chatting_smiley_btn);
        mBiaoqingBurn = (ImageButton) findViewById(R.id.chatting_smiley_burn_btn);

        // The normal emoji and attach buttons start visible. The burn variants keep whatever
        // visibility the layout gives them until setMode runs.
        mBiaoqing.setVisibility(View.VISIBLE);
        mBiaoqing.setOnClickListener(mChattingSmileyClickListener);
        mBiaoqingBurn.setOnClickListener(mChattingSmileyBurnClickListener);

        mChattingAttach = (ImageButton) findViewById(R.id.chatting_attach_btn);
        mChattingAttachBurn = (ImageButton) findViewById(R.id.chatting_attach_burn_btn);
        mChattingAttach.setVisibility(View.VISIBLE);
        mChattingAttach.setOnClickListener(mChattingAttachClickListener);
        mChattingAttachBurn.setOnClickListener(mChattingAttachBurnClickListener);


        mChattingSend = (Button) findViewById(R.id.chatting_send_btn);
        mChattingSend.setOnClickListener(mChattingSendClickListener);

    }

    private void hideInputMethod() {
        // Hides the keyboard first, then records the hidden state.
        hideSoftInputFromWindow(this);
        setKeyBordShow(false);
    }

    public void hideSoftInputFromWindow(View v) {
        // Hides the keyboard attached to the given view's window. Any exception is printed and
        // swallowed, so a failure never reaches the click handler that called this.
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        } catch (Exception extra) {
            extra.printStackTrace();
        }
    }

    private boolean mShowKeyBord;



    private void setKeyBordShow(boolean showkey) {
        // Stores the keyboard state in mShowKeyBord. Only hide requests are logged.
        mShowKeyBord = showkey;
        if (showkey) {
            return;
        }
        LogUtil.d(TAG, "set Show KeyBord " + showkey);
        mShowKeyBord = showkey;
    }

    private Animation inDoorAnimation;
    private Animation outDoorAnimation;

    /**
     * The direction of the swap comes from mDonotEnableEnterkey, which the text watcher sets just
     * before calling this method.
     */
    public void enableChattingSend(boolean enable) {

        // Both animations are loaded once on first use, shortened to 150 ms and reused for every
        // later swap.
        if(inDoorAnimation == null) {
            // 出现
            inDoorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_in);
            inDoorAnimation.setDuration(150L);
        }

        if(outDoorAnimation == null) {
            // 消失
            outDoorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
            outDoorAnimation.setDuration(150L);
        }


        if(mChattingAttach == null || mChattingSend == null) {
            return;
        }

        // These early returns keep the swap from replaying on every keystroke. For example, when a
        // second character is typed, send is already visible, so the method returns. Likewise,
        // clearing already-blank text leaves the visible attach button alone.
        if(!mDonotEnableEnterkey && mChattingAttach.getVisibility() == View.VISIBLE) {
            return;
        }

        if(mDonotEnableEnterkey && mChattingSend.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mDonotEnableEnterkey) {
            mChattingSend.startAnimation(inDoorAnimation);
            mChattingSend.setVisibility(View.VISIBLE);

            mChattingAttach.startAnimation(outDoorAnimation);
            mChattingAttach.setVisibility(View.GONE);
        } else {
            mChattingSend.startAnimation(outDoorAnimation);
            mChattingSend.setVisibility(View.GONE);

            // In burn mode the normal attach button stays hidden, because the burn layout shows
            // mChattingAttachBurn in its place.
            if (!isBurnMode()) {
                mChattingAttach.startAnimation(inDoorAnimation);
                mChattingAttach.setVisibility(View.VISIBLE);
            }
        }

        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "mDonotEnableEnterkey "  + mDonotEnableEnterkey);

        // The parent is asked to lay out again so the row reflows after the VISIBLE/GONE swap
        // changes the button widths.
        mChattingSend.getParent().requestLayout();
    }

    public final void setOnChattingFooterLinstener(
            OnChattingFooterLinstener mChattingFooterLinstener) {

        this.mChattingFooterLinstener = mChattingFooterLinstener;

    }

    public void setMode(boolean isBurn) {
        // For example, setMode(true) hides mBiaoqing and mChattingAttach, shows their burn
        // variants with burn icons, and gives send a green background with white text.
        // setMode(false) reverses all of this.
        burnMode = isBurn;

        if (burnMode) {
            mBiaoqingBurn.setVisibility(VISIBLE);
            mChattingAttachBurn.setVisibility(VISIBLE);
            mBiaoqing.setVisibility(GONE);
            mChattingAttach.setVisibility(GONE);
            mBiaoqingBurn.setImageResource(R.drawable.burn_mode_select_pic);
            mChattingAttachBurn.setImageResource(R.drawable.exit_burn_mode_icon);
            mChattingModeButton.setImageResource(R.drawable.burn_mode_voice);
            mChattingSend.setBackgroundResource(R.drawable.green_btn_style);
            mChattingSend.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBiaoqingBurn.setVisibility(GONE);
            mChattingAttachBurn.setVisibility(GONE);
            mBiaoqing.setVisibility(VISIBLE);
            mChattingAttach.setVisibility(VISIBLE);
            mBiaoqing.setImageResource(R.drawable.chatting_setmode_biaoqing_btn);
            mChattingAttach.setImageResource(R.drawable.type_select_btn);
            mChattingModeButton.setImageResource(R.drawable.chatting_setmode_voice_btn);
            mChattingSend.setBackgroundResource(R.drawable.ytx_chat_send_btn);
            mChattingSend.setTextColor(getResources().getColor(R.color.footer_text_color));
        }

        // Only entering burn mode notifies the listener through chattingAttachClick. Leaving burn
        // mode sends no event.
        if (burnMode) {
            if (barClickListener != null) {
                barClickListener.chattingAttachClick(mChattingAttach);
            }
        }
    }


    /**
     * Within this class, only OnSendTextMessageRequest is ever invoked, from the send button
     * listener.
     */
    public interface OnChattingFooterLinstener {

        public void OnUpdateTextOutBoxRequest(CharSequence content);

        public void OnSendTextMessageRequest(CharSequence content);

        public void OnEmojiDelRequest();

        public void onChattingVoiceClick(boolean isMode);

        public void onChattingAttachClick(boolean isMode);

        public void OnInEditMode();

        public void OnVoiceRcdInitReuqest();

        public void OnVoiceRcdStartRequest();

        public void OnVoiceRcdStopRequest();

        public void OnVoiceRcdCancelRequest();

        public void OnSendCustomEmojiRequest(int id, String key);

        public void onPause();

        public void release();

        public void onResume();
    }

    /**
     * A no-op implementation in which every callback has an empty body.
     */
    private class OnChattingFooterImpl implements OnChattingFooterLinstener {

        @Override
        public void OnUpdateTextOutBoxRequest(CharSequence content) {
        }

        @Override
        public void OnSendTextMessageRequest(CharSequence content) {
        }

        @Override
        public void OnEmojiDelRequest() {
        }

        @Override
        public void onChattingVoiceClick(boolean isMode) {
        }

        @Override
        public void onChattingAttachClick(boolean isMode) {
        }

        @Override
        public void OnInEditMode() {
        }

        @Override
        public void OnVoiceRcdInitReuqest() {
        }

        @Override
        public void OnVoiceRcdStartRequest() {
        }

        @Override
        public void OnVoiceRcdStopRequest() {
        }

        @Override
        public void OnVoiceRcdCancelRequest() {
        }

        @Override
        public void OnSendCustomEmojiRequest(int id, String key) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void release() {
        }

        @Override
        public void onResume() {
        }
    }

    /**
     * Each call wraps the given watcher in a new ChatingInputTextWatcher and adds it to the edit
     * text.
     */
    public final void addTextChangedListener(TextWatcher watcher) {
        mChatingInputTextWatcher = new ChatingInputTextWatcher(watcher);
        mEditText.addTextChangedListener(mChatingInputTextWatcher);
    }

    private class ChatingInputTextWatcher implements TextWatcher {
        private TextWatcher mTextWatcher;

        public ChatingInputTextWatcher(TextWatcher txw) {
            mTextWatcher = txw;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            mTextWatcher.afterTextChanged(s);
            // The caller's watcher runs first, then the bar updates. For example, "a b" counts as
            // non-blank and shows send, while "  " trims to empty and brings back attach.
            if (s.length() > 0 && s.toString().trim().length() > 0) {
                mDonotEnableEnterkey = true;
                enableChattingSend(true);
            } else {
                mDonotEnableEnterkey = false;
                enableChattingSend(false);
            }
        }
    }

    public void setBarClickListener(BarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * A package-private interface, so only classes in this package can listen to bar taps.
     */
    interface BarClickListener {

        void chattingModeBtnClick(ImageButton mChattingModeButton);

        void chattingAttachClick(ImageButton mChattingAttach);

        void chattingAttachBurnClick(ImageButton mChattingAttach);

        void chattingSendBtnClick(Button mChattingSend);

        void chattingSmileClick(ImageButton mBiaoqing);

        void chattingSmileBurnClick(ImageButton mBiaoqingBurn);

        /**
         * Within this class, only the two-argument touch callback is invoked.
         */
        void onEditTextTouch(View view);

        void onEditTextTouch(View view, MotionEvent event);
    }

}
