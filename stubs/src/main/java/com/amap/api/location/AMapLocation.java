// Stand-in for the Amap location SDK's fix (com.amap.api.location), written from the project's
// callers; not the SDK's code.
package com.amap.api.location;

/** A location fix with Amap's extras: error code (0 is success), city and adcode. */
public class AMapLocation extends android.location.Location {
    /** Location type of a satellite fix. */
    static final int LOCATION_TYPE_GPS = 1;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String adCode;
    String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }
}
