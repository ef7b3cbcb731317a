/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text is a single line without newlines, and
 * decoding uses the same flag.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * Standard Base64 without line breaks.
 */
public class Base64 {

    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
