/*
 * Wraps one private preferences file with a getter and a setter for each session value. Every
 * getter returns an empty string when the value was never set or has been cleared.
 */
package com.lorvario.wardrobe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in session kept in SharedPreferences: the session id sent with every request, the
 * phone (also the IM account) and the user id. Login sets them; logout clears them.
 */
public class Config {
    private static final String NAME = "config";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_ID = "user_id";
    private SharedPreferences preferences;

    public Config(Context context) {
        // The application context keeps a long-lived Config from holding on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: the request header it goes into can't take null.
     */
    public String getKeySsessionId() {
        return preferences.getString(KEY_SESSION_ID, "");
    }

    public void setKeySsessionId(String sessionId) {
        // apply writes to disk in the background, but the next getter already sees the new value.
        preferences.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public String getKeyPhone() {
        return preferences.getString(KEY_PHONE, "");
    }

    public void setKeyPhone(String phone) {
        preferences.edit().putString(KEY_PHONE, phone).apply();
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * Empties the whole preferences file, not just the three keys.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
