// Stand-in for Tencent's location SDK request (com.tencent.map.geolocation), written from the
// project's callers; not the SDK's code. The code only uses the default request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    /**
     * There are no setters here, whereas the real request also carries an interval and a request
     * level.
     */
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
