/*
 * Binds chat rows that show an image message, with a path for burn-after-reading messages.
 * initBaseHolder finds the child views and sets type 1 or 2. init then records the message, sizes
 * the image view, loads the picture unless it is a burn message, and wires the click targets.
 * getBubbleView and initBurnMsg both look up the burn type by message id, so both depend on
 * mMessage or the passed message being bound first. Image loading goes through doGlideImageView,
 * which hands a local and a remote source to a RongXinImageView or falls back to plain Glide.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.base.RongXinImageView;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.io.File;

/**
 * 图片类视图
 */
public class ImageRowViewHolder extends BaseHolder<View> {
    // 图片呈现View
    public ImageView chattingContentIv;
    // 上传进度文字
    public TextView uploadingText;
    // 点击区域
    public View chatting_click_area;
    private static final String TAG = "ImageRowViewHolder";
    // 阅后即焚
    public ImageView maskView;
    /**
     * Holds the burn mask; it is shown instead of chattingContentIv when the stored type is
     * BurnMsg or BurnMsg_OPEN.
     */
    public View maskViewContainer;
    /**
     * Set by init and read by getBubbleView; it stays null until init has run.
     */
    private ECMessage mMessage;

    public ImageRowViewHolder(int viewType) {
        super(viewType);
    }

    /**
     * 初始化图片类型视图
     */
    public BaseHolder initBaseHolder(View view, boolean fromUser) {
        // The one-argument base version binds the shared views; the lines below add the
        // image-specific views by id.
        super.initBaseHolder(view);
        chattingTime = (TextView) view.findViewById(R.id.chatting_time_tv);
        chattingContentIv = (ImageView) view.findViewById(R.id.chatting_content_iv);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        chattingMaskView = view.findViewById(R.id.chatting_maskview);
        chatting_click_area = view.findViewById(R.id.chatting_click_area);
        // A row from the user gets the downloading bar and type 1; otherwise it gets the uploading
        // bar, the uploading text and type 2.
        if (fromUser) {
            chattingUser = (TextView) view.findViewById(R.id.chatting_user_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.downloading_pb);
            type = 1;
        } else {
            progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
            uploadingText = (TextView) view.findViewById(R.id.uploading_tv);
            chattingUser = (TextView) view.findViewById(R.id.chatting_user_tv);
            type = 2;
        }
        maskView = (ImageView) view.findViewById(R.id.chatting_content_mask_iv);
        maskViewContainer = view.findViewById(R.id.ll_mask);
        return this;
    }

    @Override
    public View getBubbleView() {
        // Gives the mask container as the bubble only for the two burn types; before init, or for
        // any other type, it returns null.
        if (mMessage != null) {
            UserData.messagType burnMsg = DBECMessageTools.getInstance().getMessageType(mMessage.getMsgId());
            if (burnMsg == UserData.messagType.BurnMsg
                    || burnMsg == UserData.messagType.BurnMsg_OPEN) {
                return maskViewContainer;
            }
        }
        return null;
    }

