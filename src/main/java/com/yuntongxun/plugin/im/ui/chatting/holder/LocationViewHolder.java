/*
 * Binds chat rows for location messages: a title, a map snapshot and a pin. initBaseHolder finds
 * the views and sets type 10 for a row from the user or 11 otherwise; only type 11 also gets the
 * state icon and progress bar. The getters find the description, state icon and progress bar again
 * from the base view if those fields are still null. init sets the title, pin and snapshot from
 * the location body and attaches the shared click listeners with a type-7 tag.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.plugin.biaoqingmm.EmojiconTextView;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.base.RongXinImageView;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

/**
 * Its bubble-view type is RongXinImageView, but getBubbleView always returns null here.
 */
public class LocationViewHolder extends BaseHolder<RongXinImageView> {
    public EmojiconTextView descTextView;
    public RongXinImageView mLocationMapShot;
    public ImageView mLocationPin;
    public RelativeLayout relativeLayout;
    public View chattingContent;

    public LocationViewHolder(int viewType) {
        super(viewType);
    }

    /**
     * 初始化对应布局参数
     */
    public BaseHolder initBaseHolder(View view, boolean fromUser) {
        super.initBaseHolder(view);
        chattingTime = (TextView) view.findViewById(R.id.chatting_time_tv);
        chattingUser = (TextView) view.findViewById(R.id.chatting_user_tv);
        descTextView = (EmojiconTextView) view.findViewById(R.id.chatting_location_title);
        mLocationMapShot = (RongXinImageView) view.findViewById(R.id.chatting_location_bg);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        chattingMaskView = view.findViewById(R.id.chatting_maskview);
        chattingContent = view.findViewById(R.id.chatting_click_area);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.re_location);
        mLocationPin = (ImageView) view.findViewById(R.id.chatting_content_pin);
        if (fromUser) {
            type = 10;
        } else {
            uploadState = (ImageView) view.findViewById(R.id.chatting_state_iv);
            progressBar = (ProgressBar) view.findViewById(R.id.chatting_load_progress);
            type = 11;
        }
        return this;
    }

    @Override
    public RongXinImageView getBubbleView() {
        return null;
    }

    /**
     * Falls back to the chatting_content_itv id when the title view was not found under
     * chatting_location_title.
     */
    public EmojiconTextView getDescTextView() {
        if (descTextView == null) {
            descTextView = (EmojiconTextView) getBaseView().findViewById(R.id.chatting_content_itv);
        }
        return descTextView;
    }

    /**
     * Type-10 rows never bind the state icon in initBaseHolder, so the first call looks it up from
     * the base view and caches it.
     */
    public ImageView getChattingState() {
        if (uploadState == null) {
            uploadState = (ImageView) getBaseView().findViewById(R.id.chatting_state_iv);
        }
        return uploadState;
    }

    @Override
    public ProgressBar getUploadProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) getBaseView().findViewById(R.id.chatting_load_progress);
        }
        return progressBar;
    }

    /**
     * 初始化当前条目数据
     */
    public void init(final MessagePageAble pageAble, ECMessage message, int position) {

        // A null message leaves the row exactly as it was bound last.
        if (message == null) {
            return;
        }

        ViewHolderTag tag = ViewHolderTag.createTag(message
                , 7, position);

        ECLocationMessageBody locbody = (ECLocationMessageBody) message.getBody();
        descTextView.setText(locbody.getTitle());
        View.OnClickListener onClickListener = pageAble.getOnClickListener();
        chattingContent.setOnLongClickListener(pageAble.getOnLongClickListener());
        // The pin starts visible only for sent messages. A received message gets the pin only when
        // its body has a local snapshot path.
        mLocationPin.setVisibility(message.getDirection() == ECMessage.Direction.SEND
                ? View.VISIBLE : View.GONE);
        if (message.getDirection() == ECMessage.Direction.RECEIVE) {
            if (!TextUtil.isEmpty(((ECLocationMessageBody)
                    message.getBody()).getLocalUrl())) {
                mLocationPin.setVisibility(View.VISIBLE);
            }
            // Received rows first load the generic map drawable. The later load into the same view
            // replaces it when a local snapshot exists.
            Glide.with(pageAble.getCurrentActivity()).load(R.drawable.chatview_location_map).dontAnimate().into(mLocationMapShot);
        }
        // The local snapshot is shown for either direction, but not while the message is SENDING,
        // so a sent message in that state gets no image loaded here.
        if (!TextUtil.isEmpty(locbody.getLocalUrl())
                && message.getMsgStatus() != ECMessage.MessageStatus.SENDING) {
            Glide.with(pageAble.getCurrentActivity()).load(locbody.getLocalUrl()).dontAnimate().into(mLocationMapShot);
        }

        // The tag and click listener are attached last, so the shared listener receives this row's
        // message and position.
        chattingContent.setTag(tag);
        chattingContent.setOnClickListener(onClickListener);
    }
}
