// Stand-in for the Amap 2D map's camera factory (com.amap.api.maps2d), written from the project's
// callers; not the SDK's code.
package com.amap.api.maps2d;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
