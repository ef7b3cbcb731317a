// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ECLocationMessageBody extends ECMessageBody {

    private final double latitude;
    private final double longitude;
    private String title;
    private String localUrl;

    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Path of the map snapshot on this device. */
    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /** JSON with the keys "lat", "lon" and "title" (an empty title when none is set). */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("lat", latitude).put("lon", longitude)
                    .put("title", title == null ? "" : title).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
