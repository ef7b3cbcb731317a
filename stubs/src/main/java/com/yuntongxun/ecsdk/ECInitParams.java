// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

/** The account to log in with {@link ECDevice#login}. */
public class ECInitParams {

    private final String userId;
    private final String appKey;
    private final String token;
    private String nickName;

    public ECInitParams(String userId, String appKey, String token) {
        this.userId = userId;
        this.appKey = appKey;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    /** Shown to others as this account's name in groups and group notices. */
    public ECInitParams setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }
}
