/*
 * Sets up an AMap location client for a high-accuracy fix and starts it on demand; results arrive
 * through the listener given to the constructor.
 */
package com.lorvario.wardrobe.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Asks the location client for the latest fix once; the listener gets it.
 */
public class LoactionUtils {
    private AMapLocationClient client;

    public LoactionUtils(Context context, AMapLocationListener listener) {
        // The application context lets the client outlive the screen that created it.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(listener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single recent result rather than continuous updates.
        option.setOnceLocationLatest(true);
        client.setLocationOption(option);
    }

    public void getCurrentLocationLatLng() {
        // Each call starts another location request, and the listener hears about each one.
        client.startLocation();
    }
}
