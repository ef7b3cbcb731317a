package com.lorvario.wardrobe.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user account record, Serializable: identity, tokens, profile, points, coupons and the ids of
 * linked stores.
 */
public class User implements Serializable {

    public String id;
    public String phoneNum;
    public String userToken;
    public String name;
    public String headImgUrl;
    public String signature;
    public int integral;
    public String merchantToken;
    public String merchantPcToken;
    public String inviteCode;
    public List<Coupon> couponVOList;
    public String sex;
    public String birthday;
    public String idCardName;
    public String promptType;
    /**
     * A list of ids, unlike the single storeId strings in other models.
     */
    public List<String> storeId;

    /**
     * Both flags default to false until set.
     */
    public boolean isLabels;
    public boolean authorizationWX;
}
