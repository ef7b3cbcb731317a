/*
 * Sets the fixed group head drawable for any group; the context and group id are unused and a null
 * view is skipped.
 */
package com.yuntongxun.plugin.im.common.base;

import android.content.Context;
import android.widget.ImageView;

import com.yuntongxun.plugin.im.R;

/**
 * Avatars of groups: every group shows the group head image.
 */
public class RongXinPortraitureUtils {

    public static void initRongxinPortraiture(Context context, ImageView imageView, String groupId) {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.group_head);
        }
    }
}
