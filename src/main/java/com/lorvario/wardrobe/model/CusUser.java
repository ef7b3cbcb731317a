/*
 * Customer account data: identity, profile, a points balance and three tokens, held as public
 * fields with no behavior.
 */
package com.lorvario.wardrobe.model;

public class CusUser {

    /**
     * version : 0
     * createDateTime : 1528609732000
     * updateDateTime : 1528609732000
     * id : 999dbf2da9a2400a97fefeb7ddb8f2f8
     * sex : 女
     * integral : 0
     */
    public int version;
    public String createDateTime;
    public String updateDateTime;
    public String id;
    public String phoneNum;
    public String name;
    public String sex;
    public String headImgUrl;
    /**
     * Whole-number points; the sample value is 0.
     */
    public int integral;
    /**
     * The three tokens are opaque strings; nothing here checks or refreshes them.
     */
    public String merchantPcToken;
    public String merchantToken;
    public String userToken;
    /**
     * 年龄
     */
    public int age;
    /**
     * 个性签名
     */
    public String signature;
}
