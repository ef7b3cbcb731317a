/*
 * Transparent, title-less activity that asks for one runtime permission for a caller and reports
 * the result through a listener. startRequestPermissions stores the listener in a static field and
 * starts the activity single-top with the request code and permission name as extras. initView
 * reads them and checks the permission. If it is already granted, or the device is below API 23,
 * the listener is called and the activity finishes. Otherwise the system prompt is shown, or a
 * warning dialog if a rationale is due. A denial from the prompt also shows the dialog, and
 * dismissing the dialog finishes the activity.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.Window;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.CCPAlertBuilder;
import com.yuntongxun.plugin.common.common.dialog.CCPAlertDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class YuntxPermission extends Activity {

    private static final String TAG = "RongXin.YuntxPermission";
    private CCPAlertDialog mAlertDialog;
    public static final int REQUEST_CODE_ASK_RECORD_AUDIO = 10;
    public static final int REQUEST_CODE_ASK_CAMERA       = 11;
    public static final int REQUEST_CODE_ASK_LOCATION     = 12;

    public static interface onPermissionGrantedListener {
        String onPermissionName();
        String onWaringTips();
        void onPermissionGrantedListener(int requestCode);
    }
    /**
     * Static and shared by all requests, so each startRequestPermissions call replaces the
     * listener of any earlier request.
     */
    private static onPermissionGrantedListener mCallback;
    /**
     * Stays -1 until initView reads the extras; if the extra is absent, Bundle.getInt gives 0.
     */
    int requestCode = -1;
    String mPermission;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is single-top, so a second request reaches this method; the old dialog is
        // dismissed and the new extras are handled as a fresh request.
        setIntent(intent);
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        initView();
    }

    private void initView() {
        if(getIntent() == null) {
            LogUtil.e(TAG, "Intent is null");
            return;
        }
        Bundle data = getIntent().getExtras();
        if(data == null) {
            LogUtil.e(TAG, "invalid params");
            return;
        }
        requestCode = data.getInt("warning_requestCode");
        mPermission = data.getString("permission_name");
        startRequestPermissionsInner(mPermission, requestCode);
    }

    /**
     * Example: on API 23+ with RECORD_AUDIO not granted and no rationale due, the system prompt is
     * shown with request code 10, and the answer arrives in onRequestPermissionsResult.
     */
    void startRequestPermissionsInner(final String permissionName, int mRequestCode) {

        if (Build.VERSION.SDK_INT >= 23 && !selfPermissionGranted(permissionName)) { // permission denied
            // The system prompt asks unless the user has refused before (a rationale is due):
            // then the warning dialog is shown instead of requesting.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                ActivityCompat.requestPermissions(this, new String[] { permissionName }, mRequestCode);
            } else {
                showWarningDialog();
            }
        } else {
            dispatchPermissionGranted();
        }

    }

    public boolean selfPermissionGranted(String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= 23) {
            // If the package lookup fails, this stays -1 and the check below falls back to
            // PermissionChecker.
            int targetSdkVersion = -1;
            try {
                targetSdkVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (targetSdkVersion >= 23) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = ActivityCompat.checkSelfPermission(this, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(this, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the answer to the request this activity made is handled here; any other code is
        // passed to the superclass.
        if(this.requestCode == requestCode) {
            // Only the first result is read, because exactly one permission is requested.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户允许授权
                dispatchPermissionGranted();
            } else { // 用户拒绝授权
                showWarningDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public synchronized static void startRequestPermissions(Context context, int requestCode, final onPermissionGrantedListener callback) {
        // The listener is stored before the activity starts, because the new activity reads it
        // from this static field and not from the intent.
        mCallback = callback;
        Intent startIntent = new Intent(context, YuntxPermission.class);
        startIntent.putExtra("warning_requestCode", requestCode);
        startIntent.putExtra("permission_name", callback.onPermissionName());
        startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(startIntent);
    }

    void showWarningDialog() {
        CCPAlertBuilder builder = new CCPAlertBuilder(this);
        builder.setTitle(R.string.ld_permission_request);
        // When there is no listener, a fixed fallback message is shown instead of the listener's
        // warning text.
        builder.setMessage(mCallback != null ? mCallback.onWaringTips() : "权限异常");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        mAlertDialog = builder.create();
        // Touching outside the dialog does not close it; the user must press OK or cancel, and
        // both finish the activity without calling the listener.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    void dispatchPermissionGranted() {
        if(mCallback != null) {
            // The listener gets the request code read from the intent, so a caller handling
            // several permissions can tell them apart.
            mCallback.onPermissionGrantedListener(requestCode);
        }
        finish();
    }

}
