/*
 * Binds chat rows for short video messages. initBaseHolder finds the size and length labels, the
 * ISight container, the stop and continue buttons and the progress bar, and sets type 15 for a row
 * from the user or 14 otherwise. init works on the holder passed to it rather than on this. It
 * sets the video path and direction-based bubble drawables, hides both control buttons, attaches
 * the shared listeners with a type-9 tag, and loads a preview image.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ISight;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.io.File;

public class SightViewHolder extends BaseHolder<ISight> {

    /**
     * The container that holds the video thumbnail; getSightImageView reads its thumbnail view.
     */
    public ISight mRongXinImageView;

    public View chattingContent;

    public TextView mSightSize;
    public TextView mSightLength;

    public ImageView mSightStop;

    public SightViewHolder(int viewType) {
        super(viewType);
    }

    public BaseHolder initBaseHolder(View view, boolean fromUser) {
        super.initBaseHolder(view);
        chattingTime = (TextView) view.findViewById(R.id.chatting_time_tv);
        chattingUser = (TextView) view.findViewById(R.id.chatting_user_tv);
        mSightSize = (TextView) view.findViewById(R.id.chatting_size_iv);
        mSightLength = (TextView) view.findViewById(R.id.chatting_length_iv);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        chattingMaskView = view.findViewById(R.id.chatting_maskview);
        chattingContent = view.findViewById(R.id.chatting_click_area);
        mRongXinImageView = (ISight) view.findViewById(R.id.chatting_content_sv);
        mSightStop = (ImageView) view.findViewById(R.id.chatting_stop_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.chatting_download_progress);
        // The continue button is stored in the shared uploadState field, which getUploadState
        // returns.
        uploadState = (ImageView) view.findViewById(R.id.chatting_continue_btn);
        type = fromUser ? 15 : 14;
        return this;
    }

    public ISight getSightContainer() {
        return mRongXinImageView;
    }

    public ImageView getSightImageView() {
        return mRongXinImageView.getSightThumbnailView();
    }

    @Override
    public ImageView getUploadState() {
        return uploadState;
    }

    public ImageView getSightStop() {
        return mSightStop;
    }

    /**
     * 显示短视频条目
     */
    public void init(final MessagePageAble pageAble, ECMessage message, int position, SightViewHolder sightViewHolder) {

        // A null message leaves the row as it was last bound.
        if (message == null) {
            return;
        }

        ViewHolderTag tag = ViewHolderTag.createTag(message
                , 9, position);
        ECVideoMessageBody videoBody = (ECVideoMessageBody) message.getBody();
        // The container receives the local path even when it is null or the file is absent; the
        // preview below checks for both.
        sightViewHolder.getSightContainer().setSightUrl(videoBody.getLocalUrl());

        // Received rows use the left dialogue drawable for both mask and background, and sent rows
        // use the right one.
        if (message.getDirection() == ECMessage.Direction.RECEIVE) {
            sightViewHolder.getSightContainer().setMaskResource(R.drawable.im_dialogue_left);
            sightViewHolder.getSightContainer().setSightBackgroundResource(R.drawable.im_dialogue_left);
        } else {
            sightViewHolder.getSightContainer().setMaskResource(R.drawable.im_dialogue_right);
            sightViewHolder.getSightContainer().setSightBackgroundResource(R.drawable.im_dialogue_right);
        }
        View.OnClickListener onClickListener = pageAble.getOnClickListener();
        ECMessage.MessageStatus status = message.getMsgStatus();
        // Every status branch hides both the continue and stop buttons, so each status ends in the
        // same state.
        if (status == ECMessage.MessageStatus.FAILED) {
            sightViewHolder.getUploadState().setVisibility(View.GONE);
            sightViewHolder.getSightStop().setVisibility(View.GONE);
        } else if (status == ECMessage.MessageStatus.SENDING) {
            sightViewHolder.getUploadState().setVisibility(View.GONE);
            sightViewHolder.getSightStop().setVisibility(View.GONE);
        } else {
            sightViewHolder.getUploadState().setVisibility(View.GONE);
            sightViewHolder.getSightStop().setVisibility(View.GONE);
        }
        // The tag gives the shared click and long-click listeners this row's message and position.
        sightViewHolder.chattingContent.setTag(tag);
        sightViewHolder.chattingContent.setOnClickListener(onClickListener);
        sightViewHolder.chattingContent.setOnLongClickListener(pageAble.getOnLongClickListener());


        //视频  -- 显示短视频后的图片

        String path = videoBody.getLocalUrl();
        // An existing local video file is loaded directly into the thumbnail view. Otherwise a
        // non-null thumbnail URL is used, and with neither the view is left as it was.
        if (!TextUtil.isEmpty(path) && new File(path).exists()) {

            Glide
                    .with(pageAble.getCurrentActivity())
                    .load(videoBody.getLocalUrl())
                    .dontAnimate()
                    .into(sightViewHolder.getSightImageView());
        } else if (videoBody.getThumbnailUrl() != null) {
            Glide
                    .with(pageAble.getCurrentActivity())
                    .load(videoBody.getThumbnailUrl())
                    .dontAnimate()
                    .into(sightViewHolder.getSightImageView());
        }
    }
}
