/*
 * A version record: a whole version number and a remark text.
 */
package com.lorvario.wardrobe.model;

public class VersionInfoV0 {
    /**
     * number : 1
     * remark : 111
     */
    public int number;
    public String remark;
}
