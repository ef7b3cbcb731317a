/*
 * Fields are filled only through UserBuilder, and the two host getters let a system property take
 * precedence over the stored values.
 */
package com.yuntongxun.plugin.common;

/**
 * The account the IM SDK logs in with: the user id (the phone number here), the display name, and
 * the application key and token. restHost and lvsHost are the REST and file servers of a private
 * deployment; no login sets them, they come from the setting wardrobe.imrest (a base URL, unset
 * by default).
 */
public class ClientUser {
    private String userId;
    private String userName;
    private String appKey;
    private String appToken;
    private String restHost;
    private String lvsHost;

    /**
     * Private, so instances come only from UserBuilder.
     */
    private ClientUser() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getRestHost() {
        // When wardrobe.imrest is set its value wins over restHost; otherwise restHost is
        // returned, possibly null.
        return System.getProperty("wardrobe.imrest", restHost);
    }

    public String getLvsHost() {
        // Reads the same property as getRestHost, so when it is set both hosts return the same
        // base URL.
        return System.getProperty("wardrobe.imrest", lvsHost);
    }

    public static class UserBuilder {
        /**
         * The builder fills this single instance in place.
         */
        private final ClientUser mUser = new ClientUser();

        public UserBuilder(String userId, String userName) {
            mUser.userId = userId;
            mUser.userName = userName;
        }

        public UserBuilder setAppKey(String appKey) {
            mUser.appKey = appKey;
            return this;
        }

        public UserBuilder setAppToken(String appToken) {
            mUser.appToken = appToken;
            return this;
        }

        public ClientUser build() {
            // Returns the same instance every time, so setters called after build still change the
            // user that was already built.
            return mUser;
        }
    }
}
