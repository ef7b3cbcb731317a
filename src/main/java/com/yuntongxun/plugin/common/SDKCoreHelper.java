/*
 * A singleton links the plugin to the ECDevice SDK. init or login stores the context and starts
 * the connect, and the SDK then calls back onInitialized, which logs in with the stored user's
 * credentials. Every later state change arrives in onConnectState, which records it in
 * mConnectState and turns it into a broadcast limited to this app's package. A missing stored user
 * or a failed SDK init takes the same broadcast path as a failed connect, so listeners need only
 * one receiver.
 */
package com.yuntongxun.plugin.common;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.RongXInUtils;

/**
 * Connects the IM SDK with the stored ClientUser and reports each connection state as the
 * broadcast ACTION_SDK_CONNECT: extra "state" is the ECConnectState ordinal and, on failure,
 * "error" the error code. Losing the account to a login elsewhere is broadcast as
 * RongXInUtils.ACTION_KICK_OFF instead.
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {
    private static final String TAG = LogUtil.getLogUtilsTag(SDKCoreHelper.class);
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

    /**
     * Created eagerly; every static method works on this one instance, which is also the listener
     * handed to the SDK.
     */
    private static final SDKCoreHelper mInstance = new SDKCoreHelper();
    /**
     * Volatile because SDK callbacks write it while getConnectState may read it from another
     * thread.
     */
    private volatile ECDevice.ECConnectState mConnectState;

    private SDKCoreHelper() {
    }

    public static Context getContext() {
        return RongXinApplicationContext.getContext();
    }

    /**
     * Null until the first connect attempt.
     */
    public static ECDevice.ECConnectState getConnectState() {
        return mInstance.mConnectState;
    }

    /**
     * Connects as the stored user, the one the last login gave.
     */
    public static void init(Context context) {
        RongXinApplicationContext.setContext(context);
        FileAccessor.initFileAccess();
        if (AppMgr.getClientUser() == null) {
            // Reported through onConnectState, so receivers get the usual failure broadcast with
            // BAD_ARGUMENT as "error" instead of an exception.
            mInstance.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED,
                    new ECError(ECError.BAD_ARGUMENT, "no user has logged in"));
            return;
        }
        // Set before the SDK is called, so getConnectState reads CONNECTING while the login runs;
        // onConnectState never broadcasts this state.
        mInstance.mConnectState = ECDevice.ECConnectState.CONNECTING;
        // When the SDK is already up, initial is skipped and the login starts at once; otherwise
        // initial calls back onInitialized or onError.
        if (ECDevice.isInitialized()) {
            mInstance.onInitialized();
        } else {
            ECDevice.initial(getContext(), mInstance);
        }
    }

    /**
     * Stores the user, so later starts connect as it, and connects.
     */
    public static void login(ClientUser user) {
        // Stored before init, because init and onInitialized both read the user from AppMgr.
        AppMgr.setClientUser(user);
        init(getContext());
    }

    /**
     * Ends the IM login and forgets the stored user, so the next start logs in as the next user.
     */
    public static void logout() {
        AppMgr.clearClientUser();
        // The cast selects the logout overload that takes a listener; null asks for no callback.
        ECDevice.logout((ECDevice.OnLogoutListener) null);
    }

    public static boolean isLoginSuccess(Intent intent) {
        // The default of -1 never equals an ordinal, so an intent without a "state" extra counts
        // as not logged in.
        return intent != null && ACTION_SDK_CONNECT.equals(intent.getAction())
                && intent.getIntExtra("state", -1) == ECDevice.ECConnectState.CONNECT_SUCCESS.ordinal();
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        ECDevice.setOnChatReceiveListener(listener);
    }

    @Override
    public void onInitialized() {
        ClientUser user = AppMgr.getClientUser();
        LogUtil.i(TAG, "login " + user.getUserId());
        // Registered before login, so the first state changes of this login reach onConnectState.
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.login(new ECInitParams(user.getUserId(), user.getAppKey(), user.getAppToken())
                .setNickName(user.getUserName()));
    }

    @Override
    public void onError(Exception exception) {
        // An SDK init failure becomes CONNECT_FAILED with BAD_ARGUMENT and the exception's text,
        // the same shape as a missing user.
        onConnectState(ECDevice.ECConnectState.CONNECT_FAILED,
                new ECError(ECError.BAD_ARGUMENT, String.valueOf(exception)));
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        mConnectState = state;
        LogUtil.i(TAG, "connect state " + state + " " + error);
        // Only the outcome of a connect is broadcast; getConnectState() tells "connecting".
        if (state == ECDevice.ECConnectState.CONNECTING) {
            return;
        }
        Intent intent;
        // A failure with KICKED_OFF is sent only as ACTION_KICK_OFF, carrying the error message,
        // and not also as ACTION_SDK_CONNECT.
        if (state == ECDevice.ECConnectState.CONNECT_FAILED && error != null && error.errorCode == ECError.KICKED_OFF) {
            intent = new Intent(RongXInUtils.ACTION_KICK_OFF);
            intent.putExtra(RongXInUtils.EXTRA_KICK_TEXT, error.errorMsg);
        } else {
            intent = new Intent(ACTION_SDK_CONNECT);
            intent.putExtra("state", state.ordinal());
            if (state == ECDevice.ECConnectState.CONNECT_FAILED && error != null) {
                intent.putExtra("error", error.errorCode);
            }
        }
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
