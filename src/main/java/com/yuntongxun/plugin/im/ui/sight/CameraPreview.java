/*
 * Shows a live camera preview on a SurfaceView whose height follows the preview's aspect ratio,
 * and turns touches into camera actions. The caller supplies the camera; once the surface exists,
 * the view attaches the camera to it and starts the preview. Every touch-down starts an autofocus.
 * A second touch-down within 200 ms toggles zoom, either through the camera's smooth zoom or by
 * stepping through levels in a runnable posted to the view's handler.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public final static String TAG = "RongXin.CameraPreview";
    private Camera mCamera;
    private long mLastTouchDownTime; // 按下时间
    private static final long DOUBLE_CLICK_INTERVAL = 200; // 双击间隔 0.2秒
    /**
     * Last zoom runnable posted to the handler, kept so that the next double tap can remove it if
     * it has not run yet.
     */
    private AutoZoom mZoomRunnable;
    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        final SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        // Height over width of the preview size, e.g. 720 / 1280 = 0.5625; dividing the given
        // width by it makes a 1080 px wide view measure 1920 px high.
        float aspectRatio = previewSize.height * 1.0f / previewSize.width;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (w / aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();
        if(eventaction == MotionEvent.ACTION_DOWN){
            // The stored down time is updated on every press, so a third quick tap pairs with the
            // second and counts as another double tap.
            if(mCamera.getParameters().isZoomSupported()
                    && event.getDownTime()-mLastTouchDownTime <= DOUBLE_CLICK_INTERVAL){
                zoomPreview();
            }
            mLastTouchDownTime = event.getDownTime();
            final float touchX = event.getX();
            final float touchY = event.getY();

            autoFocus();
        }
        return super.onTouchEvent(event);
    }

    private void zoomPreview() {
        Camera.Parameters params=mCamera.getParameters();
        int cur = params.getZoom();
        int max=params.getMaxZoom();
        // From level 0 the target is half the maximum rounded to nearest (max 99 gives 49.5 + 0.5
        // = 50); from any other level the target is 0.
        int target = (int)((max / 2.0f) + 0.5f);
        if (cur != 0) {
            target = 0;
        }
        if (params.isSmoothZoomSupported()) {
            mCamera.stopSmoothZoom();
            mCamera.startSmoothZoom(target);
        }
        else {
            Handler hd = getHandler();
            // With no handler the view is not attached to a window, so the zoom is skipped.
            if (hd == null) {
                return;
            }
            if (mZoomRunnable != null) {
                hd.removeCallbacks(mZoomRunnable);
            }
            mZoomRunnable = new AutoZoom(target,cur,mCamera);
            hd.post(mZoomRunnable);
        }
    }

    /**
     * Steps the zoom one level at a time from current to target, both inclusive, within a single
     * run on the handler's thread. It holds the camera weakly so a queued runnable does not keep
     * it reachable, and it does nothing once the camera has been collected.
     */
    private static class AutoZoom implements Runnable {
        int destZoom;
        int currentZoom;
        WeakReference<Camera> cameraWeakRef;

        public AutoZoom(int destZoom, int currentZoom, Camera camera) {
            this.destZoom = destZoom;
            this.currentZoom = currentZoom;
            cameraWeakRef = new WeakReference<Camera>(camera);
        }

        @Override
        public void run() {
            Camera camera = cameraWeakRef.get();
            if (camera == null) {
                return;
            }
            //异步自动调整放大比例
            boolean moveToRight = true;
            if (destZoom > currentZoom) {
                moveToRight = true;
            }
            else {
                moveToRight = false;
            }

            int step = currentZoom;
            // When target equals current, the loop runs once and just reapplies the current level.
            while ((moveToRight && step <= destZoom) || (!moveToRight && step >= destZoom)) {
                Camera.Parameters tempParameters = camera.getParameters();
                tempParameters.setZoom(step);
                camera.setParameters(tempParameters);
                if (moveToRight) {
                    ++step;
                } else {
                    --step;
                }
            }
        }
    }

    public void autoFocus(){
        // Cancels any focus pass in progress before starting a new one; the null callback means no
        // result is reported.
        mCamera.cancelAutoFocus();
        mCamera.autoFocus(null);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceCreated");
        try {
            // This is done here because the surface must exist before it can become the preview
            // display.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceDestroyed");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LogUtil.d(TAG, "surfaceChanged w: " + w + " ,h: " + h);
    }
}
