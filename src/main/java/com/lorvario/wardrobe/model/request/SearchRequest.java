/*
 * A plain holder of public fields with no accessors; fields left unset keep Java defaults: null
 * strings, zero numbers and false.
 */
package com.lorvario.wardrobe.model.request;

/**
 * Search conditions sent as JSON by the goods, street circle, store and brand searches.
 */
public class SearchRequest {
    /**
     * Paging: the page number and how many results to return per page.
     */
    public int pageNum;
    public int pageSize;
    public String content;
    public String latitude;
    public String longitude;
    public String brand;
    public String areaCode;
    public String distance;
    public String popularity;
    public String salesVolume;
    public String price;
    public boolean newStore;
    public float startPrice;
    public float endPrice;
    public String streetCircleType;
}
