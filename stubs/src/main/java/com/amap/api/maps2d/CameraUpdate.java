// Stand-in for the Amap 2D map's camera change (com.amap.api.maps2d), written from the project's
// callers; not the SDK's code.
package com.amap.api.maps2d;

/** A camera change; only zoom changes are made by the code. */
public class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
