/*
 * A display item with height, id, title, image URL and image resource id.
 */
package com.lorvario.wardrobe.model;

public class ItemModel {
    //商铺，异形，圆角，小图，大图
    public int height;
    public long id;
    public String title;
    public String imgUrl;
    public int imgRes;
}
