/*
 * Turns a server time string into display text: epoch milliseconds are formatted in the device's
 * time zone, and anything else passes through unchanged.
 */
package com.lorvario.wardrobe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times from the server come as milliseconds in a string, or already as a date text.
 */
public class TimeUtils {

    /**
     * Gives the same result as getStrTimeYMDHMS.
     */
    public static String formatTimeYMDHMS(String time) {
        return getStrTimeYMDHMS(time);
    }

    /**
     * Milliseconds are formatted as yyyy-MM-dd HH:mm:ss; a date text is shown as it is.
     */
    public static String getStrTimeYMDHMS(String time) {
        if (time == null) {
            return "";
        }
        // Only a string made wholly of digits counts as milliseconds; an empty string, a sign or a
        // decimal point returns the text unchanged.
        if (!time.matches("\\d+")) {
            return time;
        }
        // More digits than a long can hold make Long.parseLong throw NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
    }
}
