/*
 * One store's image path and follower count; imageIndex may carry a query string after the file
 * name.
 */
package com.lorvario.wardrobe.model;

public class ImageStoreByStreet {
    /**
     * storeId : 9bfb1bd178384400bd5bd724ca5c0b42
     * followCount : 0
     * imageIndex : 11115b348ca9b634d1aff6bb2e4f5e5b.jpg?imageView2/0/w/64
     */
    public String storeId;
    public int followCount;
    public String imageIndex;
}
