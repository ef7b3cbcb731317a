/*
 * One page of brand search results with paging counters.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class SearchBrand {
    public int pageNum;
    public int start;
    public int end;
    public int pageSize;
    public int totalRow;
    public int totalPage;
    public List<BrandData> list;


    /**
     * This is a non-static inner class. storeTotal is a whole count of stores, and iconImgUrl is a
     * single image path.
     */
    public class BrandData {
        /**
         * id : defaultBrandId
         * brandName : defaultBrandName
         * intro : 啊啊啊啊啊啊啊啊
         * storeTotal : 0
         */
        public String id;
        public String brandName;
        public String intro;
        public String iconImgUrl;
        public int storeTotal;
    }
}
