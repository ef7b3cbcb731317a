/*
 * Plain holder that RXConversationDao fills from RXCONVERSATION in field order and writes back
 * from. DBRXConversationTools creates, edits and stores it, and it has no logic beyond its
 * accessors.
 */
package com.yuntongxun.plugin.im.dao.bean;

/**
 * One conversation row: the last message of a session and its unread count. stickyTop,
 * topUpdateTime and isNotice are not stored here; the conversation list fills them from the user
 * setting and group tables it joins.
 */
public class RXConversation {

    /** Row id, used as the thread id (OWN_THREAD_ID) of the session's messages; 0 until stored. */
    private long id;
    /**
     * Unique and NOT NULL in the table, so it must be set before the row is stored;
     * DBRXConversationTools looks rows up by it.
     */
    private String sessionId;
    private String contactId;
    private String username;
    /**
     * Text of the last message; set to "" when the session's chat is cleared or when no message is
     * left in its thread.
     */
    private String content;
    /** ECMessage.Type ordinal of the last message. */
    private int msgType;
    /** ECMessage.Direction ordinal of the last message. */
    private int boxType;
    /** ECMessage.MessageStatus ordinal of the last message. */
    private int sendStatus;
    /**
     * Time of the last message. getThreadId starts it at System.currentTimeMillis(), and the
     * conversation list orders unpinned sessions by it, newest first.
     */
    private long dateTime;
    /**
     * Summed over all rows for the total unread count, and reset to 0 when a session is read or
     * its chat is cleared.
     */
    private int unreadCount;
    private int burnAfterRead;

    /**
     * Defaults to false, meaning not pinned, until a caller sets it.
     */
    private boolean stickyTop;
    private String topUpdateTime;
    /**
     * Starts true, so a conversation counts as notifying until a caller sets it otherwise.
     */
    private boolean isNotice = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getBurnAfterRead() {
        return burnAfterRead;
    }

    public void setBurnAfterRead(int burnAfterRead) {
        this.burnAfterRead = burnAfterRead;
    }

    public boolean getStickyTop() {
        return stickyTop;
    }

    public void setStickyTop(boolean stickyTop) {
        this.stickyTop = stickyTop;
    }

    public void setTopUpdateTime(String topUpdateTime) {
        this.topUpdateTime = topUpdateTime;
    }

    public boolean getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }
}
