/*
 * Static helpers over the android.hardware.Camera API: check for camera hardware, find the first
 * back camera's id, test which way an id faces, and open a camera by id. Valid ids run from 0 to
 * getNumberOfCameras() minus 1.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * Finds and opens the device's cameras.
 */
public class CameraHelper {

    private static final String TAG = "RongXin.CameraHelper";

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * The first camera facing back, or -1 when there is none.
     */
    public static int getDefaultCameraID() {
        int count = Camera.getNumberOfCameras();
        // One CameraInfo is reused for every id, and getCameraInfo fills it in place.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isCameraFacingBack(int cameraId) {
        // Out-of-range ids, including -1 from getDefaultCameraID, answer false and are never
        // passed to getCameraInfo.
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Null when the camera is in use or cannot be opened.
     */
    public static Camera getCameraInstance(int cameraId) {
        try {
            // Camera.open throws a RuntimeException when the camera is busy or cannot be opened;
            // it is logged and turned into null, so callers must check.
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open camera " + cameraId + " failed: " + e.getMessage());
            return null;
        }
    }
}
