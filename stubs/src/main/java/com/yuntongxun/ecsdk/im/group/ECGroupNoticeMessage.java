// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im.group;

/**
 * A change in a group, pushed by the service to the members. The plugin stores the type by
 * ordinal, so the order of ECGroupMessageType is fixed.
 */
public class ECGroupNoticeMessage {

    public enum ECGroupMessageType {
        INVITE, PROPOSE, REPLY_INVITE, REPLY_JOIN, JOIN, QUIT, REMOVE_MEMBER, DISMISS, MODIFY_GROUP
    }

    private final ECGroupMessageType type;
    private String msgId;
    private String groupId;
    private String groupName;
    private String sender;
    private long dateCreated;

    protected ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    /** Filled by the service before the notice is pushed; sender is the account that acted. */
    public void setNotice(String msgId, String groupId, String groupName, String sender, long dateCreated) {
        this.msgId = msgId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.sender = sender;
        this.dateCreated = dateCreated;
    }

    public ECGroupMessageType getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSender() {
        return sender;
    }

    public long getDateCreated() {
        return dateCreated;
    }
}
