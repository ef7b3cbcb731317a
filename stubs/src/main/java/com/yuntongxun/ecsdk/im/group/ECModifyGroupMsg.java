// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/** A member changed the group; modifyDoc is JSON with "groupName" or "groupDeclared". */
public class ECModifyGroupMsg extends ECGroupNoticeMessage {

    private final String member;
    private final String modifyDoc;

    public ECModifyGroupMsg(String member, String modifyDoc) {
        super(ECGroupMessageType.MODIFY_GROUP);
        this.member = member;
        this.modifyDoc = modifyDoc;
    }

    public String getMember() {
        return member;
    }

    public String getModifyDoc() {
        return modifyDoc;
    }
}
