/*
 * Holds one page of followed goods: paging counters plus a list of goods entries, each carrying
 * store, brand, price and image data. The class only stores values. Nothing here compares the
 * counters with the actual size of list, so callers should read the list itself when counting
 * items.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class FollowLoveModel {

    /**
     * end : 0
     * list : [{"brandId":"6e798cb953324944905696e430bee0d8","costPrice":12,"createTime":1527015431000,"goodsGenre":"9500014","goodsId":"95260be8264c434ba8024a613f6654f5","goodsNumber":"1","goodsType":"0","imgUrl":["1","2","3"],"indexImgUrl":"context","name":"bmgoodsData","originalPrice":1111.1,"presentPrice":777.7,"state":"1","storeId":"93ba029d6a30415b81ab5fe297036d3d","storeName":"\"海底捞\"","updateTime":1527615661000}]
     * pageNum : 1
     * pageSize : 10
     * start : 1
     * totalPage : 0
     * totalRow : 0
     */
    public int end;
    public int pageNum;
    public int pageSize;
    public int start;
    public int totalPage;
    public int totalRow;
    public List<Brands> list;

    /**
     * This is a non-static inner class, so every Brands instance carries a hidden reference to an
     * enclosing FollowLoveModel.
     */
    public class Brands {
        /**
         * brandId : 6e798cb953324944905696e430bee0d8
         * costPrice : 12
         * createTime : 1527015431000
         * goodsGenre : 9500014
         * goodsId : 95260be8264c434ba8024a613f6654f5
         * goodsNumber : 1
         * goodsType : 0
         * imgUrl : ["1","2","3"]
         * indexImgUrl : context
         * name : bmgoodsData
         * originalPrice : 1111.1
         * presentPrice : 777.7
         * state : 1
         * storeId : 93ba029d6a30415b81ab5fe297036d3d
         * storeName : "海底捞"
         * updateTime : 1527615661000
         */
        public String brandId;
        public float costPrice;
        /**
         * Kept as text; the sample holds epoch milliseconds such as 1527015431000, which exceed
         * int range.
         */
        public String createTime;
        public String goodsGenre;
        public String goodsId;
        public String goodsNumber;
        public String goodsType;
        public String indexImgUrl;
        public String name;
        /**
         * A float holds values like 1111.1 and 777.7 only approximately, so format them for
         * display rather than comparing them exactly or summing them as money.
         */
        public float originalPrice;
        public float presentPrice;
        public String state;
        public String storeId;
        public String storeName;
        public String updateTime;
        /**
         * A list of image paths, whereas indexImgUrl holds a single path.
         */
        public List<String> imgUrl;
    }
}
