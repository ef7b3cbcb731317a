/*
 * Holds one page of stores, each with location, sales and score figures and a list of recommended
 * goods. The outer class and both inner classes are Serializable. Because GoodsVO and GoodsList
 * are non-static, each keeps a hidden reference to an enclosing OfListOfStoreVO. Serializing one
 * of them therefore also writes that enclosing object.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;
import java.util.List;

public class OfListOfStoreVO implements Serializable {

    /**
     * pageNum : 1
     * start : 1
     * end : 1
     * pageSize : 3000
     * totalRow : 1
     * totalPage : 1
     */
    public int pageNum;
    public int start;
    public int end;
    public int pageSize;
    public int totalRow;
    public int totalPage;
    public List<GoodsVO> list;

    /**
     * Latitude and longitude are strings, such as 11 and 12.12 in the sample, so callers must
     * parse them before computing. Distance is already a float.
     */
    public class GoodsVO implements Serializable {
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
         * updateTime : null
         * distance : 0
         * follow : true
         */
        public String storeName;
        public String storeId;
        public String latitude;
        public String longitude;
        public String imageIcon;
        public int salesVolume;
        public String detailedAddress;
        public int discountCount;
        public int discountScore;
        public int newScore;
        public int newCount;
        public String updateTime;
        public float distance;
        public boolean follow;
        /**
         * The store's recommended goods. The GoodsList element type is also used by StoreData and
         * RecommendModel.
         */
        public List<GoodsList> recommendGoodsList;
    }

    /**
     * Creating one from outside needs an enclosing instance, for example outer.new GoodsList().
     * Other files refer to it as OfListOfStoreVO.GoodsList.
     */
    public class GoodsList implements Serializable {
        /**
         * storeId : 47f6d8709371402d859977c9af39ceec
         * goodsId : c6b635522f6b459096402e5861aa09f6
         * goodsNumber : null
         * goodsGenre : 9500014
         * name : bmgoodsData
         * brandId : 6e798cb953324944905696e430bee0d8
         * imgUrl : ["1","2","3"]
         * originalPrice : 1111.1
         * presentPrice : 777.7
         * costPrice : 12
         * createTime : 1527018782000
         * updateTime : 1527019132000
         * storeName : "海底捞"
         * goodsType : 0
         * state : 1
         */
        public String storeId;
        public String goodsId;
        public String indexImgUrl;
        public String goodsNumber;
        public String goodsGenre;
        public String name;
        public String brandId;
        /**
         * Prices are floats, so 1111.1 and 777.7 from the sample are held only approximately.
         */
        public float originalPrice;
        public float presentPrice;
        public float costPrice;
        /**
         * Times are kept as text; the sample values are epoch milliseconds.
         */
        public String createTime;
        public String updateTime;
        public String storeName;
        public String goodsType;
        public String state;
        /**
         * Several image paths, beside the single indexImgUrl.
         */
        public List<String> imgUrl;
    }
}
