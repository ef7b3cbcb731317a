// Stand-in for the Amap location SDK's client (com.amap.api.location), written from the project's
// callers; not the SDK's code. It stands for the device: the fix comes from a setting.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation reports one fix to the listener on the main looper. The fix is read from the
 * system property "wardrobe.location" as "lat,lng,city,adcode" (default: the centre of Shanghai,
 * in Huangpu district); a value that does not parse is reported as error 10 with its reason.
 */
public class AMapLocationClient {
    static final String SETTING = "wardrobe.location";
    static final String DEFAULT = "31.231706,121.472644,上海市,310101";
    /** Error code reported when the setting cannot be read. */
    static final int ERROR_BAD_SETTING = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    /**
     * The context is not used; the SDK's client needs it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call reports a single fix, whatever the option says; the SDK's client, with default
     * options, keeps reporting fixes at the option's interval until stopLocation.
     */
    public void startLocation() {
        final AMapLocation location = readSetting();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** Drops a fix that has not been reported yet. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readSetting() {
        String value = System.getProperty(SETTING, DEFAULT);
        AMapLocation location = new AMapLocation("lbs");
        String[] parts = value.split(",");
        try {
            if (parts.length != 4) {
                throw new IllegalArgumentException("expected lat,lng,city,adcode");
            }
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.city = parts[2].trim();
            location.adCode = parts[3].trim();
            location.setAccuracy(30f);
            location.locationType = AMapLocation.LOCATION_TYPE_GPS;
        } catch (IllegalArgumentException e) {
            location.errorCode = ERROR_BAD_SETTING;
            location.errorInfo = SETTING + "=" + value + ": " + e.getMessage();
        }
        return location;
    }
}
