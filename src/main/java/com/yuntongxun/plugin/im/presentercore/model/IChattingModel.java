/*
 * The contract the presenter uses to send text, user-state and file messages without depending on
 * the concrete model.
 */
package com.yuntongxun.plugin.im.presentercore.model;

import com.yuntongxun.ecsdk.ECMessage;

public interface IChattingModel {


    void handleSendTextMessage(boolean isUserState, CharSequence msg, String to, boolean isBurData, String[] atMembers);

    void sendFileMsg(ECMessage msg, String to, boolean isBurnData, boolean isReSend);

}
