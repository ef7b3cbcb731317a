/*
 * Builds and sends outgoing chat messages through the IMChattingHelper singleton. Text and
 * user-state sends create a new ECMessage for one recipient, and that recipient id also serves as
 * the session id. File sends take a message that is already built and choose between a first send
 * and a resend. Both paths apply the burn option before the send call.
 */
package com.yuntongxun.plugin.im.presentercore.model;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

public class ChattingModel implements IChattingModel{

    public ChattingModel() {
    }

    /**
     * Returns without sending when msg is null, or when a state message is aimed at the current
     * user's own id. An exception from the burn step or from the send is printed and swallowed, so
     * the caller gets no failure signal.
     */
    @Override
    public void handleSendTextMessage(boolean isUserState, CharSequence msg, String to, boolean isBurData, String[] atMembers) {
        if (msg == null) {
            return;
        }
        ECMessage message = ECMessage.createECMessage(isUserState? ECMessage.Type.STATE : ECMessage.Type.TXT);
        ECTextMessageBody body;
        message.setTo(to);
        message.setSessionId(to);
        if (isUserState) {
            // AppMgr.getUserId() is dereferenced here, so it must be non-null for state sends.
            if(AppMgr.getUserId().equals(to)) {
                return;
            }
            body = new ECUserStateMessageBody(msg.toString());
        } else {
            body = new ECTextMessageBody(msg.toString());
        }

        // atMembers is also set on state bodies; the presenter passes null for those.
        body.setAtMembers(atMembers);
        message.setBody(body);
        try {
            if(isBurData) {
                IMChattingHelper.setUserData4Burn(message, to);
            }
            // The second argument is true for text messages and false for state messages.
            IMChattingHelper.getInstance().sendECMessage(message, !isUserState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the text path, this one catches nothing, so exceptions from the helper reach the
     * caller.
     */
    @Override
    public void sendFileMsg(ECMessage msg, String to, boolean isBurnData, boolean isReSend) {
        if (isBurnData) {
            IMChattingHelper.setUserData4Burn(msg, to);
        }

        if (isReSend) {
            IMChattingHelper.getInstance().reSendECMessage(msg);
        } else {
            IMChattingHelper.getInstance().sendECMessage(msg);
        }
    }
}
