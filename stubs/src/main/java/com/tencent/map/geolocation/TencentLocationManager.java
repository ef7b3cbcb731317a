// Stand-in for Tencent's location SDK manager (com.tencent.map.geolocation), written from the
// project's callers; not the SDK's code. It stands for the device: the fix comes from a setting.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * requestLocationUpdates reports a fix to the listener on the main looper at once and then every
 * 10 s until removeUpdates. The fix is read from the system property "wardrobe.location" as
 * "lat,lng,city,adcode" (default: the centre of Shanghai); a value that does not parse is reported
 * as error 1 with its reason.
 */
public class TencentLocationManager {
    private static final String SETTING = "wardrobe.location";
    private static final String DEFAULT = "31.231706,121.472644,上海市,310101";
    private static final long INTERVAL_MS = 10000;
    /** Returned by requestLocationUpdates when the listener was registered. */
    private static final int REGISTERED = 0;
    /** Error passed with a failed fix. */
    private static final int ERROR_BAD_SETTING = 1;
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    /**
     * The context is ignored here, unlike the real SDK, which uses it to reach the device's
     * location services.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * The request is ignored here: a fix comes at once and then every INTERVAL_MS, whereas the
     * real SDK takes the interval from the request.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                report(listener);
                handler.postDelayed(this, INTERVAL_MS);
            }
        };
        updates.put(listener, report);
        handler.post(report);
        return REGISTERED;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = updates.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    private static void report(TencentLocationListener listener) {
        String value = System.getProperty(SETTING, DEFAULT);
        String[] parts = value.split(",");
        Fix fix;
        try {
            if (parts.length != 4) {
                throw new IllegalArgumentException("expected lat,lng,city,adcode");
            }
            fix = new Fix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts[2].trim());
        } catch (IllegalArgumentException e) {
            listener.onLocationChanged(null, ERROR_BAD_SETTING, SETTING + "=" + value + ": " + e.getMessage());
            return;
        }
        listener.onLocationChanged(fix, 0, "OK");
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String address;

        Fix(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getAccuracy() {
            // Fixed at 30 m here, whereas the real SDK reports each fix's own estimated accuracy.
            return 30f;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
