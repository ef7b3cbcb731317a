/*
 * Built once with the picked city; subscribers read it through getCityInfoBean, and nothing here
 * checks it for null.
 */
package com.lorvario.wardrobe.event;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

/**
 * Posted when the user picks a city; the first page and the nearby tab reload for it.
 */
public class CityEvent {
    private CityInfoBean cityInfoBean;

    public CityEvent(CityInfoBean cityInfoBean) {
        this.cityInfoBean = cityInfoBean;
    }

    public CityInfoBean getCityInfoBean() {
        return cityInfoBean;
    }
}
