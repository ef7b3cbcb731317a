/*
 * Holds one user's chat settings as a plain, changeable bean keyed by username, which
 * RXUserSettingDao writes to and reads from the RXUSER_SETTING table. The DAO builds new objects
 * through the nine-argument constructor, in column order. It refreshes existing objects through
 * the setters. When saving, it reads each field back through the getters.
 */
package com.yuntongxun.plugin.im.dao.bean;

/**
 * 用户设置
 */
public class RXUserSetting {

    /**
     * userid
     */
    private String username;

    /**
     * 新消息是否通知
     */
    private boolean newMsgNotification = true;

    /**
     * 最新聊天置顶
     */
    private boolean stickyTop;

    /**
     * 是否将我的名字显示在屏幕上
     */
    private boolean onScreenName;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 匿名模式
     */
    private boolean anonymousMode;

    /**
     * 阅后即焚模式
     */
    private boolean burnAutoDeleteMode;

    /**
     * 焚烧消息销毁时间
     */
    private long deleteTime;

    /**
     * Nullable text. When null, nothing is bound for it on save, and it reads back as null.
     */
    private String background;

    /**
     * Leaves newMsgNotification at its default of true. Every other boolean stays false,
     * deleteTime stays 0 and the strings stay null.
     */
    public RXUserSetting() {
    }

    /**
     * Argument order matches the table's column order 0 to 8, and RXUserSettingDao.readEntity
     * passes values positionally in that order. Whatever is passed here replaces the true default
     * of newMsgNotification.
     */
    public RXUserSetting(String username, boolean newMsgNotification, boolean stickyTop, boolean onScreenName, String updateTime,
                         boolean anonymousMode, boolean burnAutoDeleteMode, long deleteTime, String background) {
        this.username = username;
        this.newMsgNotification = newMsgNotification;
        this.stickyTop = stickyTop;
        this.onScreenName = onScreenName;
        this.updateTime = updateTime;
        this.anonymousMode = anonymousMode;
        this.burnAutoDeleteMode = burnAutoDeleteMode;
        this.deleteTime = deleteTime;
        this.background = background;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    /**
     * Boolean accessors use the get prefix rather than is, and the DAO calls these exact names
     * when binding values.
     */
    public boolean getBurnAutoDeleteMode() {
        return burnAutoDeleteMode;
    }

    public void setBurnAutoDeleteMode(boolean burnAutoDeleteMode) {
        this.burnAutoDeleteMode = burnAutoDeleteMode;
    }

    public boolean getAnonymousMode() {
        return anonymousMode;
    }

    public void setAnonymousMode(boolean anonymousMode) {
        this.anonymousMode = anonymousMode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getOnScreenName() {
        return onScreenName;
    }

    public void setOnScreenName(boolean onScreenName) {
        this.onScreenName = onScreenName;
    }

    public boolean getStickyTop() {
        return stickyTop;
    }

    public void setStickyTop(boolean stickyTop) {
        this.stickyTop = stickyTop;
    }

    public boolean getNewMsgNotification() {
        return newMsgNotification;
    }

    public void setNewMsgNotification(boolean newMsgNotification) {
        this.newMsgNotification = newMsgNotification;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
