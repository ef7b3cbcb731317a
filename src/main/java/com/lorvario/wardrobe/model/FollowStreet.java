/*
 * A name with its value, both held as text; the sample value is 22.
 */
package com.lorvario.wardrobe.model;

public class FollowStreet {
    /**
     * name : 爱心街
     * value : 22
     */
    public String value;
    public String name;
}
