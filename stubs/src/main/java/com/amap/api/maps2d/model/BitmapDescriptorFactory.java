// Stand-in for the Amap 2D map's marker image factory (com.amap.api.maps2d.model), written from
// the project's callers; not the SDK's code.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
