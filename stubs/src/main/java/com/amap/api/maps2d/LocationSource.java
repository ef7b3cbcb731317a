// Stand-in for the Amap 2D map's location source contract (com.amap.api.maps2d), written from the
// project's callers; not the SDK's code.
package com.amap.api.maps2d;

import android.location.Location;

/** Feeds the map's my-location layer; the map activates it when the layer is turned on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
