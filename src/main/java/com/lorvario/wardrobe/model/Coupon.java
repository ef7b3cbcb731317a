/*
 * Serializable, so the whole coupon can be placed in an Android Bundle or written to a stream.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;

public class Coupon implements Serializable {
    public String id;
    /**
     * A Number holds whole or fractional amounts, and it can be null.
     */
    public Number couponFee;
    public String couponName;
    public float couponDiscount;
    public float minConsumptionFee;
    public String couponStartTime;
    public String couponEndTime;
    public String couponRemark;
    /**
     * 订单页面时，标识是选中优惠券
     */
    public boolean selected;
}
