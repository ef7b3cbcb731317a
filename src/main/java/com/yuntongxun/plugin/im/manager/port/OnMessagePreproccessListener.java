/*
 * Hook that lets callers process each ECMessage and answer with a boolean.
 */
package com.yuntongxun.plugin.im.manager.port;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * 消息处理回调，ECRXPlugin SDK 在处理消息过程中的每条消息都可以通过注册该接口进行二次处理。
 */
public interface OnMessagePreproccessListener {

    boolean dispatchMessage(ECMessage msg);
}
