// Stand-in for the Amap location SDK's callback (com.amap.api.location), written from the
// project's callers; not the SDK's code.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
