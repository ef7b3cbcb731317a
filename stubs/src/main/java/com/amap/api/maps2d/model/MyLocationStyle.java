// Stand-in for the Amap 2D map's my-location style (com.amap.api.maps2d.model), written from the
// project's callers; not the SDK's code. The code sets the default style only.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
}
