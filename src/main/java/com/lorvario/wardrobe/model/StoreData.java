/*
 * A store summary with location, sales, scores and recommended goods, Serializable. Each
 * recommendGoodsList element is an OfListOfStoreVO.GoodsList, and serializing one also writes its
 * enclosing OfListOfStoreVO.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;
import java.util.List;

public class StoreData implements Serializable {
    /**
     * storeName : 一号
     * storeId : store_id
     * latitude : 11
     * longitude : 12.12
     * salesVolume : 30
     * discountCount : 0
     * discountScore : 0
     * newScore : 0
     * newCount : 0
     * distance : 0
     * follow : true
     */
    public String storeName;
    public String storeId;
    public String latitude;
    public String longitude;
    public String imageIcon;
    public long salesVolume;
    public String detailedAddress;
    public int discountCount;
    public int discountScore;
    /**
     * newScore is a String while discountScore is an int, so newScore must be parsed before any
     * arithmetic.
     */
    public String newScore;
    public long newCount;
    public float distance;
    public boolean follow;
    public String streetName;
    public List<OfListOfStoreVO.GoodsList> recommendGoodsList;
}
