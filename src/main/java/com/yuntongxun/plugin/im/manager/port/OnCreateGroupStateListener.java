/*
 * Reports group creation progress: a start signal, then either success with the group id or a
 * failure reason.
 */
package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;

public interface OnCreateGroupStateListener {

    /**
     * 开始创建群
     */
    void onStart();

    /**
     * 创建群成功并且保存数据库成功
     */
    void onSuccess(Context context, String groupId);

    /**
     * 创建群组错误或者一步执行错误
     */
    void onFailed(int reason);
}
