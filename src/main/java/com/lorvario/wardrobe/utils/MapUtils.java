/*
 * Builds each map app's URI from the coordinates and names given and hands it to a shared opener.
 * The opener starts whichever app claims the URI, or shows a toast when none does.
 */
package com.lorvario.wardrobe.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a place in an outside map app (Baidu, Gaode/AMap, Tencent) by the URI each app takes.
 */
public class MapUtils {

    public static void goToBaiduActivity(Context context, String lat, String lng) {
        // The coordinates go in as given, latitude first, and the app's own package name is sent
        // as src.
        open(context, "baidumap://map/marker?location=" + lat + "," + lng + "&title=&content=&src=" + context.getPackageName());
    }

    public static void goToNaviActivity(Context context, String sourceApplication, String poiName, String lat, String lng,
                                        String dev, String style) {
        // A null poiName becomes an empty parameter rather than the text null; dev and style pass
        // through unchanged.
        open(context, "androidamap://navi?sourceApplication=" + sourceApplication + "&poiname=" + (poiName == null ? "" : poiName)
                + "&lat=" + lat + "&lon=" + lng + "&dev=" + dev + "&style=" + style);
    }

    public static void gotoTengxun(Context context, String lat, String lng) {
        open(context, "qqmap://map/routeplan?type=drive&to=&tocoord=" + lat + "," + lng + "&referer=" + context.getPackageName());
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Needed because callers may pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastShow(context, "未安装该地图应用");
        }
    }
}
