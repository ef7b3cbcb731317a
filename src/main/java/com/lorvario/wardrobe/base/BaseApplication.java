/*
 * Stores the single Application instance in a static field during onCreate, so getIntance returns
 * null only before that runs. The location, address and city fields are plain public state that
 * any screen may read or replace.
 */
package com.lorvario.wardrobe.base;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.lljjcoder.style.citylist.bean.CityInfoBean;

/**
 * The application: holds the app-wide location fix, the geocoded address and the chosen city,
 * and the IM keys (app key, token, and the prefix of store staff accounts).
 */
public class BaseApplication extends Application {
    public static final String APP_ID = "wardrobe";
    public static final String APP_KEY = "wardrobe-token";
    public static final String SHOP_APP_KEY = "wardrobe-shop";
    /**
     * Static, so the flag lasts for the process and resets when it restarts.
     */
    public static boolean hasChooseCity;
    private static BaseApplication instance;
    public AMapLocation aMapLocation;
    public GeocodeAddress address;
    public CityInfoBean cityInfoBean;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getIntance() {
        return instance;
    }
}
