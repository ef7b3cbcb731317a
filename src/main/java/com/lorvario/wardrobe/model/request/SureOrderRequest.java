/*
 * A plain holder of public fields for pricing an order; fields left unset stay null, false or
 * zero.
 */
package com.lorvario.wardrobe.model.request;

import com.lorvario.wardrobe.model.OrderItem;

import java.util.List;

/**
 * An order to price: its items and quantities, the coupon and the contribution money used.
 */
public class SureOrderRequest {
    public String orderId;
    public String storeId;
    public boolean coupon;
    /**
     * Each OrderItem carries the quantity to be priced for that line of the order.
     */
    public List<OrderItem> orderItemVOList;
    public boolean startContribution;
    public int contribution;
    public String couponId;
}
