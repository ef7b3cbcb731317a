// Stand-in for Tencent's location search SDK place search request (com.tencent.lbssearch), written from the
// project's callers; not the SDK's code.
package com.tencent.lbssearch.object.param;

/** A keyword search within a region, one page of page_size results at a time (pages from 1). */
public class SearchParam {
    private String keyword;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean orderby;
    private Region boundary;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /** Asks for the results sorted; the stand-in's results are always in data order. */
    public SearchParam orderby(boolean orderby) {
        this.orderby = orderby;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam boundary(Region boundary) {
        this.boundary = boundary;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Region getBoundary() {
        return boundary;
    }

    /** A city to search in; with autoExtend the search goes on elsewhere when it finds nothing. */
    public static class Region {
        private String city;
        private boolean autoExtend;

        public Region poi(String city) {
            this.city = city;
            return this;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public String getCity() {
            return city;
        }

        public boolean isAutoExtend() {
            return autoExtend;
        }
    }
}
