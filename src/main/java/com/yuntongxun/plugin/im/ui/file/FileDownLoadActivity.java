/*
 * Screen for one file message passed in the intent under "msg". It either offers to download the
 * file or, if a local copy already exists, to open it. onCreate reads the message and works out
 * whether it is already downloaded before initView and initData build the UI, so that order must
 * be kept. downloadFile picks a local path if none is set, starts the SDK download and switches
 * between the button, progress bar and open button as callbacks arrive. A successful download
 * stores the path in the message database.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.view.ProgressBarDeterminate;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;

import java.io.File;

public class FileDownLoadActivity extends ECSuperActivity implements View.OnClickListener {

    private String fileName;
    private ImageView fileIconIv;
    private TextView fileNameTv;
    private Button downloadBtn;
    private Button openBtn;
    private TextView downloadRemindTips;
    private ProgressBarDeterminate progressDeterminate;

    private int imageResId;
    private ECMessage message;
    /**
     * True only when the body has a non-empty local path and that file exists on disk. It is set
     * again after a successful download.
     */
    private boolean hasDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no message, the method returns before initView, so no views are bound and the
        // screen stays blank.
        message = getIntent().getParcelableExtra("msg");
        if (message == null) {
            return;
        }
        ECFileMessageBody msgBody = (ECFileMessageBody) message.getBody();
        fileName = msgBody.getFileName();
        imageResId = R.drawable.accessory_right;
        hasDownload = !TextUtils.isEmpty(msgBody.getLocalUrl()) && new File(msgBody.getLocalUrl()).exists();
        initView();
        initData();

    }

    private void initView() {
        // Configures the top bar with this activity as its click listener, so the back button
        // reaches onClick below.
        getTopBarView().setTopBarToStatus(1, -1, -1, R.string.ytx_str_lock_document, this);
        fileNameTv = (TextView) findViewById(R.id.fileName);
        fileIconIv = (ImageView) findViewById(R.id.fileIcon);
        downloadBtn = (Button) findViewById(R.id.downloadBtn);
        openBtn = (Button) findViewById(R.id.openBtn);
        progressDeterminate = (ProgressBarDeterminate) findViewById(R.id.progressDeterminate);
        // Progress values are percentages, matching the 0 to 100 value computed in onProgress.
        progressDeterminate.setMax(100);
        downloadRemindTips = (TextView) findViewById(R.id.downloadRemindTips);
    }

    private void initData() {
        fileNameTv.setText(fileName);
        fileIconIv.setImageResource(imageResId);
        // When the file is already local, only the open button stays visible. Otherwise the
        // layout's own default visibility applies.
        if (hasDownload) {
            downloadBtn.setVisibility(View.GONE);
            openBtn.setVisibility(View.VISIBLE);
            progressDeterminate.setVisibility(View.GONE);
            downloadRemindTips.setVisibility(View.GONE);
        }

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile();
            }
        });

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileHelper.getInstance().handleClickFileMessage(FileDownLoadActivity.this, message);
            }
        });
    }

    private void downloadFile() {
        // Captures the message and body as finals for the anonymous listener. The body is the same
        // object whose local path may be set just below.
        final ECMessage msg = message;
        final ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
        // A local path is chosen only when none exists. If the storage directory is unavailable,
        // the path stays empty and the download still starts.
        if (TextUtil.isEmpty(fileBody.getLocalUrl())) {
            File file = FileAccessor.getFilePathName();
            if (file != null) {
                // The message id is used as the file name when the given name has no usable last
                // part.
                fileBody.setLocalUrl(new File(file.getAbsolutePath(), localFileName(fileName, msg.getMsgId())).getAbsolutePath());
            }
        }

        // The UI switches to the downloading state before the manager is checked. If no chat
        // manager exists, it stays in that state with no callback.
        downloadBtn.setVisibility(View.GONE);
        progressDeterminate.setVisibility(View.VISIBLE);
        downloadRemindTips.setVisibility(View.VISIBLE);
        ECChatManager manager = ECDevice.getECChatManager();
        if (manager != null) {
            manager.downloadMediaMessage(msg, new ECChatManager.OnDownloadMessageListener() {
                @Override
                public void onDownloadMessageComplete(ECError st, ECMessage msg) {
                    progressDeterminate.setVisibility(View.GONE);
                    downloadRemindTips.setVisibility(View.GONE);
                    // Any code other than 200 counts as failure. The progress UI is hidden and the
                    // download button comes back so the user can retry.
                    if (st.errorCode != 200) {
                        downloadBtn.setVisibility(View.VISIBLE);
                        return;
                    }
                    openBtn.setVisibility(View.VISIBLE);
                    // Saves the local path against the message id so that later views of the
                    // message find the downloaded file.
                    DBECMessageTools.getInstance().updateMediaPath(message.getMsgId(), fileBody.getLocalUrl());
                    hasDownload = true;
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    // The product is computed in long so that large byte counts cannot overflow an
                    // int. For example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                    long p = progressByte * 100L / totalByte;
                    progressDeterminate.setProgress((int) p);
                    downloadRemindTips.setText("正在下载...(" + p + "%)");
                }
            });
        }
    }

    /**
     * Keeps only the last path part of the name. For example, "a/b/report.pdf" becomes
     * "report.pdf", while null, "", "." or ".." return the fallback.
     */
    private static String localFileName(String name, String fallback) {
        String base = name == null ? "" : new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return fallback;
        }
        return base;
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_download_file;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }
}
