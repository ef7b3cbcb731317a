// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** The group was dissolved by admin, its owner. */
public class ECDismissGroupMsg extends ECGroupNoticeMessage {

    private final String admin;
    private final String nickname;

    public ECDismissGroupMsg(String admin, String nickname) {
        super(ECGroupMessageType.DISMISS);
        this.admin = admin;
        this.nickname = nickname;
    }

    public String getAdmin() {
        return admin;
    }

    public String getNickname() {
        return nickname;
    }
}
