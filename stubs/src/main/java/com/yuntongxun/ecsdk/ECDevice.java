// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

import android.content.Context;

/**
 * The client side of the messaging service. The app's own account is logged in with
 * {@link #login(ECInitParams)} and served by the no-argument getters; further accounts (another
 * phone, in a test) log in with {@link #login(ECInitParams, OnECDeviceConnectListener,
 * OnChatReceiveListener)} and are reached by user id. Every callback comes on the main looper.
 */
public class ECDevice {

    /** Sent by index in the "state" extra of the connect broadcast: the order is fixed. */
    public enum ECConnectState { CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED }

    public enum ECDeviceType { ANDROID_PHONE }

    public enum ECNetworkType { WIFI, MOBILE }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    /**
     * Login reports CONNECTING then CONNECT_SUCCESS. CONNECT_FAILED comes with the reason: a
     * login that cannot start, or {@link ECError#KICKED_OFF} when the account logs in again
     * elsewhere or {@link #kickOff} ends it.
     */
    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnGetUsersStateListener {
        void onGetUsersState(ECError error, ECUserState... states);
    }

    private static volatile OnECDeviceConnectListener sConnectListener;
    private static volatile OnChatReceiveListener sChatListener;
    private static volatile ECService.Session sDevice;

    private ECDevice() {
    }

    /** Must come first; the service keeps its files under the app's files directory. */
    public static void initial(Context context, final InitListener listener) {
        ECService.context = context.getApplicationContext();
        // Initialising always succeeds here: onError is never called, whereas the SDK reports a
        // failed start through it.
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return ECService.context != null;
    }

    /** Where the app's account reports its connection; may be set before or after login. */
    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        sConnectListener = listener;
        if (sDevice != null) {
            sDevice.connect = listener;
        }
    }

    /**
     * Where the app's account receives messages and notices; may be set before or after login.
     * Until it is set, what arrives waits and is handed over as offline messages.
     */
    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        sChatListener = listener;
        ECService.Session device = sDevice;
        if (device != null) {
            boolean first = device.receiver == null;
            device.receiver = listener;
            if (first) {
                ECService.flushOffline(device);
            }
        }
    }

    /** Logs in the app's own account, in place of any account it had. */
    public static void login(ECInitParams params) {
        ECService.logout(sDevice);
        sDevice = ECService.login(params, sConnectListener, sChatListener);
    }

    /** Logs in a further account with its own listeners, as if on another device. */
    public static void login(ECInitParams params, OnECDeviceConnectListener connectListener,
                             OnChatReceiveListener chatListener) {
        ECService.login(params, connectListener, chatListener);
    }

    /** Logs out the app's account. */
    public static void logout(final OnLogoutListener listener) {
        ECService.logout(sDevice);
        sDevice = null;
        if (listener != null) {
            ECService.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    /** Logs out a further account. */
    public static void logout(String userId) {
        ECService.logout(ECService.session(userId));
    }

    /** Ends the account's session as a login elsewhere would: it is told KICKED_OFF. */
    public static void kickOff(String userId) {
        ECService.kickOff(userId);
    }

    private static ECService.Session device() {
        ECService.Session s = sDevice;
        return s != null && s.isLive() ? s : null;
    }

    /** The app's account's messages; null when it is not logged in. */
    public static ECChatManager getECChatManager() {
        ECService.Session s = device();
        return s == null ? null : s.chat;
    }

    public static ECGroupManager getECGroupManager() {
        ECService.Session s = device();
        return s == null ? null : s.groups;
    }

    /** A logged-in account's messages; null when it is not logged in. */
    public static ECChatManager getECChatManager(String userId) {
        ECService.Session s = ECService.session(userId);
        return s == null ? null : s.chat;
    }

    public static ECGroupManager getECGroupManager(String userId) {
        ECService.Session s = ECService.session(userId);
        return s == null ? null : s.groups;
    }

    /** Whether each account is logged in, and its device and network when it is. */
    public static void getUsersState(String[] userIds, final OnGetUsersStateListener listener) {
        final ECUserState[] states = new ECUserState[userIds.length];
        for (int i = 0; i < userIds.length; i++) {
            ECService.Session s = ECService.session(userIds[i]);
            states[i] = new ECUserState(userIds[i], s != null, s == null ? null : ECDeviceType.ANDROID_PHONE,
                    s == null ? null : s.network);
        }
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetUsersState(ECService.ok(), states);
            }
        });
    }

    /** Keeps the app's push token with its session. */
    public static void reportHuaWeiToken(String token) {
        ECService.Session s = device();
        if (s != null) {
            s.pushToken = token;
        }
    }
}
