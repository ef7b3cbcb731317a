/*
 * The Coupon is set in the constructor and read back unchanged through getMessage.
 */
package com.lorvario.wardrobe.event;

import com.lorvario.wardrobe.model.Coupon;

/**
 * Carries the coupon picked for the order being confirmed.
 */
public class CouponMessageEvent {
    private Coupon message;

    public CouponMessageEvent(Coupon message) {
        this.message = message;
    }

    public Coupon getMessage() {
        return message;
    }
}
