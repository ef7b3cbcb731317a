// Stand-in for the Amap 2D map's coordinate (com.amap.api.maps2d.model), written from the
// project's callers; not the SDK's code.
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Values are kept as given; the SDK's LatLng clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
