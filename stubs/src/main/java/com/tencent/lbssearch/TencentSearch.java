// Stand-in for Tencent's location search SDK (com.tencent.lbssearch), written from the project's
// callers; not the SDK's code. It stands for the search server and answers from the city-picker
// data (citylist/cities.json).
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers on the main looper with status 200. geo2address names the nearest district and, with
 * get_poi, lists that city's districts nearest first. search matches the keyword against the
 * names (or the start of the pinyin) of the cities and districts in the region's city, or
 * everywhere when the region finds nothing and may auto-extend.
 */
public class TencentSearch {
    private static final int OK = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
        this.context = context;
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        final Location at = param.getLocation();
        CityInfoBean nearestCity = null;
        CityInfoBean nearest = null;
        for (CityInfoBean city : cities()) {
            for (CityInfoBean district : city.getCityList()) {
                if (nearest == null || distance(at, district) < distance(at, nearest)) {
                    nearestCity = city;
                    nearest = district;
                }
            }
        }
        // Only formatted_addresses.recommend and, with get_poi, pois are filled here, whereas the
        // real service's reverse-geocode result carries more, such as the address components.
        Geo2AddressResultObject object = new Geo2AddressResultObject();
        object.result = new Geo2AddressResultObject.ReverseAddressResult();
        object.result.formatted_addresses = new Geo2AddressResultObject.ReverseAddressResult.FormattedAddresses();
        object.result.formatted_addresses.recommend = nearestCity.getName() + nearest.getName();
        if (param.isGetPoi()) {
            List<CityInfoBean> districts = new ArrayList<>(nearestCity.getCityList());
            Collections.sort(districts, new Comparator<CityInfoBean>() {
                @Override
                public int compare(CityInfoBean a, CityInfoBean b) {
                    return Double.compare(distance(at, a), distance(at, b));
                }
            });
            object.result.pois = new Geo2AddressResultObject.ReverseAddressResult.Poi[districts.size()];
            for (int i = 0; i < districts.size(); i++) {
                Geo2AddressResultObject.ReverseAddressResult.Poi poi = new Geo2AddressResultObject.ReverseAddressResult.Poi();
                poi.title = districts.get(i).getName();
                poi.address = nearestCity.getName() + districts.get(i).getName();
                poi.location = location(districts.get(i));
                object.result.pois[i] = poi;
            }
        }
        answer(listener, object);
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        String keyword = param.getKeyword() == null ? "" : param.getKeyword().trim();
        SearchParam.Region region = param.getBoundary();
        String regionCity = region == null ? null : region.getCity();
        List<SearchResultObject.SearchResultData> found = match(keyword, regionCity);
        if (found.isEmpty() && regionCity != null && region.isAutoExtend()) {
            found = match(keyword, null);
        }
        int from = Math.max(param.getPageIndex() - 1, 0) * param.getPageSize();
        SearchResultObject object = new SearchResultObject();
        object.data = new ArrayList<>(found.subList(Math.min(from, found.size()),
                Math.min(from + param.getPageSize(), found.size())));
        answer(listener, object);
    }

    /** Places whose name holds the keyword or whose pinyin starts with it, in the given city or anywhere for null. */
    private List<SearchResultObject.SearchResultData> match(String keyword, String inCity) {
        List<SearchResultObject.SearchResultData> found = new ArrayList<>();
        if (keyword.isEmpty()) {
            return found;
        }
        for (CityInfoBean city : cities()) {
            if (inCity != null && !city.getName().startsWith(inCity)) {
                continue;
            }
            if (matches(city, keyword)) {
                found.add(data(city.getName(), city.getName(), city));
            }
            for (CityInfoBean district : city.getCityList()) {
                if (matches(district, keyword)) {
                    found.add(data(district.getName(), city.getName() + district.getName(), district));
                }
            }
        }
        return found;
    }

    private static boolean matches(CityInfoBean place, String keyword) {
        return place.getName().contains(keyword) || place.getPinyin().startsWith(keyword.toLowerCase());
    }

    private static SearchResultObject.SearchResultData data(String title, String address, CityInfoBean place) {
        SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
        data.title = title;
        data.address = address;
        data.location = location(place);
        return data;
    }

    private static Location location(CityInfoBean place) {
        return new Location((float) place.getLatitude(), (float) place.getLongitude());
    }

    /** Squared distance in degrees, with longitude shortened by the latitude. */
    private static double distance(Location at, CityInfoBean place) {
        double dLat = place.getLatitude() - at.lat;
        double dLng = (place.getLongitude() - at.lng) * Math.cos(Math.toRadians(at.lat));
        return dLat * dLat + dLng * dLng;
    }

    private List<CityInfoBean> cities() {
        CityListLoader.getInstance().loadCityData(context);
        return CityListLoader.getInstance().getCityListData();
    }

    /**
     * Every call ends in onSuccess with status 200 on the main looper, and onFailure is never
     * called here, whereas the real SDK reports network and server errors through onFailure.
     */
    private void answer(final HttpResponseListener listener, final BaseObject object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(OK, new Header[0], object);
            }
        });
    }
}
