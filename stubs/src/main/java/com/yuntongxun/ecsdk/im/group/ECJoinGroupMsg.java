// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** A member joined the group. */
public class ECJoinGroupMsg extends ECGroupNoticeMessage {

    private final String member;
    private final String declared;
    private final String nickName;

    public ECJoinGroupMsg(String member, String declared, String nickName) {
        super(ECGroupMessageType.JOIN);
        this.member = member;
        this.declared = declared;
        this.nickName = nickName;
    }

    public String getMember() {
        return member;
    }

    public String getDeclared() {
        return declared;
    }

    public String getNickName() {
        return nickName;
    }
}
