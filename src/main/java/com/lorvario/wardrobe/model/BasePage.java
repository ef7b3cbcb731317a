/*
 * Holds one page of items of type T together with the paging counters.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

/**
 * 基础分页类
 */
public class BasePage<T> {

    public int totalPage;
    public int pageSize;
    public int totalRow;
    public int pageNum;
    public int start;
    public int end;
    public List<T> list;
}
