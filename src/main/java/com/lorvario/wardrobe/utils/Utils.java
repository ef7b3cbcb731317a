/*
 * Independent static helpers: sizes read from display metrics, hiding the keyboard, opening the
 * dialer, rendering a view that is not on screen into a bitmap, and formatting a distance in
 * metres.
 */
package com.lorvario.wardrobe.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, the soft keyboard, the dialer, view snapshots and distance texts.
 */
public class Utils {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getScreenWidth(Context context) {
        // The value is in pixels, read from the resources' current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of a side panel: eight tenths of the screen.
     */
    public static int getmatchCallScreen8(Context context) {
        // Multiplying before dividing keeps precision: 1080 px gives 8640 / 10 = 864.
        return getScreenWidth(context) * 8 / 10;
    }

    /**
     * Width of a dialog: nine tenths of the screen.
     */
    public static int getmatchCallScreen9(Context context) {
        // For a 1080 px screen, 9720 / 10 = 972.
        return getScreenWidth(context) * 9 / 10;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void diallPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and waits for the user, so no call permission is
        // needed; NEW_TASK covers non-Activity contexts.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Draws a view that is not on screen into a bitmap of its measured size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take the size its content asks for, since a view that is not
        // attached has no parent to limit it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view has to be laid out before it draws at its measured size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap rejects a zero width or height, so an empty view still gives a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A distance in metres as text: "800m" below a kilometre, "1.5km" above.
     */
    public static String strDistans(float distance) {
        if (distance < 1000) {
            // The cast truncates, so 999.9 gives "999m".
            return (int) distance + "m";
        }
        // Rounded to one decimal: 1500 gives "1.5km" and 1049 gives "1.0km". Locale.CHINA keeps
        // the decimal separator a dot.
        return String.format(java.util.Locale.CHINA, "%.1fkm", distance / 1000);
    }
}
