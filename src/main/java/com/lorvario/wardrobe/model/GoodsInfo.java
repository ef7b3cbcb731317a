package com.lorvario.wardrobe.model;

import java.util.List;

public class GoodsInfo {

    /**
     * description : 简介
     * refundRemark : 商品备注
     * storeId : d2a633a3b1684bfab756cbd9940d9a99
     * imgUrlIndex : 首页图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64
     * presentPrice : 3.0
     * id : 510d5386f244437f95191dbba1c40cd5
     * imgUrlList : [imageURL1, imageURL2, int]列表图片c54e7875fdf3577028480f14fa1bf3684d5d53e4?imageView2/0/w/64/h/64
     * name : 商品
     * originalPrice : 4.0
     * loveCount : 1
     * sellCount : 0
     */
    public String description;
    public String refundRemark;
    public String storeId;
    /**
     * The path may carry an image query suffix such as imageView2/0/w/64/h/64.
     */
    public String imgUrlIndex;
    public float presentPrice;
    public String id;
    public String name;
    public float originalPrice;
    /**
     * The sample once shows a non-string entry; each entry must be a string to parse.
     */
    public List<String> imgUrlList;
    public long loveCount;
    public long sellCount;
    /**
     * Not in the sample; false when absent.
     */
    public boolean isLove;
    /**
     * 商品分类编码
     */
    public String goodsGenre;
}
