/*
 * A payment outcome: a success flag and a coupon. Being Serializable needs Coupon to be
 * Serializable too, which it is.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;

public class PayforResult implements Serializable {

    /**
     * payResults : true
     * couponVO : {"couponFee":444,"minConsumptionFee":33,"couponStartTime":"1531129964000","couponName":"5555","couponEndTime":"1531129968000","id":"3458ae5ca430893c5f116299c802f769","couponDiscount":333,"couponRemark":"5555"}
     */

    public boolean payResults;
    public Coupon couponVO;
}
