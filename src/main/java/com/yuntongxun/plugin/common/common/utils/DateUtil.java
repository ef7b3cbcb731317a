/*
 * Formats millisecond timestamps in the device's default locale and time zone. Each call builds a
 * fresh SimpleDateFormat, so no formatter is shared between threads. getNormalTime picks its
 * pattern by comparing the calendar year and the day of the year with now.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Timestamp pattern of the REST request signatures. */
    public static final String sequenceFormat = "yyyyMMddHHmmss";

    public static String getDateFormat(long time, String pattern) {
        return getDateFormat(time, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String getDateFormat(Long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" earlier this year and
     * "yyyy-MM-dd HH:mm" before that.
     */
    public static String getNormalTime(Long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return getDateFormat(time, "yyyy-MM-dd HH:mm");
        }
        // Example: with today on day 100 and the message on day 99, days is 1. A time later today
        // in the same year gives a negative value and falls to the "MM-dd HH:mm" branch.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return getDateFormat(time, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + getDateFormat(time, "HH:mm");
        }
        return getDateFormat(time, "MM-dd HH:mm");
    }

    /**
     * The plugin offers no do-not-disturb period setting, so no time is inside one.
     */
    public static boolean checkIsInNoDisturbPeriod() {
        return false;
    }
}
