// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/** Tells a party that a message it holds was deleted, revoked or read on the other side. */
public class ECMessageNotify {

    public enum NotifyType { DELETE, REVOKE, READ }

    private final NotifyType notifyType;
    private final String msgId;

    public ECMessageNotify(NotifyType notifyType, String msgId) {
        this.notifyType = notifyType;
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }
}
