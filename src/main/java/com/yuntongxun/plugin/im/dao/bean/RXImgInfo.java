/*
 * Plain holder for one RXIMG_INFO row, moved to and from the table by RXImgInfoDao in field order.
 */
package com.yuntongxun.plugin.im.dao.bean;

/**
 * A sent image kept in the image directory: the file names of the big image and its thumbnail,
 * tied to its message by msgLocalId. id is the row id, 0 until stored.
 */
public class RXImgInfo {

    private long id;
    /**
     * May be null; nothing in the table makes it unique, so several rows can name the same
     * message.
     */
    private String msgLocalId;
    private String bigImgPath;
    private String thumbImgPath;
    /**
     * Stored in a NOT NULL integer column, so it is saved as 0 when unset.
     */
    private int totalLen;
    /**
     * Stored as 1 or 0 in IS_GIF and read back as true for any non-zero value.
     */
    private boolean isGif;
    /**
     * Kept as text rather than a number; stored unchanged, and as NULL when unset.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgLocalId() {
        return msgLocalId;
    }

    public void setMsgLocalId(String msgLocalId) {
        this.msgLocalId = msgLocalId;
    }

    public String getBigImgPath() {
        return bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
