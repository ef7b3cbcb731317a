// Stand-in for Tencent's location SDK callback (com.tencent.map.geolocation), written from the
// project's callers; not the SDK's code.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error 0 is a fix; anything else is a failure described by reason. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
