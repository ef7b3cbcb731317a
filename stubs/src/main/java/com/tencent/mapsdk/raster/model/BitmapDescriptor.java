// Stand-in for Tencent's raster map SDK marker image (com.tencent.mapsdk.raster.model), written from the
// project's callers; not the SDK's code.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
