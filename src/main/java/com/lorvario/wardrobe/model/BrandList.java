/*
 * Brand id, name and icon path, plus a mutable selected flag.
 */
package com.lorvario.wardrobe.model;

public class BrandList {
    public String id;
    public String brandName;
    public String iconImgUrl;
    public boolean selected;
}
