/*
 * A full store record: identity, brand, type, street area, address, opening data, images,
 * activities and follow state. The nested parts are modeled as inner classes matching the sample
 * structure. Timestamps and coordinates are kept as strings, while monthlySales, attCount and
 * distance are numeric. All four inner classes are non-static, so each instance holds a hidden
 * reference to an enclosing StoreInfo.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

@SuppressWarnings("ALL")
public class StoreInfo {

    /**
     * version : 0
     * createDateTime : 1526974385000
     * updateDateTime : 1526974385000
     * id : 9bfb1bd178384400bd5bd724ca5c0b42
     * storeBrand : {"id":"defaultBrandId","brandName":"defaultBrandName","iconImgUrl":""}
     * storeType : {"code":"95000","fatherCode":"0","typeName":"零售","version":0,"createDateTime":1505981617000,"updateDateTime":1524657216000}
     * streetCircle : {"adcode":"1111","name":"优衣库","latitude":"111111.222","longitude":"222222.444","address":"啊啊啊","intro":"啊啊啊","imgUrlIndex":"","imgUrlList":"\\","type":{"id":"id","name":"name","version":1,"createDateTime":"111111111","updateDateTime":"2222222"},"clickCount":20,"createDateTime":1524645129000}
     * storeName : 优衣库
     * imageIndex : img/store/store_index.jpg
     * openInfo : null
     * latitude : 28.172737
     * longitude : 113.07441
     * openStartTime : 1526974385000
     * openEndTime : 1526974385000
     * storeActivity : []
     */
    public int version;
    public String createDateTime;
    public String updateDateTime;
    public String id;
    /**
     * This is the inner StoreBrand of this class, distinct from RecommendModel.StoreBrand, which
     * adds a version and long timestamps.
     */
    public StoreBrand storeBrand;
    public StoreType storeType;
    /**
     * Refers to the inner StreetCircle, not the top-level StreetCircle class in the same package.
     * Inside this file the member type's name takes precedence.
     */
    public StreetCircle streetCircle;
    public String storeName;
    public String detailedAddress;
    public String adcode;
    public String businessPhone;
    public String imageIndex;
    /**
     * A list of image paths, whereas imageIndex is one path such as img/store/store_index.jpg.
     */
    public List<String> images;
    public String openInfo;
    public String latitude;
    public String longitude;
    public String openStartTime;
    public String openEndTime;
    /**
     * Activities of this store as StoreAction objects; the sample shows an empty list.
     */
    public List<StoreAction> storeActivity;
    /**
     * A long, so counts beyond int range still fit.
     */
    public long monthlySales;
    //用户是否关注该商铺
    public boolean isAttStore;
    public int attCount;
    public float distance;


    public class StoreType {
        /**
         * code : 95000
         * fatherCode : 0
         * typeName : 零售
         * version : 0
         * createDateTime : 1505981617000
         * updateDateTime : 1524657216000
         */
        public String code;
        public String fatherCode;
        public String typeName;
        public int version;
        public String createDateTime;
        public String updateDateTime;
    }

    public class StoreBrand {
        /**
         * id : defaultBrandId
         * brandName : defaultBrandName
         * iconImgUrl :
         */
        public String id;
        public String brandName;
        public String iconImgUrl;
    }

    /**
     * A street area with coordinates as text and clickCount as a long; its type field nests a
     * further Stype.
     */
    public class StreetCircle {
        /**
         * adcode : 1111
         * name : 优衣库
         * latitude : 111111.222
         * longitude : 222222.444
         * address : 啊啊啊
         * intro : 啊啊啊
         * imgUrlIndex :
         * imgUrlList : \
         * type : {"id":"id","name":"name","version":1,"createDateTime":"111111111","updateDateTime":"2222222"}
         * clickCount : 20
         * createDateTime : 1524645129000
         */
        public String adcode;
        public String name;
        public String latitude;
        public String longitude;
        public String address;
        public String intro;
        public String imgUrlIndex;
        public String imgUrlList;
        public Stype type;
        public long clickCount;
        public String createDateTime;

    }

    /**
     * The type of a street area; its timestamps are strings, for example 111111111 in the sample.
     */
    public class Stype {
        /**
         * id : id
         * name : name
         * version : 1
         * createDateTime : 111111111
         * updateDateTime : 2222222
         */
        public String id;
        public String name;
        public int version;
        public String createDateTime;
        public String updateDateTime;
    }
}
