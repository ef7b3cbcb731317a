package com.lorvario.wardrobe.model;

import java.util.List;

/**
 * A coupon count, the total discount amount and the coupons themselves.
 */
public class UserCoupon {
    public int couponCount;
    public float discountFee;
    public List<Coupon> couponVOList;
}
