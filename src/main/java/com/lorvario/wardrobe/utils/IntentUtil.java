/*
 * Builds an explicit intent for a screen class, adds optional extras and starts it from any kind
 * of context.
 */
package com.lorvario.wardrobe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens; every navigation of the app goes through here.
 */
public class IntentUtil {

    public static void qStartActivity(Context context, Class<?> cls) {
        qStartActivity(context, cls, null);
    }

    public static void qStartActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context, such as a service or the application,
        // throws unless the intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
