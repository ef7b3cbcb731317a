// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/** A read receipt; the sender is the account that read the message. */
public class ECMessageReadNotify extends ECMessageNotify {

    private final String sender;

    public ECMessageReadNotify(String msgId, String sender) {
        super(NotifyType.READ, msgId);
        this.sender = sender;
    }

    public String getSender() {
        return sender;
    }
}
