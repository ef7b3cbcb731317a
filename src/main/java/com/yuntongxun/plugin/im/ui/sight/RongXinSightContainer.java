/*
 * Lays out a thumbnail, a video view and a play button, and plays a short video from a path set
 * with setSightUrl. Tapping the play button calls autoPlay, which loads that path into the video
 * view, loops it, and hides the button and thumbnail; stopPlay stops the video and shows both
 * again. initSightThumbnail fills the thumbnail from a frame of the same path read with
 * MediaMetadataRetriever, so the path must be set first.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.ISight;
import com.yuntongxun.plugin.im.ui.chatting.base.RongXinImageView;
import com.yuntongxun.plugin.im.ui.sight.scalable.RongXinSightVideoScalableView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RongXinSightContainer extends FrameLayout implements ISight {

    public static final String TAG = "RongXin.RongXinSightContainer";
    private RongXinImageView mThumbnailImageView;
    private RongXinSightVideoScalableView mSightVideoScalableView;
    private ImageView mStart;
    /**
     * Used both as the video source and as a local file path for the thumbnail; it stays null
     * until setSightUrl is called.
     */
    private String mSightUrl;

    public RongXinSightContainer(Context context) {
        super(context);
        init();
    }

    public RongXinSightContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RongXinSightContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this view itself (attach true), so the children below are found among its
        // own descendants.
        inflater.inflate(R.layout.sight_video_view, this, true);
        mThumbnailImageView = (RongXinImageView) findViewById(R.id.thumbnailImageView);
        mSightVideoScalableView = (RongXinSightVideoScalableView) findViewById(R.id.video_view);
        mStart = (ImageView) findViewById(R.id.playImageView);
        mStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay();
            }
        });
        try {
            mSightVideoScalableView.setDataSource("");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void setSightUrl(String url) {
        this.mSightUrl = url;
    }

    public void setSightThumbnail(String path) {
    }

    public void initSightThumbnail() {
        // Without a path there is nothing to decode, so the thumbnail keeps its current image; a
        // null bitmap from a missing or empty file is still set.
        if(mSightUrl == null ) {
            return;
        }
        mThumbnailImageView.setImageBitmap(getVideoThumbnail(mSightUrl));
    }

    public ImageView getSightThumbnailView() {
        return mThumbnailImageView;
    }

    public void setMaskResource(int resid) {
        mThumbnailImageView.setMaskResource(resid);
    }

    @Override
    public void setSightBackgroundResource(int resId) {

    }

    public void stopPlay() {
        mSightVideoScalableView.stop();
        mStart.setVisibility(VISIBLE);
        mThumbnailImageView.setVisibility(VISIBLE);
        
    }
    
    public void autoPlay() {
        try {
            // The source is set again on every call. The play button and thumbnail are hidden only
            // after start returns, so a load that throws IOException leaves them visible.
            mSightVideoScalableView.setDataSource(mSightUrl);
            mSightVideoScalableView.setLooping(true);
            mSightVideoScalableView.prepare();
            mSightVideoScalableView.start();
            mStart.setVisibility(GONE);
            mThumbnailImageView.setVisibility(GONE);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
    }

    public void release() {
        // Catches any exception, so a failing release is only logged and does not reach the
        // caller.
        try {
            if(mSightVideoScalableView != null) {
                mSightVideoScalableView.release();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap frameAtTime = null;

        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(videoPath);
            if(file.exists()){

                LogUtil.d("file.length() "+file.length());

                if(file.length() > 0) {
                    retriever.setDataSource(videoPath);
                    frameAtTime = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return frameAtTime;
    }
}
