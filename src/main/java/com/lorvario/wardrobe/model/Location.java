/*
 * A location record, Serializable. Coordinates are strings, and distance is a Float object, so it
 * may be null.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;

public class Location implements Serializable {
    public String address;
    public String name;
    public String intro;
    public String latitude;
    public String longitude;
    public String imgUrlIndex;
    public String imgUrlList;
    public Float distance;
    public int followCount;
    public int storeCount;
    public String id;
}
