/*
 * Stacks a CameraPreview at the back of the frame, with the progress bar and the tip drawn over it
 * at the foot. setCamera works out how far the picture must turn, applies that to the camera, and
 * keeps both the camera and the rotation for RongXinSightRecorder, which reads them through
 * getCamera, getCameraOrientation and getSurface. setCancel and setTipNormal switch the tip
 * between its two looks.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.im.R;

/**
 * The camera's live picture while a short video is recorded, with the time bar and a tip at its
 * foot: "slide up to cancel", or in red "release to cancel" while the finger is above the button.
 */
public class SightPreviewView extends FrameLayout {

    private final RongXinSightProgress mSightProgressBar;
    private final TextView mTip;
    private CameraPreview mCameraPreview;
    private Camera mCamera;
    private int mOrientation;

    public SightPreviewView(Context context) {
        this(context, null);
    }

    public SightPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSightProgressBar = new RongXinSightProgress(context);
        mSightProgressBar.setScaleType(RongXinSightProgress.ScaleType.FIT_XY);
        // Hidden until the owner shows it through getSightProgressBar.
        mSightProgressBar.setVisibility(INVISIBLE);
        // 4 dp high and full width, along the bottom edge.
        addView(mSightProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 4),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mTip = new TextView(context);
        int padding = DensityUtil.dip2px(context, 6);
        mTip.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 16 dp above the bottom keeps the tip clear of the 4 dp progress bar.
        tipParams.bottomMargin = DensityUtil.dip2px(context, 16);
        addView(mTip, tipParams);
        setTipNormal();
    }

    /**
     * Shows the camera's picture upright for the screen's rotation; the camera stays the caller's.
     */
    public void setCamera(Camera camera, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Maps the display's rotation constant to degrees, with 0 for ROTATION_0.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the picture is mirrored, so the sum is negated; e.g. a sensor at 270
            // with the screen at 0 gives 270 % 360 = 270, then (360 - 270) % 360 = 90.
            mOrientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: e.g. a sensor at 90 with the screen at 90 gives (90 - 90 + 360) % 360 =
            // 0; adding 360 keeps the result from going negative.
            mOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(mOrientation);
        // The old preview is removed so that only one surface shows the camera.
        if (mCameraPreview != null) {
            removeView(mCameraPreview);
        }
        mCamera = camera;
        mCameraPreview = new CameraPreview(getContext(), camera);
        // Index 0 puts the preview underneath the progress bar and the tip.
        addView(mCameraPreview, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    Camera getCamera() {
        return mCamera;
    }

    /** How far the picture is turned, for the recording's orientation hint. */
    int getCameraOrientation() {
        return mOrientation;
    }

    Surface getSurface() {
        // Null until setCamera has run.
        return mCameraPreview == null ? null : mCameraPreview.getHolder().getSurface();
    }

    public RongXinSightProgress getSightProgressBar() {
        return mSightProgressBar;
    }

    public void setCancel(boolean cancel) {
        if (cancel) {
            mTip.setText("松开手指，取消录制");
            mTip.setTextColor(0xFFFFFFFF);
            mTip.setBackgroundColor(getResources().getColor(R.color.chatting_sight_alert_text_color));
        } else {
            setTipNormal();
        }
    }

    public void setTipNormal() {
        mTip.setText("↑上滑取消");
        mTip.setTextColor(getResources().getColor(R.color.rongxin_light_green));
        mTip.setBackgroundColor(0x00000000);
        mTip.setVisibility(View.VISIBLE);
    }
}
