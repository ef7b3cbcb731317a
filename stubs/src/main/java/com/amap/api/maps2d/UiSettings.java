// Stand-in for the Amap 2D map's control settings (com.amap.api.maps2d), written from the
// project's callers; not the SDK's code.
package com.amap.api.maps2d;

/** Which map controls show; the stand-in draws none, so it only keeps the switches. */
public class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
