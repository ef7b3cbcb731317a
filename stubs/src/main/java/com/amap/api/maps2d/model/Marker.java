// Stand-in for the Amap 2D map's marker (com.amap.api.maps2d.model), written from the project's
// callers; not the SDK's code.
package com.amap.api.maps2d.model;

/** A marker made by AMap.addMarker from a copy of the options' values. */
public class Marker {
    private final LatLng position;
    private final boolean draggable;
    private final BitmapDescriptor icon;
    private int period = 20;
    private String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        draggable = options.draggable;
        icon = options.icon;
    }

    /** Frames between icon changes of an animated marker. */
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Only kept for getTitle; the SDK's marker also shows it in an info window.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
