/*
 * Two constants, one for each kind of selection result.
 */
package com.yuntongxun.plugin.im.manager.bean;

/**
 * 通讯录选择器返回类型
 */
public enum  RETURN_TYPE {

    ADDMEMBER_USERID,           //添加成员，返回成员的ID
    TRANSMIT_CONTACTID          //转发联系人选择器

}
