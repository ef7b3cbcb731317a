/*
 * Click listener that takes a RETURN_TYPE and ids and can report ids back through the given
 * OnReturnIdsCallback.
 */
package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;

import com.yuntongxun.plugin.im.manager.bean.RETURN_TYPE;

public interface OnReturnIdsClickListener {

    void onReturnIdsClick(Context context, RETURN_TYPE type, OnReturnIdsCallback callback, String... ids);
}
