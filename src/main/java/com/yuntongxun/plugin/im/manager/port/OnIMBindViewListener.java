package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;

/**
 * IM模块UI绑定接口
 */

public interface OnIMBindViewListener {

    /**
     * 点击用户头像
     */
    void OnAvatarClickListener(Context context, String userId);

    /**
     * 绑定用户头像
     * @param ctx
     * @param userId 用户名
     * @return 绑定成功的头像URl
     */
    String onBindAvatarByUrl(Context ctx, String userId);

    /**
     * 绑定用户昵称
     * @param ctx
     * @param userId 用户名
     * @return 绑定成功的昵称
     */
    String onBindNickName(Context ctx, String userId);
}
