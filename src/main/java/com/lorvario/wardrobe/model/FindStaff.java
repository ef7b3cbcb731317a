/*
 * Staff member id, name, phone, position and role id, Serializable for Bundle or stream transport.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;

/**
 * 查找店员
 */
public class FindStaff implements Serializable {
    public String id;
    public String name;
    public String phoneNum;
    public String position;
    public String roleId;
}
