// Stand-in for Tencent's raster map SDK camera state (com.tencent.mapsdk.raster.model), written from the
// project's callers; not the SDK's code.
package com.tencent.mapsdk.raster.model;

/** Where the map looks: its centre and zoom level. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
