// Stand-in for Tencent's raster map SDK marker image factory (com.tencent.mapsdk.raster.model), written
// from the project's callers; not the SDK's code.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    /**
     * This keeps only the id, whereas the real factory loads the image.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
