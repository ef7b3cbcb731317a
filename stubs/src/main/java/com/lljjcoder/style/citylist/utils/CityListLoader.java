// Stand-in for the city-picker library's data loader (com.lljjcoder), written from the project's
// callers; not the library's code. The data is citylist/cities.json on the class path.
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Holds the city list once loadCityData has read it; empty before that. */
public class CityListLoader {
    private static final String DATA = "citylist/cities.json";
    private static final CityListLoader INSTANCE = new CityListLoader();

    private List<CityInfoBean> cityList = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public List<CityInfoBean> getCityListData() {
        return cityList;
    }

    /**
     * This stub ignores the context and reads its JSON from the class path. The library's loader
     * uses the context to read its city data from the app's assets.
     */
    public void loadCityData(Context context) {
        if (!cityList.isEmpty()) {
            return;
        }
        try (InputStream in = CityListLoader.class.getClassLoader().getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IllegalStateException(DATA + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            cityList = parse(new JSONArray(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    private static List<CityInfoBean> parse(JSONArray array) throws JSONException {
        List<CityInfoBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            JSONArray districts = o.optJSONArray("districts");
            list.add(new CityInfoBean(o.getString("id"), o.getString("name"), o.getString("pinyin"),
                    o.getDouble("lat"), o.getDouble("lng"),
                    districts == null ? new ArrayList<CityInfoBean>() : parse(districts)));
        }
        return list;
    }
}
