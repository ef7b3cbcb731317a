/*
 * Formats message timestamps for chat lists relative to the device's current local date.
 */
package com.yuntongxun.plugin.im.common;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

public class RongXinTimeUtils {

    /**
     * The time of a list item: the clock time today, "昨天" yesterday, the date before that (with
     * the year only in other years). Without shortForm the clock time follows the day as well.
     */
    public static String getChattingItemTime(Context context, long time, boolean shortForm) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String clock = DateFormat.format("HH:mm", then).toString();
        String day;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            day = DateFormat.format("yyyy/MM/dd", then).toString();
        } else {
            // Days are compared by day of year within one year: 0 is today, 1 is yesterday, and
            // larger or negative values show MM/dd. Across a change of year even the previous day
            // shows the full date.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return clock;
            }
            day = days == 1 ? "昨天" : DateFormat.format("MM/dd", then).toString();
        }
        // Example: yesterday at 09:05 gives 昨天 09:05, or just 昨天 with shortForm.
        return shortForm ? day : day + " " + clock;
    }
}
