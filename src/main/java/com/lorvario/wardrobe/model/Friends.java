package com.lorvario.wardrobe.model;

/**
 * 查找商铺，作为解释好友信息
 */
public class Friends {

    /**
     * distance : 347.922027
     * sex : null
     * userId : 0641e6b6c7b54cd984a1d00e29b06240
     * approvalType : null
     * signature : null
     * headImgUrl : null
     * friendsState : null
     */
    public Number distance;
    public String sex;
    public String userId;
    public String approvalType;
    public String signature;
    public String headImgUrl;
    public String friendsState;
    public String phone;
    public String userName;
}
