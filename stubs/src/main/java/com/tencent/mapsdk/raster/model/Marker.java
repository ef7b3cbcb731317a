// Stand-in for Tencent's raster map SDK marker (com.tencent.mapsdk.raster.model), written from the
// project's callers; not the SDK's code.
package com.tencent.mapsdk.raster.model;

/** A marker made by TencentMap.addMarker from a copy of the options' values. */
public class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    /**
     * This only stores the position, whereas the real marker moves on the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }
}
