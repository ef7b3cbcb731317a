// Stand-in for Tencent's raster map SDK map controller (com.tencent.tencentmap.mapsdk.map), written from
// RongXinProxyUI's calls through RongXinMapView.getMapController(); not the SDK's code.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;

/** Moves the map to points given in microdegrees. */
public class MapController {
    private final TencentMap map;

    MapController(TencentMap map) {
        this.map = map;
    }

    public void animateTo(GeoPoint point) {
        map.animateTo(new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6));
    }
}
