/*
 * Provides the string checks and hashing used across the plugin.
 */
package com.yuntongxun.plugin.common.common.utils;

public class TextUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String MD5(String text) {
        // Delegates to MD5Util.md5, so null text gives null.
        return MD5Util.md5(text);
    }
}
