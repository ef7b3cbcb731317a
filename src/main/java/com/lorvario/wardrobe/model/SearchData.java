package com.lorvario.wardrobe.model;

import java.util.List;

/**
 * Paged goods search; items match SearchData.GoodsData.
 */
public class SearchData {
    public int pageNum;
    public int start;
    public int end;
    public int pageSize;
    public int totalRow;
    public int totalPage;
    public List<GoodsData> list;

    /**
     * Same shape as OfListOfStoreVO.GoodsList plus storeName first.
     */
    public class GoodsData {
        /**
         * storeName : 一号
         * storeId : store_id
         * goodsId : good_id
         * indexImgUrl : 图片url(大图)
         * goodsNumber : 货号
         * goodsGenre : 商品分类
         * name : 商品名称
         * brandId : 品牌id
         * imgUrl : ["image_url"]
         * originalPrice : 原价
         * presentPrice : 现价
         * costPrice : 成本价
         * createTime : 创建时间
         * updateTime : 修改时间
         * goodsType : 商品类型
         * state : 状态
         */
        public String storeName;
        public String storeId;
        public String goodsId;
        /**
         * indexImgUrl is the large image.
         */
        public String indexImgUrl;
        public String goodsNumber;
        public String goodsGenre;
        public String name;
        public String brandId;
        /**
         * Prices are floats.
         */
        public float originalPrice;
        public float presentPrice;
        public float costPrice;
        public String createTime;
        public String updateTime;
        public String goodsType;
        public String state;
        /**
         * A list of images, unlike the single string in Location.
         */
        public List<String> imgUrl;
    }
}
