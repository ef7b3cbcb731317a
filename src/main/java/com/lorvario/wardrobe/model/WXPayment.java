/*
 * Payment parameters, all held as strings with no checks or conversion here.
 */
package com.lorvario.wardrobe.model;

public class WXPayment {
    public String appId;
    public String mchId;
    public String dataPackage;
    public String dataPlanOrderId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String signType;
    public String sign;
}
