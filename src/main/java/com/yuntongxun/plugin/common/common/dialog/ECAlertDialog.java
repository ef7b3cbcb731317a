/*
 * Static factories turn resource ids into strings and all lead into one build method. build fills
 * a CustomView with the message, button texts and listeners and sets it on a new dialog. Overloads
 * without a button text pass null as the positive text, which selects the system Cancel and OK
 * pair with the listener on OK only. Callers receive the dialog without it being shown.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs on the CCPAlertDialog layout. Without a button text the dialog asks OK /
 * Cancel; with one it shows that single button.
 */
public class ECAlertDialog extends CCPAlertDialog {

    /**
     * Private, so dialogs are created only through buildAlert.
     */
    private ECAlertDialog(Context context) {
        super(context);
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, DialogInterface.OnClickListener listener) {
        return buildAlert(ctx, ctx.getString(message), listener);
    }

    public static ECAlertDialog buildAlert(Context ctx, CharSequence message, DialogInterface.OnClickListener listener) {
        return buildAlert(ctx, message, null, listener);
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, int positive, DialogInterface.OnClickListener listener) {
        return buildAlert(ctx, ctx.getString(message), ctx.getString(positive), listener);
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, CharSequence positive, DialogInterface.OnClickListener listener) {
        return buildAlert(ctx, ctx.getString(message), positive, listener);
    }

    public static ECAlertDialog buildAlert(Context ctx, CharSequence message, CharSequence positive,
                                           DialogInterface.OnClickListener listener) {
        if (positive != null) {
            // Negative text and negative listener stay null; only the given text and the listener
            // are set on the positive button.
            return build(ctx, message, null, positive, null, listener);
        }
        // Example: buildAlert(ctx, "Delete?", listener) arrives here with positive null, giving
        // Cancel with no listener and OK with the listener.
        return build(ctx, message, ctx.getString(android.R.string.cancel), ctx.getString(android.R.string.ok),
                null, listener);
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, int negative, int positive,
                                           DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnClickListener positiveListener) {
        // The only overload with a separate listener for each button.
        return build(ctx, ctx.getString(message), ctx.getString(negative), ctx.getString(positive),
                negativeListener, positiveListener);
    }

    private static ECAlertDialog build(Context ctx, CharSequence message, CharSequence negative, CharSequence positive,
                                       DialogInterface.OnClickListener negativeListener,
                                       DialogInterface.OnClickListener positiveListener) {
        CustomView view = new CustomView();
        view.setMessage(message);
        view.setPositive(positive);
        view.setOnPositiveListener(positiveListener);
        view.setNegative(negative);
        view.setOnNegativeListener(negativeListener);
        ECAlertDialog dialog = new ECAlertDialog(ctx);
        dialog.setCustomView(view);
        return dialog;
    }
}
