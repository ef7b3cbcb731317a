/*
 * Converts between dp and pixels by multiplying or dividing by the display density and rounding to
 * the nearest pixel; the overloads without a Context read the system display metrics rather than a
 * context's resources.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp / px conversion; the forms without a Context use the system display metrics.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        // At density 2.0, 1.5dp gives 3.0 and stays 3, while 1.3dp gives 2.6 and rounds to 3.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int px2dip(Context context, int px) {
        return Math.round(px / getDensity(context));
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The number of pixels of dp device-independent pixels.
     */
    public static int getDisplayMetrics(Context context, int dp) {
        // The cast truncates rather than rounds, so 1.3dp at density 2.0 gives 2 here but 3 from
        // dip2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
