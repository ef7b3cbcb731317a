/*
 * An item to share, with an image reference, price texts and a choose flag that defaults to false.
 */
package com.lorvario.wardrobe.model;

import org.devio.takephoto.model.TImage;

public class ShareInfo {
    /**
     * 本地图片url
     */
    public TImage tImage;
    /**
     * 线上图片url
     */
    public String image;
    public String price;
    public String oldPrice;
    public boolean choose;
}
