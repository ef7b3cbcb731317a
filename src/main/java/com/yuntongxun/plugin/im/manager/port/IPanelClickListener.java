/*
 * Callback receiving an IM panel click with a variable list of strings.
 */
package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;

public interface IPanelClickListener {
    void onIMPanelClick(Context context, String ... objs);
}
