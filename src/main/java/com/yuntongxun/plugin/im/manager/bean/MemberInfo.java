/*
 * An immutable value holder: both fields are set once in the constructor and only read afterwards,
 * and either may be null.
 */
package com.yuntongxun.plugin.im.manager.bean;

/**
 * A member to put in a group: the account id and its nickname.
 */
public class MemberInfo {
    private final String id;
    private final String nickName;

    public MemberInfo(String id, String nickName) {
        this.id = id;
        this.nickName = nickName;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }
}
