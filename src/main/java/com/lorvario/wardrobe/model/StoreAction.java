package com.lorvario.wardrobe.model;

/**
 * Store activity; times are epoch milliseconds as strings.
 */
public class StoreAction {
    /**
     * version : 0
     * createDateTime : 1527492015000
     * updateDateTime : 1527492015000
     * id : ca1b326f9e634eb7a909fe1d6345d1a4
     * storeId : 9bfb1bd178384400bd5bd724ca5c0b42
     * title : 开业大酬宾
     * conditionMoney : 33.3
     * types : null
     * couponMoney : null
     * discountRate : 0.0
     * description : 哈哈哈哈
     * startTime : 1527492015000
     * endTime : 1527492015000
     * status : true
     */
    public int version;
    public String createDateTime;
    public String updateDateTime;
    public String id;
    public String storeId;
    public String title;
    /**
     * Floats; types and couponMoney may be null in the sample, and a null couponMoney reads as 0.
     */
    public float conditionMoney;
    public String types;
    public float couponMoney;
    public float discountRate;
    public String description;
    public String startTime;
    public String endTime;
    /**
     * status is a boolean.
     */
    public boolean status;

}
