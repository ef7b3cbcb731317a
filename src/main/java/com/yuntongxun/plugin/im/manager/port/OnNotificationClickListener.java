/*
 * Deprecated callback for notification clicks, passing the context, a string and the Intent.
 */
package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;
import android.content.Intent;

@Deprecated
public interface OnNotificationClickListener {

    @Deprecated
    void onNotificationClick(Context context,String s, Intent intent);
}
