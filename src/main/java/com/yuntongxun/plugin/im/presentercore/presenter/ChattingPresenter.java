/*
 * A thin presenter that forwards chat send requests to a ChattingModel it creates in its
 * constructor. User-state sends are fixed to no burn option and no mentioned members. Text and
 * file sends pass their flags straight through to the model.
 */
package com.yuntongxun.plugin.im.presentercore.presenter;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.im.presentercore.model.ChattingModel;
import com.yuntongxun.plugin.im.presentercore.model.IChattingModel;
import com.yuntongxun.plugin.im.presentercore.view.IChattingView;

public class ChattingPresenter extends BasePresenter<IChattingView> {

    private static final String TAG = ".ChattingPresenter";
    private IChattingModel chattingModel;
    public ChattingPresenter() {
        this.chattingModel = new ChattingModel();
    }

    public void handleSendUserStateMessage(CharSequence msg, String to) {
        // Passes isUserState as true, so the model drops the send when to is the current user.
        chattingModel.handleSendTextMessage(true, msg, to, false, null);
    }

    public void handleSendTextMessage(CharSequence msg, String to, boolean isBurData, String[]atMembers) {
        // Passes isUserState as false, so the model builds a text body and sends with the second
        // flag set.
        chattingModel.handleSendTextMessage(false, msg, to, isBurData, atMembers);
    }

    /**
     * 发送文件消息（图片，语音，视频)
     * @param msg
     * @param to
     * @param isBurnData 是否是阅后即焚消息 true 表示是阅后即焚信息
     */
    public void sendFileMsg(ECMessage msg, String to, boolean isBurnData, boolean isReSend) {
        chattingModel.sendFileMsg(msg, to, isBurnData, isReSend);
    }

    public enum ImUserState {
        /** 空闲状态 */
        NO,
        /** 输入状态 */
        WRITE,
        /** 录音状态 */
        RECORDE
    }

}
