// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** The receiver was invited into the group by admin; confirm 1 means already joined, 2 means the invitation awaits an answer. */
public class ECInviterMsg extends ECGroupNoticeMessage {

    private final String admin;
    private final int confirm;
    private final String declared;
    private final String nickName;

    public ECInviterMsg(String admin, int confirm, String declared, String nickName) {
        super(ECGroupMessageType.INVITE);
        this.admin = admin;
        this.confirm = confirm;
        this.declared = declared;
        this.nickName = nickName;
    }

    public String getAdmin() {
        return admin;
    }

    public int getConfirm() {
        return confirm;
    }

    public String getDeclared() {
        return declared;
    }

    public String getNickName() {
        return nickName;
    }
}
