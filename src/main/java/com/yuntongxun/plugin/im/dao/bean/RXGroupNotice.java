/*
 * Plain holder for one RXGROUP_NOTICE row, written and read by RXGroupNoticeDao in field order,
 * with no logic beyond its accessors.
 */
package com.yuntongxun.plugin.im.dao.bean;

/**
 * A stored group notice (join, invite, quit, removal, dismissal or change of a group). id is an
 * MD5 made when the notice arrives; auditType is the ECGroupMessageType ordinal.
 */
public class RXGroupNotice {

    /**
     * Primary key of the table. While it is null, RXGroupNoticeDao.hasKey reports the notice as
     * unstored, and the NOT NULL ID column rejects the insert.
     */
    private String id;
    /**
     * This and the other string fields map to unconstrained TEXT columns, so null is stored as
     * NULL and read back as null.
     */
    private String groupId;
    private String groupName;
    private String admin;
    private String member;
    private String nickName;
    private String declared;
    private String sender;
    private String content;
    /**
     * auditType, confirm and dateCreate go to NOT NULL columns, so a value never set is saved as
     * 0.
     */
    private int auditType;
    private int confirm;
    private long dateCreate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public long getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(long dateCreate) {
        this.dateCreate = dateCreate;
    }
}
