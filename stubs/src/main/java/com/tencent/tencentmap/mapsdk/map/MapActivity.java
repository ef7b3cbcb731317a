// Stand-in for Tencent's raster map SDK map activity (com.tencent.tencentmap.mapsdk.map), written from
// the project's callers; not the SDK's code. Maps need no activity support here.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
