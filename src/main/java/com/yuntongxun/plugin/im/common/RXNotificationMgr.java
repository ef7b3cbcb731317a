/*
 * Builds and posts the single new-message notification. Tapping it opens the chatting screen for
 * the session. Lights are always on, and sound and vibration are added from the stored settings.
 * On Android 8 and later the finished notification is moved onto a channel that matches those
 * settings. forceCancelNotification removes it through the SDK's application context.
 */
package com.yuntongxun.plugin.im.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.NotificationUtil;

/**
 * The new-message notification. It opens the chat of the session it was raised for; sound and
 * vibration follow the plugin settings. One notification is kept, the latest replaces it.
 */
public class RXNotificationMgr {
    private static final int NOTIFY_ID = 0x5258;
    private static final String CHANNEL_ID = "rongxin_im";
    private static final String CHATTING_ACTIVITY = "com.yuntongxun.plugin.im.ui.chatting.ChattingActivity";

    public static void notify(Context context, String nickName, String sessionId) {
        Intent intent = new Intent();
        intent.setClassName(context, CHATTING_ACTIVITY);
        // The chatting screen reads the session id and the display name from these extras.
        intent.putExtra("recipients", sessionId);
        intent.putExtra("contact_user", nickName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so its extras are
        // overwritten with the latest session. FLAG_IMMUTABLE is required when targeting Android
        // 12 or later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Example: sound on and shake off gives DEFAULT_LIGHTS | DEFAULT_SOUND.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        String text = nickName + ": 发来一条新消息";
        // Falls back to the system chat icon when the application's icon id is 0.
        Notification notification = NotificationUtil.buildNotification(context,
                context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.sym_action_chat,
                defaults, false, text, nickName, "发来一条新消息", null, contentIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification shows only in a channel.
            // The channel, not the notification defaults, decides sound and vibration, so each
            // combination of the settings has a channel of its own.
            boolean sound = (defaults & Notification.DEFAULT_SOUND) != 0;
            boolean shake = (defaults & Notification.DEFAULT_VIBRATE) != 0;
            // Example: sound off and shake on gives rongxin_im_mute_shake, both on gives
            // rongxin_im_shake, and both off gives rongxin_im_mute.
            String channelId = CHANNEL_ID + (sound ? "" : "_mute") + (shake ? "_shake" : "");
            NotificationChannel channel = new NotificationChannel(channelId, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(shake);
            // Creating a channel whose id already exists is harmless, but its sound and vibration
            // keep the values it was first created with.
            manager.createNotificationChannel(channel);
            // recoverBuilder rebuilds a builder from the notification NotificationUtil already
            // built, so the channel id can still be set.
            notification = Notification.Builder.recoverBuilder(context, notification)
                    .setChannelId(channelId).build();
        }
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id makes each new message replace the previous notification instead of
        // stacking.
        manager.notify(NOTIFY_ID, notification);
    }

    public static void forceCancelNotification() {
        NotificationManager manager = (NotificationManager) SDKCoreHelper.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFY_ID);
    }

    private static boolean getBoolean(ECPreferenceSettings setting) {
        // The setting's own default is used until the user changes it; that default must be a
        // Boolean or the cast fails.
        return ECPreferences.getSharedPreferences().getBoolean(setting.getId(), (Boolean) setting.getDefaultValue());
    }
}
