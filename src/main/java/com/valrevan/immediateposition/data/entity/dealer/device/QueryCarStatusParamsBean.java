package com.valrevan.immediateposition.data.entity.dealer.device;

public class QueryCarStatusParamsBean {
    private String online;
    private int pageIndex;
    private int search;
    private String value3;
    private String value4;

    public QueryCarStatusParamsBean() {
    }

    public QueryCarStatusParamsBean(String online, int pageIndex, int search, String value3, String value4) {
        this.online = online;
        this.pageIndex = pageIndex;
        this.search = search;
        this.value3 = value3;
        this.value4 = value4;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getSearch() {
        return search;
    }

    public void setSearch(int search) {
        this.search = search;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
