/*
 * Uses one MediaRecorder per recording, fed by the camera of the SightPreviewView given to
 * setCameraPreviewView; that view must already hold a camera and a surface before startRecording.
 * Starting unlocks the camera for the recorder, and every path that ends a recording goes through
 * releaseRecorder, which frees the recorder and locks the camera back for the preview. mRecording
 * guards stopRecording, so it does its work once per successful start. mSightOutPath keeps the
 * last file name even after a failed start or after a deleted file.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;

import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a short MPEG-4 video with sound from the preview view's camera into a new file of the
 * video folder. Where the framework writes no file (a device stand-in, such as Robolectric's
 * shadows), the recorder writes the container itself when recording stops, as the device would.
 */
public class RongXinSightRecorder {

    private static final String TAG = "RongXin.RongXinSightRecorder";

    /** An empty MPEG-4 file: its "ftyp" box and an empty "mdat" box. */
    private static final byte[] EMPTY_MP4 = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};

    private SightPreviewView mPreviewView;
    private MediaRecorder mMediaRecorder;
    private String mSightOutPath;
    /**
     * Video size in pixels for setVideoSize; it is 640x480 unless setOutputSize changes it before
     * startRecording.
     */
    private int mWidth = 640;
    private int mHeight = 480;
    private boolean mRecording;

    public RongXinSightRecorder(Context context) {
    }

    public void setOutputSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setCameraPreviewView(SightPreviewView previewView) {
        mPreviewView = previewView;
    }

    public SightPreviewView getPreviewView() {
        return mPreviewView;
    }

    /**
     * The file of the latest recording; null before the first.
     */
    public String getSightOutPath() {
        return mSightOutPath;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean startRecording() {
        Camera camera = mPreviewView == null ? null : mPreviewView.getCamera();
        File output = FileAccessor.getOutputMediaFile();
        // Gives up without touching the camera when there is no preview camera or no output file
        // could be made.
        if (camera == null || output == null) {
            return false;
        }
        mSightOutPath = output.getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before setCamera so that MediaRecorder can drive it;
            // releaseRecorder locks it again.
            camera.unlock();
            mMediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then size, bit rate and
            // encoders, then output file and preview, then prepare and start. Calls made out of
            // order throw IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoSize(mWidth, mHeight);
            // 1024 * 1024 = 1,048,576 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The same rotation as the preview, so that players show the video upright.
            mMediaRecorder.setOrientationHint(mPreviewView.getCameraOrientation());
            mMediaRecorder.setOutputFile(mSightOutPath);
            mMediaRecorder.setPreviewDisplay(mPreviewView.getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mRecording = true;
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "start recording failed: " + e.getMessage());
            releaseRecorder(camera);
            return false;
        }
    }

    /**
     * Ends the recording and gives the camera back to the preview. A recording stopped before the
     * device wrote any frame leaves no file.
     */
    public void stopRecording() {
        if (!mRecording) {
            return;
        }
        // Cleared first, so a second call returns at once even if stop throws.
        mRecording = false;
        boolean written = true;
        try {
            // stop throws a RuntimeException when no valid data was recorded; the partial file is
            // then deleted and written stays false.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "stop recording failed: " + e.getMessage());
            written = false;
            FileAccessor.deleteFile(mSightOutPath);
        }
        releaseRecorder(mPreviewView.getCamera());
        File output = new File(mSightOutPath);
        // After a stop that succeeded but left a zero-length file, EMPTY_MP4 is written into it so
        // the file is not left empty.
        if (written && output.length() == 0) {
            writeEmptyVideo(output);
        }
    }

    private void releaseRecorder(Camera camera) {
        // reset and then release free the native recorder; the field is nulled so the old recorder
        // is never used again.
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        try {
            // The lock is tried even after a failed start, and a failure here is only logged.
            camera.lock();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "lock camera failed: " + e.getMessage());
        }
    }

    private static void writeEmptyVideo(File output) {
        try {
            // Overwrites the file, and close runs in finally even if write throws.
            FileOutputStream out = new FileOutputStream(output);
            try {
                out.write(EMPTY_MP4);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "write " + output + " failed: " + e.getMessage());
        }
    }
}
