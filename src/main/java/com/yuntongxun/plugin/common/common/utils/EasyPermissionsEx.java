/*
 * Checks and requests Android runtime permissions for a host that is either an Activity or a
 * support Fragment, optionally showing an explanation dialog first. The host's type decides both
 * which activity shows the dialog and which requestPermissions call is made, so the result comes
 * back to that same host.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests for an Activity or a support Fragment. The result
 * arrives in the host's onRequestPermissionsResult with the request code.
 */
public class EasyPermissionsEx {

    /**
     * Stops at the first permission not granted; with no permissions at all it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When the system advises explaining first, the rationale is shown
     * and the request follows on OK.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode,
                                          final String... permissions) {
        // Any host that is not a support Fragment is cast to Activity, so a host of another type
        // throws ClassCastException; a fragment not yet attached has no activity, and the call
        // returns without doing anything.
        Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        if (activity == null) {
            return;
        }
        boolean explain = false;
        for (String permission : permissions) {
            // A single permission that needs an explanation is enough to show the dialog for the
            // whole set.
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (!explain) {
            request(host, requestCode, permissions);
            return;
        }
        // Cancel only dismisses the dialog, so no request is made and the host gets no
        // onRequestPermissionsResult.
        new AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(host, requestCode, permissions);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A Fragment requests through itself so that its own onRequestPermissionsResult receives the
     * result rather than the activity's.
     */
    private static void request(Object host, int requestCode, String... permissions) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }
}
