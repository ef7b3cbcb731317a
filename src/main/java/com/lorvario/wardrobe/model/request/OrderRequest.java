/*
 * A plain holder with one public field, the id of the order to pay.
 */
package com.lorvario.wardrobe.model.request;

/**
 * Asks for the WeChat Pay parameters of an order.
 */
public class OrderRequest {
    public String orderId;
}
