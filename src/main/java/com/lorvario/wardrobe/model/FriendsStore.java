package com.lorvario.wardrobe.model;

/**
 * 新好友类型条目，概述的商铺
 */
public class FriendsStore {
    /**
     * storeName : 二号
     * storeId : store_id
     * statusKey : false
     */
    public String detailedAddress;
    public String storeName;
    public String imageIcon;
    public String storeId;
    /**
     * A string, not a boolean; the sample shows "false".
     */
    public String statusKey;
}
