/*
 * Binds text message rows. initBaseHolder collects the text bubble, checkbox, mask and content
 * area, and for outgoing rows also the send-state icon and progress bar. init writes the text and
 * wires preview and click handling. initBurnMsg refines the read label, then either replaces the
 * text for received burn messages or turns http and https links into taps that open an in-app web
 * view. Both init and initBurnMsg set the bubble text, so whichever runs last decides what is
 * shown.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.MyDialogFragment;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.webview.RongXinWebViewUI;

/**
 * 默认的消息气泡显示
 *
 */
public class DescriptionViewHolder extends BaseHolder {

    private ViewGroup chatting_item;
    private CCPTextView descTextView;

    private View meetingView;

    public View chattingContent;

    public DescriptionViewHolder(int type) {
        super(type);
    }

    /**
     * isLeft selects the received layout: type becomes 7 for it and 8 for the sent one, and only
     * the sent side looks up the state icon and progress bar.
     */
    public BaseHolder initBaseHolder(View baseView, boolean isLeft) {
        super.initBaseHolder(baseView);
        chatting_item = (ViewGroup) baseView.findViewById(R.id.chatting_item);
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
        descTextView = (CCPTextView) baseView.findViewById(R.id.chatting_content_itv);
        checkBox = ((CheckBox)baseView.findViewById(R.id.chatting_checkbox));
        chattingMaskView  = baseView.findViewById(R.id.chatting_maskview);
        chattingContent = baseView.findViewById(R.id.chatting_content_area);
        if(isLeft) {
            type = 7;
        } else {
            uploadState = (ImageView) baseView.findViewById(R.id.chatting_state_iv);
            progressBar = (ProgressBar) baseView.findViewById(R.id.uploading_pb);
            type = 8;
        }
        return this;
    }

    public CCPTextView getDescTextView() {
        // Falls back to a lookup on the base view when initBaseHolder has not filled the field;
        // the two getters below follow the same pattern.
        if(descTextView == null) {
            descTextView = (CCPTextView) getBaseView().findViewById(R.id.chatting_content_itv);
        }
        return descTextView;
    }

    public ImageView getChattingState() {
        if(uploadState == null) {
            uploadState = (ImageView) getBaseView().findViewById(R.id.chatting_state_iv);
        }
        return uploadState;
    }

    public ProgressBar getUploadProgressBar() {
        if(progressBar == null) {
            progressBar = (ProgressBar) getBaseView().findViewById(R.id.uploading_pb);
        }
        return progressBar;
    }

    public void init(final MessagePageAble able ,ECMessage msg ,int position) {
        // The item and avatar are made visible before the null check, so a null message still
        // shows the row container and avatar.
        chatting_item.setVisibility(View.VISIBLE);
        getChattingAvatar().setVisibility(View.VISIBLE);
        if(msg == null) {
            return ;
        }

        getDescTextView().setVisibility(View.VISIBLE);
        getDescTextView().setCompoundDrawables(null, null, null, null);
        // msg must carry a text body; a null body clears the text instead.
        final ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();

        if(textBody != null) {
            getDescTextView().setText(textBody.getMessage());
        } else {
            getDescTextView().setText(null);
        }

        getDescTextView().setPreviewListener(new CCPTextView.CCPDoubleClickPreviewListener() {
            @Override
            public boolean doubleClick(View view) {
                LogUtil.d("CCPDoubleClickPreviewListene doubleClick");
                if(able != null) {
                    // A double tap opens the full message text in a full-screen dialog; the
                    // current activity must be a FragmentActivity for the cast to succeed.
                    MyDialogFragment.newInstance(new MyDialogFragment.Style(0, android.R.style.Theme_Black_NoTitleBar),
                            textBody.getMessage())
                            .show(((FragmentActivity)able.getCurrentActivity()).getSupportFragmentManager(),"DialogFragment");
                }
                return false;
            }

            @Override
            public boolean click(View view) {
                LogUtil.d("CCPDoubleClickPreviewListene click");
                return false;
            }

            @Override
            public boolean longClick(View view) {
                LogUtil.d("CCPDoubleClickPreviewListene longClick ");
                return true;
            }
        });
        View.OnClickListener listener = able.getOnClickListener();
        // The tag holds the message, code 0 and the row position for the page's shared click and
        // long-click listeners.
        ViewHolderTag tag = ViewHolderTag.createTag(msg, 0, position);
        getDescTextView().setTag(tag);
        getDescTextView().setOnClickListener(listener);
        android.view.View.OnLongClickListener longClickListener = able.getOnLongClickListener();

        getDescTextView().setOnLongClickListener(longClickListener);

    }

    /**
     * Rebuilds the text so only http and https links stay clickable, each opening RongXinWebViewUI
     * with the raw URL as an extra. Text that is not Spannable is left untouched.
     */
    protected void setUrlClickAction(final Context context, CCPTextView view) {
        CharSequence text = view.getText();
        if(!(text instanceof Spannable)) {
                return ;
        }
        int end = text.length();
        final Spannable sp = (Spannable) text;
        final URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // clearSpans drops every span from the copy, including URL spans with other schemes, which
        // therefore lose their link.
        style.clearSpans();
        for(final URLSpan urlSpan : urlSpans) {
            String url = urlSpan.getURL();
            if(TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
                continue;
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    Intent intent = new Intent(context, RongXinWebViewUI.class);
                    intent.putExtra("com.yuntongxun.rongxin_rawUrl", urlSpan.getURL());
                    context.startActivity(intent);
                }
            };

            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end extend the link,
            // while text inserted at its start does not.
            style.setSpan(clickableSpan,
                    sp.getSpanStart(urlSpan),
                    sp.getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
        }
        view.setText(style);
    }

    @Override
    public void initBurnMsg(ECMessage msg) {
        super.initBurnMsg(msg);
        UserData userData = UserData.getInstance();
        if(chatting_read != null) {
            Object tag = chatting_read.getTag();
            // The read label is hidden for received messages and for any message whose user data
            // has a non-empty message_type value; otherwise the base rule is applied again.
            if(msg.getDirection() != ECMessage.Direction.RECEIVE && TextUtils.isEmpty(userData.getResultByKey(msg.getUserData(), "com.yuntongxun.rongxin.message_type"))) {
                if (msg.getDirection() == ECMessage.Direction.SEND && msg.getMsgStatus() == ECMessage.MessageStatus.SUCCESS && tag instanceof ChattingFragment) {
                    chatting_read.setVisibility(View.VISIBLE);
                } else {
                    chatting_read.setVisibility(View.GONE);
                }
            } else {
                chatting_read.setVisibility(View.GONE);
            }

        }

        DBECMessageTools tools = DBECMessageTools.getInstance();
        UserData.messagType messagType = tools.getMessageType(msg.getMsgId());
        // A received BurnMsg shows a placeholder string instead of its content; every other case
        // restores the real text.
        if(msg.getDirection() == ECMessage.Direction.RECEIVE &&
                messagType == UserData.messagType.BurnMsg) {
            getDescTextView().setText(R.string.ytx_view_burn_image);
        } else {
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            getDescTextView().setText(body == null ? null : body.getMessage());
            // The movement method is set before the spans are rewritten, so taps on the text reach
            // the ClickableSpans added by setUrlClickAction.
            getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());
            setUrlClickAction(getDescTextView().getContext(), getDescTextView());
        }

    }
}
