/*
 * A mutable record with public fields; RongxinPoiAdapter rewrites choice on every row so that at
 * most one is checked.
 */
package com.yuntongxun.plugin.im.ui.location;

import com.tencent.lbssearch.object.Location;

/**
 * One place in the location lists: its name, address and coordinates, and whether it is the
 * chosen one.
 */
public class NearByLocation {
    public String title;
    public String address;
    public Location location;
    public boolean choice;
}
