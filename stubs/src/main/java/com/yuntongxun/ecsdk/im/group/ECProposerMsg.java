// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** An account asked to join the group. */
public class ECProposerMsg extends ECGroupNoticeMessage {

    private final String proposer;
    private final String declared;
    private final String nickName;

    public ECProposerMsg(String proposer, String declared, String nickName) {
        super(ECGroupMessageType.PROPOSE);
        this.proposer = proposer;
        this.declared = declared;
        this.nickName = nickName;
    }

    public String getProposer() {
        return proposer;
    }

    public String getDeclared() {
        return declared;
    }

    public String getNickName() {
        return nickName;
    }
}
