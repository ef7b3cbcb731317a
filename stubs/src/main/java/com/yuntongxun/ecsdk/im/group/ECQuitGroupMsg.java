// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** A member left the group. */
public class ECQuitGroupMsg extends ECGroupNoticeMessage {

    private final String member;

    public ECQuitGroupMsg(String member) {
        super(ECGroupMessageType.QUIT);
        this.member = member;
    }

    public String getMember() {
        return member;
    }
}
