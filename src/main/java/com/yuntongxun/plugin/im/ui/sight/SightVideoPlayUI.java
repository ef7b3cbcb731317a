/*
 * Plays a short chat video whose location arrives in the launching intent, either as a local file
 * path or as an address starting with "http". A local file plays on demand, and its thumbnail is a
 * frame taken from the file itself. A remote video first shows a thumbnail loaded with Glide and
 * must be downloaded through IMChattingHelper. Depending on the network, a dialog may ask before
 * that download starts. The helper reports back through onProgress and done, which drive the
 * sector progress view. On success, done replaces mSightUrl with the local file and simulates a
 * tap on the play button. The activity registers as the helper's download listener in onResume and
 * clears it in onDestroy.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.sight.scalable.RongXinSightVideoScalableView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SightVideoPlayUI extends RongXinFragmentActivity implements IMChattingHelper.OnDownLoadListener {

    public static final String TAG = "RongXin.SightVideoPlayUI";
    private RongXinSightVideoScalableView mSightVideoView;
    private ImageView mRongXinImageView;
    private ImageView mPlayImageView;
    private String mSightUrl;
    private boolean mSightReady = false;
    private String mMessageId;
    private SectorProgressView mSectorProgressView;


    /****************************************************** UI声明周期方法 ********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sight_video_play_layout);

        mSightUrl = getIntent().getStringExtra("com.yuntongxun.rongxin.sightUrl");
        String sightThumbnailUrl = getIntent().getStringExtra("com.yuntongxun.rongxin.sighThumbnailUrl");
        String sightThumbnailPath = getIntent().getStringExtra("com.yuntongxun.rongxin.sighThumbnailPath");
        mMessageId = getIntent().getStringExtra("com.yuntongxun.rongxin.msgId");

        // Without a URL there is nothing to show, so the activity closes before initView runs and
        // no view is touched.
        if (mSightUrl == null) {
            finish();
            return;
        }
        initView();

        // For a remote video, this call may show the mobile-data confirmation at once. It only
        // downloads right away on Wi-Fi after a tap (autoDown true).
        if (isNetResource()) {
            try {
                mSightVideoView.setDataSource("");
            } catch (IOException e) {
                e.printStackTrace();
            }

            showNetWorkTips(false);


            // A local thumbnail path takes priority over the thumbnail URL.
            if (TextUtil.isEmpty(sightThumbnailPath)) {
                Glide.with(this).load(sightThumbnailUrl).dontAnimate().into(mRongXinImageView);
            } else {
                Glide.with(this).load(new File(sightThumbnailPath)).dontAnimate().into(mRongXinImageView);
            }
        } else {
            mSightReady = true;

            try {
                mSightVideoView.setDataSource(mSightUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // getVideoThumbnail returns null when the file is missing or empty, and the image view
            // then gets no bitmap.
            mRongXinImageView.setImageBitmap(getVideoThumbnail(mSightUrl));
        }
        mPlayImageView.setImageResource(R.drawable.video_play);

        // The play button routes by the current mSightUrl. After a successful download, done
        // points it at the local file, so the same button then starts playback.
        mPlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetResource()) {
                    showNetWorkTips(true);
                } else {
                    autoPlay();
                }
            }
        });

        // Tapping the playing video stops it and brings the overlays back.
        mSightVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
            }
        });
    }

    /**
     * There are three outcomes. With no active network, an information dialog appears. On a
     * non-Wi-Fi network, a confirmation dialog appears whose positive button downloads regardless
     * of autoDown. On Wi-Fi, the download starts only when autoDown is true.
     */
    private void showNetWorkTips(boolean autoDown) {
        if (!isConnected(SightVideoPlayUI.this)) {
            showNetworkUnavailable(SightVideoPlayUI.this);
        } else {
            if (!isWifi(SightVideoPlayUI.this)) {
                ECAlertDialog build = ECAlertDialog.buildAlert(SightVideoPlayUI.this,
                        R.string.video_down_mobile_net, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doSightDownload();
                            }
                        });
                build.setTitle(R.string.app_tip);
                build.show();
            } else if (autoDown) {
                doSightDownload();
            }
        }
    }

    /**
     * The play button is swapped for the progress view before the request. isSightPercenting later
     * uses that visibility to block stopping and to guard the back key.
     */
    private void doSightDownload() {
        mPlayImageView.setVisibility(View.GONE);
        mSectorProgressView.setVisibility(View.VISIBLE);
        IMChattingHelper.getInstance().downLoadMedia(mMessageId, mSightUrl);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Download callbacks reach this screen only after it has resumed. onDestroy sets the
        // listener back to null.
        IMChattingHelper.getInstance().setOnDownLoadListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMChattingHelper.getInstance().setOnDownLoadListener(null);
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }


    private boolean isNetResource() {
        return mSightUrl != null && mSightUrl.startsWith("http");
    }

    private void initView() {
        mSightVideoView = (RongXinSightVideoScalableView) findViewById(R.id.video_view);
        mRongXinImageView = (ImageView) findViewById(R.id.thumbnailImageView);
        mPlayImageView = (ImageView) findViewById(R.id.playImageView);
        mSectorProgressView = (SectorProgressView) findViewById(R.id.progress_bar);

        findViewById(R.id.Scalable_fl).setBackgroundColor(Color.BLACK);
    }


    /****************************************************** 点击事件 ********************************************************/
    public void stopPlay() {
        // Playback controls are ignored while a download is in progress.
        if (isSightPercenting()) {
            return;
        }
        if (mSightVideoView.isPlaying()) {
            mSightVideoView.stop();
        }
        mPlayImageView.setVisibility(View.VISIBLE);
        mRongXinImageView.setVisibility(View.VISIBLE);
    }

    public void autoPlay() {
        // The source is set again on every start, so replays and freshly downloaded files both go
        // through the same prepare and start sequence. If preparing fails, the error is only
        // logged and the play button and thumbnail stay visible.
        try {
            mSightVideoView.setDataSource(mSightUrl);
            mSightVideoView.setLooping(true);
            mSightVideoView.prepare();
            mSightVideoView.start();
            mPlayImageView.setVisibility(View.GONE);
            mRongXinImageView.setVisibility(View.GONE);

        } catch (IOException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Returns null when the file does not exist, is zero bytes long, or the retriever rejects it.
     * Otherwise it returns the frame nearest 1 ms, which is 1000 microseconds after conversion.
     */
    @TargetApi(10)
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(filePath);
            if (file.exists()) {
                LogUtil.d("file.length() " + file.length());
                if (file.length() > 0) {
                    retriever.setDataSource(filePath);
                    bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
                }
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path. The catch includes IOException because
                // newer platform versions declare it on release.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first back event, so holding the key does not open
        // several dialogs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0
                && goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true to consume the back key while a download shows progress, and asks the user
     * first. The cancel button has no listener, so only the confirm button closes the screen.
     */
    private boolean goBack() {
        if (isSightPercenting()) {
            ECAlertDialog build = ECAlertDialog.buildAlert(SightVideoPlayUI.this, R.string.sight_downing_exti_tips,
                    R.string.cancel, R.string.dialog_btn, null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            build.setTitle(R.string.app_tip);
            build.show();
            return true;
        }
        return false;
    }

    public boolean isSightPercenting() {
        // Both conditions are needed: the view must be visible and must report that it is counting
        // percentages.
        return mSectorProgressView != null
                && mSectorProgressView.getVisibility() == View.VISIBLE
                && mSectorProgressView.isPercenting();
    }

    public void showNetworkUnavailable(Context context) {
        ECAlertDialog builder = ECAlertDialog.buildAlert(this, getString(R.string.voip_net_unavailable),
                getString(R.string.dialog_btn_confim), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setTitle(R.string.app_tip);
        builder.show();
    }

    /**
     * getActiveNetworkInfo can return null when no network is active. The resulting exception is
     * caught, so "no network" comes back as false.
     */
    public boolean isConnected(Context context) {
        try {
            return getNetworkInfo(context).isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    NetworkInfo getNetworkInfo(Context context) {
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    public boolean isWifi(Context context) {
        // A null context or a missing connectivity service counts as not Wi-Fi, which leads
        // showNetWorkTips to show the mobile-data prompt.
        if (context == null || ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) == null) {
            return false;
        }

        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void done(boolean success, String filePath) {
        // On success, the downloaded path becomes the play source. If that path does not start
        // with "http", the simulated click goes to autoPlay instead of another download. On
        // failure, the play button comes back so the user can retry.
        if (success) {
            mSightReady = true;
            this.mSightUrl = filePath;

            mSectorProgressView.setVisibility(View.GONE);

            try {
                mSightVideoView.setDataSource(this.mSightUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mPlayImageView.performClick();
        } else {
            LogUtil.d(TAG, "下载失败，请稍后重试");
            mSectorProgressView.setVisibility(View.GONE);
            mPlayImageView.setVisibility(View.VISIBLE);
            Toast.makeText(this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(String msgId, int total, int progress) {
        // Progress for other messages is ignored because the helper may report downloads started
        // elsewhere.
        if (msgId == null || !msgId.equals(mMessageId)) {
            return;
        }
        // This uses integer percentage arithmetic and needs a non-zero total. For example,
        // progress 512 of a 2048 total gives 51200 / 2048 = 25.
        int percent = progress * 100 / total;
        LogUtil.d(TAG, "percent " + percent);
        mSectorProgressView.setPercent(percent);
    }
}
