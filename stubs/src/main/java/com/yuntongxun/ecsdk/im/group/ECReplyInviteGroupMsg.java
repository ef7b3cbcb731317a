// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** An invited member answered; confirm 2 means accepted. */
public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {

    private final String member;
    private final int confirm;
    private final String nickName;

    public ECReplyInviteGroupMsg(String member, int confirm, String nickName) {
        super(ECGroupMessageType.REPLY_INVITE);
        this.member = member;
        this.confirm = confirm;
        this.nickName = nickName;
    }

    public String getMember() {
        return member;
    }

    public int getConfirm() {
        return confirm;
    }

    public String getNickName() {
        return nickName;
    }
}
