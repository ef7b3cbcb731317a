/*
 * One page of a store's goods: paging counters plus GoodsInfo items. In the sample, totalRow 3
 * with pageSize 10 gives totalPage 1, and start and end are both 1.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class StoreGoods {

    /**
     * pageNum : 1
     * pageSize : 10
     * list : [{"description":"简介","refundRemark":"商品备注","storeId":"d2a633a3b1684bfab756cbd9940d9a99","imgUrlIndex":"首页图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64","presentPrice":3,"id":"510d5386f244437f95191dbba1c40cd5","imgUrlList":["列表图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64"],"name":"商品","originalPrice":4,"loveCount":1,"sellCount":0},{"description":"简介","refundRemark":"商品备注","storeId":"d2a633a3b1684bfab756cbd9940d9a99","imgUrlIndex":"首页图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64","presentPrice":3,"id":"510d5386f244437f95191dbba1c40cd5","imgUrlList":["列表图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64"],"name":"商品2","originalPrice":4,"loveCount":1,"sellCount":0},{"description":"简介","refundRemark":"商品备注","storeId":"d2a633a3b1684bfab756cbd9940d9a99","imgUrlIndex":"首页图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64","presentPrice":3,"id":"510d5386f244437f95191dbba1c40cd5","imgUrlList":["列表图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64"],"name":"商品3","originalPrice":4,"loveCount":1,"sellCount":0}]
     * start : 1
     * end : 1
     * totalRow : 3
     * totalPage : 1
     */
    public int pageNum;
    public int pageSize;
    public int start;
    public int end;
    public int totalRow;
    public int totalPage;
    /**
     * GoodsInfo elements, each with prices, image paths and love and sell counts.
     */
    public List<GoodsInfo> list;

}
