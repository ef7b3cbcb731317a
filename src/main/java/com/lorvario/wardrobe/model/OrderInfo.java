/*
 * An order record for display: buyer, staff and store identity, payment and refund state, money
 * totals and the ordered items. Money fields use Number, so they accept whole or fractional values
 * and can be null. The contribution field is an int that defaults to 0.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class OrderInfo {

    /**
     * version : 0
     * createDateTime : 1531913818000
     * updateDateTime : 1531913820000
     * id : 3f809d6b49b3466d888722d38eaf0e46
     * storeId : 45c48cce2e2d7fbdea1afc51c7c6ad26
     * customerUserId : 5587f39cf8854299b4acbb17e6ff7af6
     * staffUserId : 00faca9808c343e7bf3c5b218489b42a
     * postFee : 2
     * paymentType : 2
     * orderTime : 1531899167843
     * payment : 353
     * buyType : 0
     * refundState : 00
     * statusCode : 01
     * statusName : 已购买
     * startContribution : true
     * refundContribution : false
     * refundCoupon : false
     * contribution : 30
     * charge : 1.35
     * actualPrice : 101
     * costTotal : 13
     * profitTotal : 88
     * goodsNumber : 1
     * grossProfit : 6
     * storeActivityId : 11
     * storeActivityTitle : null
     * orderId : 20180718103458259408566570
     * buyerMessage :
     * orderType : 0
     */
    public String id;
    public String storeId;
    public String customerUserId;
    public String customerUserName;
    public String customerUserHeadImgUrl;
    public String customerUserPhoneNum;
    public String staffUserId;
    public String staffUserName;
    public String storeImageIcon;
    public String storeName;
    public String remark;
    public String couponId;
    /**
     * The sample shows 2 here but 1.35 for charge. Read these values with doubleValue() rather
     * than casting to one boxed type, which fails if the actual type differs.
     */
    public Number postFee;
    public String paymentType;
    /**
     * orderTime holds epoch milliseconds as text in the sample, and payment is also text, so parse
     * both before any arithmetic.
     */
    public String orderTime;
    public String payment;
    public String buyType;
    /**
     * refundState and statusCode are code strings such as 00 and 01, so compare them as strings;
     * turning them into numbers would lose the leading zero.
     */
    public String refundState;
    public String statusCode;
    public String statusName;
    public boolean startContribution;
    public boolean refundContribution;
    public boolean refundCoupon;
    public int contribution;
    public Number charge;
    public Number actualPrice;
    public Number costTotal;
    public Number profitTotal;
    public Number goodsNumber;
    public Number grossProfit;
    public String storeActivityId;
    public String storeActivityTitle;
    public String orderId;
    public String buyerMessage;
    public String orderType;
    public String jumpOrderId;
    public Number couponFee;
    public String createDateTime;

    /**
     * Item names only, separate from the full OrderItem entries in orderItemVOList.
     */
    public List<String> goodsNameList;

    /**
     * Each entry carries goods id, name, size, color, count and prices.
     */
    public List<OrderItem> orderItemVOList;
}
