// Stand-in for Tencent's location SDK fix (com.tencent.map.geolocation), written from the
// project's callers; not the SDK's code.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getAddress();
}
