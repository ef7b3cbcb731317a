// Stand-in for the Amap search SDK's geocoder (com.amap.api.services.geocoder), written from the
// project's callers; not the SDK's code. It stands for the map server and answers from the
// city-picker data (citylist/cities.json).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cities and districts whose name starts with the query's name (so "上海" and "上海市"
 * both find Shanghai), districts only within the query's city when one is given, and reports
 * them with code 1000, Amap's success code; an empty list when none match. The answer comes
 * before the call returns, so a caller's next lines already see the position it stores.
 */
public class GeocodeSearch {
    /** Amap's result code for a request that was served. */
    private static final int SUCCESS = 1000;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        CityListLoader.getInstance().loadCityData(context);
        List<GeocodeAddress> found = new ArrayList<>();
        String name = query.locationName == null ? "" : query.locationName.trim();
        String city = query.city == null ? "" : query.city.trim();
        if (!name.isEmpty()) {
            for (CityInfoBean c : CityListLoader.getInstance().getCityListData()) {
                if (city.isEmpty() && c.getName().startsWith(name)) {
                    found.add(address(c));
                }
                if (city.isEmpty() || c.getName().startsWith(city)) {
                    for (CityInfoBean d : c.getCityList()) {
                        if (d.getName().startsWith(name)) {
                            found.add(address(d));
                        }
                    }
                }
            }
        }
        // Every answer carries 1000, so a caller never sees the failure codes the SDK reports for
        // failed requests; with no listener set, the answer is dropped.
        if (listener != null) {
            listener.onGeocodeSearched(new GeocodeResult(found), SUCCESS);
        }
    }

    private static GeocodeAddress address(CityInfoBean place) {
        return new GeocodeAddress(place.getId(), new LatLonPoint(place.getLatitude(), place.getLongitude()));
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int code);

        void onRegeocodeSearched(RegeocodeResult result, int code);
    }
}
