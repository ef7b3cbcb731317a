/*
 * One page of street search results as Location objects. In the sample, pageSize 15 and totalRow 1
 * give totalPage 1, and the page holds one entry.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class SearchStreet {


    /**
     * pageNum : 1
     * start : 1
     * end : 1
     * pageSize : 15
     * totalRow : 1
     * totalPage : 1
     * list : [{"name":"朝阳新街口","latitude":"111111.222","longitude":"222222.444","adcode":"10005","address":"啊啊啊","intro":"啊啊啊","imgUrlIndex":"图片url","imgUrlList":"\\图片url\\图片url\\","followCount":20,"storeCount":30,"distance":125}]
     */
    public int pageNum;
    public int start;
    public int end;
    public int pageSize;
    public int totalRow;
    public int totalPage;
    public List<Location> list;

}
