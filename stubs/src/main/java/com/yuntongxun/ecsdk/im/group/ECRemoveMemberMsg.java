// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** A member was removed from the group by its owner. */
public class ECRemoveMemberMsg extends ECGroupNoticeMessage {

    private final String member;
    private String nickName;

    public ECRemoveMemberMsg(String member, String nickName) {
        super(ECGroupMessageType.REMOVE_MEMBER);
        this.member = member;
        this.nickName = nickName;
    }

    public String getMember() {
        return member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
