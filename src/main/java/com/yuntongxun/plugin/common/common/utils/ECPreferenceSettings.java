/*
 * Names each stored setting by a fixed key string paired with the value a reader falls back to
 * when nothing is stored; ECPreferences.savePreference writes under getId, and the default's type
 * (String or Boolean) shows which getter reads the setting.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * The plugin's preference keys with their default values.
 */
public enum ECPreferenceSettings {
    /** Session id of the group in which the user was last mentioned with @. */
    SETTINGS_AT("com.yuntongxun.rongxin.setting_at", ""),
    SETTINGS_CROPIMAGE_OUTPUTPATH("com.yuntongxun.rongxin.crop_image_output_path", ""),
    SETTINGS_NEW_MSG_SHAKE("com.yuntongxun.rongxin.new_msg_shake", Boolean.TRUE),
    SETTINGS_NEW_MSG_SOUND("com.yuntongxun.rongxin.new_msg_sound", Boolean.TRUE),
    SETTINGS_OTHER_APP("com.yuntongxun.rongxin.other_app", Boolean.FALSE),
    SETTINGS_PREVIEW_SELECTED("com.yuntongxun.rongxin.preview_selected", Boolean.FALSE),
    SETTINGS_SHOW_NOTIFY("com.yuntongxun.rongxin.show_notify", Boolean.TRUE),
    /** Voice messages play through the earpiece instead of the speaker. */
    SETTINGS_USE_HEAD_SET("com.yuntongxun.rongxin.use_head_set", Boolean.FALSE),
    /** Session id of the chat on screen, empty when none is open. */
    SETTING_CHATTING_CONTACTID("com.yuntongxun.rongxin.chatting_contactid", "");

    /**
     * The SharedPreferences key; changing it leaves values stored under the old key unread.
     */
    private final String mId;
    /**
     * Either an empty String or a Boolean here, both of them types that savePreference accepts.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
