// Stand-in for the city-picker library's city record (com.lljjcoder), written from the project's
// callers; not the library's code.
package com.lljjcoder.style.citylist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A city or district: its adcode, name, pinyin, centre and, for a city, its districts. */
public class CityInfoBean implements Parcelable {
    private final String id;
    private final String name;
    private final String pinyin;
    private final double latitude;
    private final double longitude;
    private final List<CityInfoBean> cityList;

    public CityInfoBean(String id, String name, String pinyin, double latitude, double longitude,
                        List<CityInfoBean> cityList) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityList = cityList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The districts of a city; empty for a district. */
    public List<CityInfoBean> getCityList() {
        return cityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeTypedList(cityList);
    }

    public static final Creator<CityInfoBean> CREATOR = new Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String pinyin = in.readString();
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            List<CityInfoBean> cityList = new ArrayList<>();
            in.readTypedList(cityList, CREATOR);
            return new CityInfoBean(id, name, pinyin, latitude, longitude, cityList);
        }

        @Override
        public CityInfoBean[] newArray(int size) {
            return new CityInfoBean[size];
        }
    };
}
