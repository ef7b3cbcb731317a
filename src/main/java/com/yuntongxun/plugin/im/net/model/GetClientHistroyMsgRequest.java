/*
 * A write-only request body: each setter fills one field, and the object is then serialized as a
 * whole. There are no getters, so only the serializer reads the fields; unset Strings stay null
 * and unset ints stay 0.
 */
package com.yuntongxun.plugin.im.net.model;

/**
 * Gson body of the message history request; field names are the JSON keys.
 */
public class GetClientHistroyMsgRequest {

    private String appId;
    private String userName;
    private String talker;
    private String time;
    private int order;
    private int pageSize;
    private int msgDecompression;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMsgDecompression(int msgDecompression) {
        this.msgDecompression = msgDecompression;
    }
}
