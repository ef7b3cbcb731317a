/*
 * Caches one ClientUser in a static field and mirrors its id, name, key and token under prefixed
 * preference keys. On first use after a restart, getClientUser rebuilds the user from those keys.
 * Every access goes through synchronized static methods, so the cache and the preferences change
 * together.
 */
package com.yuntongxun.plugin.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.common.utils.ECPreferences;

/**
 * Keeps the logged-in ClientUser in the plugin's preferences, so it is known again after a
 * restart until another login replaces it.
 */
public class AppMgr {
    private static final String KEY = "com.yuntongxun.rongxin.client_user.";

    private static ClientUser mClientUser;

    /**
     * Returns null until a user has logged in on this device.
     */
    public static synchronized ClientUser getClientUser() {
        if (mClientUser == null) {
            SharedPreferences sp = ECPreferences.getSharedPreferences();
            // A missing or empty id means nobody is logged in; the other keys are not checked.
            String userId = sp.getString(KEY + "userId", null);
            if (!TextUtils.isEmpty(userId)) {
                // restHost and lvsHost are not stored, so a restored user has them unset.
                mClientUser = new ClientUser.UserBuilder(userId, sp.getString(KEY + "userName", null))
                        .setAppKey(sp.getString(KEY + "appKey", null))
                        .setAppToken(sp.getString(KEY + "appToken", null))
                        .build();
            }
        }
        return mClientUser;
    }

    static synchronized void setClientUser(ClientUser user) {
        mClientUser = user;
        // commit writes synchronously, so the user is on disk before this method returns.
        ECPreferences.getSharedPreferences().edit()
                .putString(KEY + "userId", user.getUserId())
                .putString(KEY + "userName", user.getUserName())
                .putString(KEY + "appKey", user.getAppKey())
                .putString(KEY + "appToken", user.getAppToken())
                .commit();
    }

    static synchronized void clearClientUser() {
        mClientUser = null;
        // Removing the id alone is enough, because getClientUser treats a user without an id as
        // absent; the name, key and token stay in the file.
        ECPreferences.getSharedPreferences().edit().remove(KEY + "userId").commit();
    }

    /**
     * The logged-in user's id, or null when nobody has logged in.
     */
    public static String getUserId() {
        ClientUser user = getClientUser();
        return user == null ? null : user.getUserId();
    }

    /**
     * A private deployment is one with its own REST server configured.
     */
    public static boolean isPrivateCloud() {
        ClientUser user = getClientUser();
        // getRestHost reads the system property wardrobe.imrest first, so this is true when that
        // property is set or when restHost holds a non-empty value.
        return user != null && !TextUtils.isEmpty(user.getRestHost());
    }
}