    /**
     * 初始化图片点击相关事件
     */
    public void initOnclickListener(final MessagePageAble pageAble, ViewHolderTag tag) {
        // The tag is what lets the shared listener from pageAble tell which message and position
        // was clicked.
        chatting_click_area.setTag(tag);
        View.OnClickListener onClickListener = pageAble.getOnClickListener();
        chatting_click_area.setOnClickListener(onClickListener);
        chatting_click_area.setOnLongClickListener(pageAble.getOnLongClickListener());
        // A tap on the mask is forwarded through performClick, so the same listener and tag as the
        // click area handle it.
        maskViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d(TAG, "maskViewContainer.onClick " +
                        " performClick of chatting_click_area ");
                chatting_click_area.performClick();
            }
        });
    }


    public void init(MessagePageAble pageAble, ECMessage message, int position) {
        // Stored before anything else so getBubbleView can resolve the burn type for this row.
        mMessage = message;
        // The size is fixed before loading, so the image view keeps the computed box whatever
        // image arrives.
        initBaseImageRowView(message);
        // Burn messages are not loaded here; initBurnMsg decides between showing the mask and
        // showing the image.
        if (!DBECMessageTools.getInstance().isBurnMessage(message)) {
            showImageView2(pageAble.getCurrentActivity(), message);
        }
        initOnclickListener(pageAble, ViewHolderTag.createTag(message
                , 3, position));
    }

    /**
     * Computes a display size in pixels from the body's width and height, or from userData when
     * both are zero. It then shrinks large images so the longer side is 150 dp and raises either
     * side below 75 dp.
     */
    public void initBaseImageRowView(ECMessage message) {
        ECImageMessageBody iBody = (ECImageMessageBody) message.getBody();
        int width = (iBody != null ? iBody.getWidth() : 0);
        int height = (iBody != null ? iBody.getHeight() : 0);
        String userData = message.getUserData();

        // 如果SDK不支持传输宽高 则从userData中获取
        if (width == 0 && height == 0 && !TextUtils.isEmpty(userData)) {
            int thumbnailIndex = userData.indexOf("THUMBNAIL://");
            int outWidthIndex = userData.indexOf("outWidth://");
            int outHeightIndex = userData.indexOf(",outHeight://");
            if (outWidthIndex != -1 && outHeightIndex != -1 && thumbnailIndex != -1) {
                String outWidthStr = userData.substring(outWidthIndex + "outWidth://".length(), outHeightIndex);
                width = DemoUtils.getInt(outWidthStr, -1);

                String outHeightStr = userData.substring(outHeightIndex + ",outHeight://".length(), thumbnailIndex - 1);
                height = DemoUtils.getInt(outHeightStr, -1);
            }
        }

        int maxHeight;
        int maxWidth;
        float density = DensityUtil.getDensity(SDKCoreHelper.getContext());
        float maxS = 150.0F * density;
        // At density 2, maxS is 300 px. A 200x100 image is kept as it is, while a 1200x800 image
        // has its longer side scaled by 0.25 to 300x200.
        if (width < maxS && height < maxS) {
            maxWidth = width;
            maxHeight = height;
        } else {
            float scale;
            if (height > width) {
                scale = maxS / ((float) height);
            } else {
                scale = maxS / ((float) width);
            }
            maxHeight = (int) (((float) height) * scale);
            maxWidth = (int) (((float) width) * scale);
        }
        // The minimum is 75 dp, or 150 px at density 2. A 1200x200 image scales to 300x50, and its
        // height is then raised to 150. Zero or -1 sizes fall through unscaled and end up as a
        // 150x150 square.
        float min = density * 75.0F;
        if (maxWidth < min) {
            LogUtil.d(TAG, "pic to small width is " + maxWidth);
            maxWidth = (int) min;
        }
        if (maxHeight < min) {
            LogUtil.d(TAG, "pic to small height is" + maxHeight);
            maxHeight = (int) min;
        }
        onLayoutParamsInset(maxWidth, maxHeight);
    }

    /**
     * Fixes chattingContentIv to the computed pixel size. The method is protected, so subclasses
     * can change how the size is applied.
     */
    protected void onLayoutParamsInset(int width, int height) {
        chattingContentIv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        chattingContentIv.setLayoutParams(params);
    }


    /**
     * Loads a message image in place and returns true only for a received message with empty
     * userData. That case loads the remote URL directly with a 0.2 thumbnail.
     */
    public boolean showImageView1(final Context mContext, final ECMessage message) {
        ECImageMessageBody body = (ECImageMessageBody) message.getBody();
        if (message.getDirection() == ECMessage.Direction.RECEIVE) {
            if (TextUtils.isEmpty(message.getUserData())) {
                LogUtil.d(TAG, "ImageRxRow userData empty," +
                        "load default...");
                Glide.with(mContext).
                        load(body.getRemoteUrl()).thumbnail(0.2F).into(chattingContentIv);
                return true;
            }

            String localUrl;
            // The full local file is preferred over the thumbnail file. Its decoded bitmap is
            // shown at once, and the remote Glide load below still targets the same view
            // afterwards.
            if (TextUtils.isEmpty(body.getLocalUrl())) {
                localUrl = body.getThumbnailFileUrl();
            } else {
                localUrl = body.getLocalUrl();
            }

            LogUtil.d(TAG, "localurl is " + localUrl);

            if (!TextUtils.isEmpty(localUrl)) {
                Bitmap bm = BitmapFactory.decodeFile(localUrl);
                if (bm != null) {
                    LogUtil.d(TAG, "BitmapFactory.decodeFile(localurl)" +
                            " not null ");
                    chattingContentIv.setImageBitmap(bm);
                }
            } else {
                LogUtil.d(TAG, "localurl.null re downLoadImageThum  ");
                // With no local path at all, a thumbnail download is requested through
                // IMChattingHelper while Glide still loads the remote URL.
                IMChattingHelper.getInstance().downLoadImageThum(message);
            }
            Glide.with(mContext).load(body.getRemoteUrl()).dontAnimate()
                    .thumbnail(0.1F).into(chattingContentIv);
        } else {
            // For sent messages only the local file is loaded.
            Glide.with(mContext).load(body.getLocalUrl())
                    .dontAnimate().thumbnail(0.1F).into(chattingContentIv);
        }

        return false;
    }


    /**
     * 加载图片
     */
    public boolean showImageView2(Context mContext, ECMessage message) {
        // Chooses the sources for the current message and passes them to doGlideImageView. It
        // returns false on every path, including a null body.
        ECImageMessageBody body = (ECImageMessageBody) message.getBody();
        if (body == null) {
            return false;
        }
        if (message.getDirection() == ECMessage.Direction.RECEIVE) {
            // The local file is preferred over the thumbnail. Both may still be null before a download.
            String localUrl = (TextUtils.isEmpty(body.getLocalUrl()) ? body.getThumbnailFileUrl() : body.getLocalUrl());
            LogUtil.d(TAG, "localUrl is " + localUrl + " exists " + (localUrl != null && new File(localUrl).exists()));
            doGlideImageView(mContext, localUrl, body.getRemoteUrl());
        } else {
            // 如果文件已存在，直接加载
            File file = new File(body.getLocalUrl());
            // An existing sent file is passed as the remote argument with no local one, so even a
            // plain ImageView, which loads only remoteUrl, shows it.
            if (file.exists()) {
                doGlideImageView(mContext, null, body.getLocalUrl());
            } else {
                // With no local file, a thumbnail plus the remote URL is used when a thumbnail
                // path exists; otherwise the local path is still tried.
                if (!BackwardSupportUtil.isNullOrNil(body.getThumbnailFileUrl())) {
                    doGlideImageView(mContext, body.getThumbnailFileUrl(), body.getRemoteUrl());
                } else {
                    doGlideImageView(mContext, null, body.getLocalUrl());
                }

            }
        }
        return false;
    }

    /**
     * Returns silently when the context is null. A RongXinImageView receives both sources through
     * displayMask. Any other ImageView gets only remoteUrl from Glide, with a 0.1 thumbnail and no
     * animation, and localUrl is ignored.
     */
    private void doGlideImageView(final Context mContext, final String localUrl, final String remoteUrl) {
        if (mContext == null) {
            return;
        }
        if (chattingContentIv instanceof RongXinImageView) {
            ((RongXinImageView) chattingContentIv).displayMask(mContext, localUrl, remoteUrl);
        } else {
            Glide.with(mContext)
                    .load(remoteUrl)
                    .dontAnimate()
                    .thumbnail(0.1F)
                    .into(chattingContentIv);
        }
    }


    @Override
    public void initBurnMsg(ECMessage message) {
        super.initBurnMsg(message);
        // Both burn states show the mask and hide the image. Any other type restores the image and
        // reloads it with the context from SDKCoreHelper.
        UserData.messagType burnMsg = DBECMessageTools.getInstance().getMessageType(message.getMsgId());
        if (burnMsg == UserData.messagType.BurnMsg
                || burnMsg == UserData.messagType.BurnMsg_OPEN) {
            maskViewContainer.setVisibility(View.VISIBLE);
            chattingContentIv.setVisibility(View.GONE);
        } else {
            maskViewContainer.setVisibility(View.GONE);
            chattingContentIv.setVisibility(View.VISIBLE);
            showImageView2(SDKCoreHelper.getContext(), message);
        }
    }

}
