/*
 * One page of store search results; list items are the top-level StoreData type, not an inner
 * class.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class SearchStore {


    /**
     * pageNum : 1
     * start : 1
     * end : 1
     * pageSize : 3000
     * totalRow : 1
     * totalPage : 1
     */

    public int pageNum;
    public int start;
    public int end;
    public int pageSize;
    public int totalRow;
    public int totalPage;
    public List<StoreData> list;

}
