package com.lorvario.wardrobe.model;

import java.util.List;

/**
 * Home recommendation sections, each a separate list that may be null.
 */
public class RecommendModel {
    public List<StoreData> discountStoreVOList;
    public List<LoveStore> loveStoreVOList;
    public List<StoreBrand> storeBrandList;
    public List<Location> streetCircleVOList;


    /**
     * createDateTime is a long here, as the sample values are epoch milliseconds beyond int
     * range.
     */
    public class StoreBrand {
        /**
         * id : 75533e8f9cde2b40aa60342028ce80d2
         * brandName : defaultBrandName
         * version : 0
         * createDateTime : 1525159661000
         * updateDateTime : 1525160640000
         */
        public String id;
        public String brandName;
        public String iconImgUrl;
        public int version;
        public long createDateTime;
        public long updateDateTime;
    }

    //爱逛，优惠商铺信息
    public class LoveStore {
        /**
         * storeId : 11111111 商铺id
         * storeName : storeName 商铺名字
         * latitude : latitude 商铺纬度
         * longitude : longitude 商铺经度
         * imageIcon : 商铺图片
         * salesVolume : 0 月销量
         * detailedAddress : BJ 详细地址
         * discountCount : 商铺优惠
         * discountScore : 100.0 优惠力度
         * newScore : 100.0 上新力度
         * newCount : 100.0 上新数量
         * recommendGoodsList : []
         * follow : false 是否关注
         * distance : 距离
         */
        public String storeId;
        public String storeName;
        public String latitude;
        /**
         * distance is a string here, unlike other store models.
         */
        public String distance;
        public String streetName;
        public String longitude;
        public String imageIcon;
        public String detailedAddress;
        public List<OfListOfStoreVO.GoodsList> recommendGoodsList;
        public int discountCount;
        public int discountScore;
        public int newScore;
        public int newCount;
        public int salesVolume;
        public boolean follow;
    }

}
