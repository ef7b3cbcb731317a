/*
 * Builds a Notification from the given parts without posting it; callers hand the result to the
 * notification manager themselves. Above Honeycomb it uses Notification.Builder, and otherwise it
 * sets the legacy public fields. showAppUpdater follows the same split for a download-progress
 * style notice.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.yuntongxun.plugin.common.R;

public class NotificationUtil {
    /**
     * Resolves to "RongXin.Notification".
     */
    public static final String TAG = LogUtil.getLogUtilsTag(Notification.class);

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Notification buildNotification(Context context, int iconId, int mask, boolean isRing,
                                                 String tickerText, String contentTitle, String contentText, Bitmap icon,
                                                 PendingIntent contentIntent) {
        Notification notification;

        // Only API levels strictly above Honeycomb take the builder path; Honeycomb itself uses
        // the legacy fields.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);
            builder
                    .setLights(0xff00ff00, 300, 1000)
                    .setSmallIcon(iconId)
                    .setTicker(tickerText)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent);
            if (isRing) {
                // isRing keeps only the vibrate bit of the defaults mask and drops sound and
                // lights; e.g. a mask of 7 (sound 1, vibrate 2, lights 4) becomes 2.
                mask = mask & Notification.DEFAULT_VIBRATE;
            }
            LogUtil.d(TAG, "defaults flag " + mask);

            builder.setDefaults(mask);
            if (icon != null) {
                builder.setLargeIcon(icon);
            }
            // getNotification is the deprecated form of build, which is why deprecation warnings
            // are suppressed.
            notification = builder.getNotification();
        } else {
            // This path sets only lights, icon, ticker and defaults; title, text, large icon and
            // content intent are not applied here.
            notification = new Notification();
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            // FLAG_SHOW_LIGHTS is what makes the LED colour and the 300 ms on / 1000 ms off timing
            // take effect.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.icon = iconId;
            notification.tickerText = tickerText;

            LogUtil.d(TAG, "defaults flag " + mask);
            // Applies the same vibrate-only masking as the builder path.
            notification.defaults = isRing ? mask & Notification.DEFAULT_VIBRATE : mask;
        }
        return notification;
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Notification showAppUpdater(Context context, String text, PendingIntent contentIntent) {

        Notification notification;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(context.getString(R.string.app_download_update_package))
                    .setContentText(text)
                    .setContentIntent(contentIntent);
            // Only the default light setting is requested, so the update notice makes no sound or
            // vibration by default.
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification = builder.getNotification();

        } else {
            // On this path only the icon and lights are set; the text and intent are not used.
            notification = new Notification();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.icon = android.R.drawable.stat_sys_download;
        }
        return notification;
    }


}
