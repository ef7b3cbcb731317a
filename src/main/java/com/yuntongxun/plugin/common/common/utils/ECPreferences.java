/*
 * Opens one private SharedPreferences file through the plugin's context and writes typed values
 * into it, keyed by ECPreferenceSettings ids. SDKCoreHelper.getContext must already return a
 * context before either method runs.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.plugin.common.SDKCoreHelper;

import java.io.InvalidClassException;

/**
 * The plugin's SharedPreferences file.
 */
public class ECPreferences {
    private static final String NAME = "com.yuntongxun.rongxin_preferences";

    /**
     * Looked up on every call; Android caches the SharedPreferences instance per file name within
     * the process, so repeated calls share one in-memory copy.
     */
    public static SharedPreferences getSharedPreferences() {
        return SDKCoreHelper.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under the setting's id; commit writes it
     * at once, otherwise it is written in the background.
     *
     * @throws InvalidClassException for any other type of value
     */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit)
            throws InvalidClassException {
        // The editor is taken before the type check, but an unsupported value throws before commit
        // or apply, so nothing is written.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        String key = setting.getId();
        // A null value matches none of the instanceof tests and ends in the exception.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            throw new InvalidClassException("unsupported preference value " + value);
        }
        // commit blocks until the value is on disk; apply updates the in-memory copy at once and
        // writes the file later.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
