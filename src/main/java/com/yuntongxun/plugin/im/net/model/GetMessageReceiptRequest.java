/*
 * A request body filled by setters before serialization: pageNo and pageSize choose the slice of
 * members, and type chooses which list.
 */
package com.yuntongxun.plugin.im.net.model;

/**
 * Gson body of the read-receipt request for one message, page by page.
 */
public class GetMessageReceiptRequest {

    private String userName;
    private String msgId;
    /**
     * Gson writes an enum by its constant name, READ or UNREAD, unless it is annotated otherwise.
     */
    private TYPE type;
    private int pageNo;
    private int pageSize;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Which members to list: those who have read the message or those who have not.
     */
    public enum TYPE {
        READ, UNREAD
    }
}
