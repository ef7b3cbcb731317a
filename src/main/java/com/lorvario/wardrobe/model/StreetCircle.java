/*
 * A store entry for a street listing: location, sales, discount count, follow state and a short
 * list of goods, Serializable together with its inner GoodsVO. It shares nothing with
 * StoreInfo.StreetCircle, which has the same simple name.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;
import java.util.List;

public class StreetCircle implements Serializable {
    //爱逛街的信息改动
    /**
     * distance : 0m
     * goodsVOList : [{"goodsId":"good_id","goodsGenre":"商品分类","indexImgUrl":"图片url(大图)","originalPrice":"原价","presentPrice":"现价"}]
     * salesVolume : 0
     * isFollow : true/false
     * discountCount : 9
     */
    public String storeId;
    public String storeName;
    public String createDateTime;
    public int salesVolume;
    public String imageIcon;
    /**
     * Defaults to false until set.
     */
    public boolean isFollow;
    public int discountCount;
    public float distance;
    public String latitude;
    public String longitude;
    public String detailedAddress;
    public List<GoodsVO> goodsVOList;

    /**
     * "": "商品id",
     * "goodsGenre": "商品类型",
     * "indexImgUrl": "图片url",
     * "originalPrice": "原价",
     * "presentPrice": "现价"
     */
    public class GoodsVO implements Serializable {
        public String goodsId;
        public String indexImgUrl;
        public String goodsGenre;
        public float originalPrice;
        public float presentPrice;
    }
}
