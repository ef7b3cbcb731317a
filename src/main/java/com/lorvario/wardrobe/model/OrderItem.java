package com.lorvario.wardrobe.model;

import java.io.Serializable;

public class OrderItem implements Serializable {

    /**
     * goodsColor : red
     * goodsId : 81bf299c5d431edc6f1aecb98909a122
     * goodsName : 商品1
     * goodsSize : xxl
     * goodsType : 0
     * number : 1
     * price : 55.7
     * totalPrice : 55.7
     */

    public String goodsColor;
    public String goodsId;
    public String goodsName;
    public String goodsSize;
    public String goodsType;
    public String imgUrl;
    /**
     * totalPrice is sent by the server; in the samples it equals price times number, e.g. 55.7 ×
     * 1.
     */
    public int number;
    public float price;
    public float totalPrice;
}
