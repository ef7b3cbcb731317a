/*
 * Records a short video from the back camera while the record button is held, then previews a kept
 * clip and returns its file path to the caller. onCreate checks storage and the camera, opens the
 * camera, and connects the preview, recorder, progress bar and button. Pressing the button starts
 * recording; releasing it, or the progress bar completing, stops recording and judges the clip.
 * Dragging upward sets the shared isCancelRecord flag, which marks the clip for discard. The
 * action button sends a kept clip back, while the home button, or pausing mid-recording, deletes
 * the file.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;

public class RongXinSightVideoUi extends RongXinFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "RongXin.SightVideoUI";

    private static final int OUTPUT_WIDTH = 640;
    private static final int OUTPUT_HEIGHT = 480;
    private static final float RATIO = (float) OUTPUT_WIDTH / OUTPUT_HEIGHT;
    /**
     * Vertical drag threshold in pixels. For example, if the press was at y=500, a move to y=380
     * gives -120, below -100, so cancel mode is on; a move to y=450 gives -50, so it stays off.
     */
    private static final int CANCEL_RECORD_OFFSET = -100;

    private SightImageButton mSightButton;
    private RongXinSightProgress mSightProgressBar;
    private RongXinSightRecorder mSightRecorder;
    private TextView mActionView;
    private RongXinSightContainer mSightContainer;
    private Camera mCamera;
    private boolean isCancelRecord;
    private float mDownX;
    private float mDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record_main);

        // Each precondition below shows a toast, finishes the activity, shows the permission hint
        // and returns, so the recorder and views are never set up without storage and an open back
        // camera.
        if (FileAccessor.getOutputMediaFile() == null) {
            Toast.makeText(this, "SD卡错误", Toast.LENGTH_SHORT).show();
            finish();
            showPermissionHint();
            return;
        }

        if (!CameraHelper.checkCameraHardware(this)) {
            Toast.makeText(this, "找不到相机", Toast.LENGTH_SHORT).show();
            finish();
            showPermissionHint();
            return;
        }

        int facingBackCameraID = CameraHelper.getDefaultCameraID();
        if (!CameraHelper.isCameraFacingBack(facingBackCameraID)) {
            Toast.makeText(this, "找不到后置相机", Toast.LENGTH_SHORT).show();
            finish();
            showPermissionHint();
            return;
        }

        mCamera = CameraHelper.getCameraInstance(facingBackCameraID);
        if (mCamera == null) {
            Toast.makeText(this, "打开相机失败！", Toast.LENGTH_SHORT).show();
            finish();
            showPermissionHint();
            return;
        }

        mSightRecorder = new RongXinSightRecorder(this);
        mSightRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);

        SightPreviewView mPreview = (SightPreviewView) findViewById(R.id.camera_preview);
        try {
            mPreview.setCamera(mCamera, facingBackCameraID);
        } catch (Exception e) {
            e.printStackTrace();
            showPermissionHint();
            finish();
        }

        mSightRecorder.setCameraPreviewView(mPreview);
        mSightContainer = (RongXinSightContainer) findViewById(R.id.sight_play_ly);
        mSightProgressBar = mPreview.getSightProgressBar();
        // The value 8 is passed here, but onSightRecordComplete compares getSightTime() against
        // 3000.
        mSightProgressBar.setSightTime(8);
        // When the progress bar runs out while the finger is still down, recording is stopped and
        // judged here, just as on ACTION_UP.
        mSightProgressBar.setOnSightProgressListener(new RongXinSightProgress.OnSightProgressListener() {
            @Override
            public void onSightComplete() {
                stopRecord();
                onSightRecordComplete();
            }
        });
        mSightButton = (SightImageButton) findViewById(R.id.sight_start);
        mSightButton.setOnTouchListener(this);

        mActionView = (TextView) findViewById(R.id.action_option_button);
        mActionView.setVisibility(View.GONE);
        mActionView.setOnClickListener(this);
        findViewById(R.id.title_btn_home).setOnClickListener(this);

    }

    private void showPermissionHint() {
        String msg = "设置-应用-容信-权限中开启相机、存储和麦克风，"
                + "以正常使用语音、小视频、会议等功能";
        ToastUtil.showMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the recording state before stopRecording, because the partial file must be deleted
        // only if a clip was in progress.
        if (mSightRecorder != null) {
            boolean isRecording = mSightRecorder.isRecording();
            mSightRecorder.stopRecording();
            if (isRecording) {
                FileAccessor.deleteFile(mSightRecorder.getSightOutPath());
            }
        }
        // Releases the camera and finishes, so this screen never resumes after leaving the
        // foreground.
        releaseCamera();
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Clears the preview callback before stopping the preview and releasing the camera,
            // and sets the field to null so a second call does nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    private void startRecord() {
        // A press during an active recording only shows a toast; it does not start a second
        // recording.
        if (mSightRecorder.isRecording()) {
            Toast.makeText(this, "正在录制中…", Toast.LENGTH_SHORT).show();
        } else if (prepareVideoRecorder()) {
            boolean startRecording = mSightRecorder.startRecording();
            if (!startRecording) {
                Toast.makeText(this, "录制失败…", Toast.LENGTH_SHORT).show();
            }
            mSightProgressBar.start();
        }
    }

    private boolean prepareVideoRecorder() {
        if (!FileAccessor.isExistExternalStore()) {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void stopRecord() {
        mSightRecorder.stopRecording();

    }

    /**
     * Swaps the recording UI for playback by hiding the preview and the button's parent, and
     * showing the container loaded with the recorded file and its thumbnail. It also shows the
     * action button that confirms the clip.
     */
    private void initSightPlayView() {
        mActionView.setVisibility(View.VISIBLE);
        mSightRecorder.getPreviewView().setVisibility(View.GONE);
        ((ViewGroup) mSightButton.getParent()).setVisibility(View.GONE);

        mSightContainer.setVisibility(View.VISIBLE);
        mSightContainer.setSightUrl(mSightRecorder.getSightOutPath());
        mSightContainer.initSightThumbnail();
    }

    private void goBack() {
        // The caller receives the clip path under the "file_url" extra together with RESULT_OK.
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("file_url", mSightRecorder.getSightOutPath());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_btn_home) {
            // Leaving through the home button discards any recorded file and reports
            // RESULT_CANCELED.
            FileAccessor.deleteFile(mSightRecorder.getSightOutPath());
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.action_option_button) {
            goBack();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press clears the cancel state left by a previous drag and stores the
                // start point that ACTION_MOVE measures against.
                isCancelRecord = false;
                mDownX = event.getX();
                mDownY = event.getY();
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord();
                onSightRecordComplete();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean isRecording = mSightRecorder.isRecording();
                if (!isRecording) {
                    // Returns false while not recording, so moves are ignored until recording
                    // starts.
                    return false;
                }
                float distanceY = event.getY() - mDownY;
                // The cancel branch runs only on the first crossing of the threshold, because
                // isCancelRecord guards it. Dragging back below the threshold restores the green,
                // non-cancel state.
                if (distanceY >= CANCEL_RECORD_OFFSET) {
                    isCancelRecord = false;
                    mSightButton.setColor(Color.GREEN);
                    mSightProgressBar.setSightProgressColor(false);
                    mSightRecorder.getPreviewView().setCancel(false);
                } else if (!isCancelRecord) {
                    isCancelRecord = true;
                    mSightButton.setColor(Color.RED);
                    mSightRecorder.getPreviewView().setCancel(true);
                    mSightProgressBar.setSightProgressColor(true);
                }
                break;
            default:
                break;
        }
        // Returning true consumes the touch, so the button keeps receiving MOVE and UP events
        // after DOWN.
        return true;
    }

    /**
     * 录制小视频完成
     */
    private void onSightRecordComplete() {
        String sightOutPath = mSightRecorder.getSightOutPath();
        // With no output path there is nothing to keep or delete.
        if (sightOutPath == null) {
            return;
        }

        if (isCancelRecord) {
            mSightProgressBar.cancel();
            FileAccessor.deleteFile(sightOutPath);
            setSightTipsNormal();
        } else {
            mSightProgressBar.stop();
            long sightTime = mSightProgressBar.getSightTime();
            // A clip must last more than 3000 by getSightTime() to be kept. Anything shorter, such
            // as 2500, is deleted and the tips are reset.
            if (sightTime > 3000) {
                initSightPlayView();
            } else {
                ToastUtil.showMessage(getString(R.string.ytx_video_rcd_too_short));
                FileAccessor.deleteFile(sightOutPath);
                setSightTipsNormal();
            }
        }
    }


    /**
     * Restores the green button and the preview's normal tip after a clip is cancelled or rejected
     * as too short.
     */
    public void setSightTipsNormal() {
        mSightButton.setColor(Color.GREEN);
        mSightRecorder.getPreviewView().setTipNormal();
    }
}
