// Stand-in for Tencent's raster map SDK circle (com.tencent.mapsdk.raster.model), written from the
// project's callers; not the SDK's code.
package com.tencent.mapsdk.raster.model;

/** A circle made by TencentMap.addCircle from a the options' centre and radius. */
public class Circle {
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    /**
     * The setters only store values here, whereas the real circle redraws on the map.
     */
    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
