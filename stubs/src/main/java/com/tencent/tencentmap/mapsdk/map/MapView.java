// Stand-in for Tencent's raster map SDK map view (com.tencent.tencentmap.mapsdk.map), written for the
// project's RongXinMapView; not the SDK's code. It draws no map: it only holds the TencentMap.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty frame that owns one TencentMap and its MapController. */
public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private final MapController controller = new MapController(map);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentMap getMap() {
        return map;
    }

    public MapController getController() {
        return controller;
    }
}
