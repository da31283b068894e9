/*
 * Bundles paging and filter parameters for a car status query: search text, an optional online
 * value, page index and page size.
 */
package com.valrevan.immediateposition.data.entity.dealer.device;

public class QueryCarStatusParamsBean {
    private String search;
    /**
     * online is a boxed Integer so it can be null, unlike the primitive paging fields, which
     * default to 0.
     */
    private Integer online;
    private int pageIndex;
    private int pageSize;

    public QueryCarStatusParamsBean() {
    }

    /**
     * Stores the four values as given, with no range check on pageIndex or pageSize.
     */
    public QueryCarStatusParamsBean(String search, Integer online, int pageIndex, int pageSize) {
        this.search = search;
        this.online = online;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
