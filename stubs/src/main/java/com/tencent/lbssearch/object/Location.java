// Stand-in for Tencent's location search SDK coordinate (com.tencent.lbssearch), written from the project's
// callers; not the SDK's code.
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
