// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** The admin answered a join request; confirm 2 means approved. */
public class ECReplyJoinGroupMsg extends ECGroupNoticeMessage {

    private final String admin;
    private final String member;
    private final int confirm;
    private String nickName;

    public ECReplyJoinGroupMsg(String admin, String member, int confirm, String nickName) {
        super(ECGroupMessageType.REPLY_JOIN);
        this.admin = admin;
        this.member = member;
        this.confirm = confirm;
        this.nickName = nickName;
    }

    public String getAdmin() {
        return admin;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
