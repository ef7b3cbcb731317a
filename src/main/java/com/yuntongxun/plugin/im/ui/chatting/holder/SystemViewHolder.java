/*
 * A holder for system-message rows whose bubble view is always null; mSystemView is not bound by
 * this class.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

/**
 * 系统消息
 */
public class SystemViewHolder extends BaseHolder<View> {

    public TextView mSystemView;

    public SystemViewHolder(int viewType) {
        super(viewType);
    }

    @Override
    public View getBubbleView() {
        return null;
    }
}
