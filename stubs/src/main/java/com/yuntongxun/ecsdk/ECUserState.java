// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

/** Whether an account is logged in, and on what kind of device and network. */
public class ECUserState {

    private final String userId;
    private final boolean online;
    private final ECDevice.ECDeviceType deviceType;
    private final ECDevice.ECNetworkType networkType;

    public ECUserState(String userId, boolean online, ECDevice.ECDeviceType deviceType,
                       ECDevice.ECNetworkType networkType) {
        this.userId = userId;
        this.online = online;
        this.deviceType = deviceType;
        this.networkType = networkType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnline() {
        return online;
    }

    /** Null when offline. */
    public ECDevice.ECDeviceType getDeviceType() {
        return deviceType;
    }

    /** Null when offline. */
    public ECDevice.ECNetworkType getNetworkType() {
        return networkType;
    }
}
