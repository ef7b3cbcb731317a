/*
 * A plain holder with one public field, the order id.
 */
package com.lorvario.wardrobe.model.request;

/**
 * Asks for the Alipay order string of an order.
 */
public class AliResquest {
    public String orderId;
}
