package com.valrevan.immediateposition.data.entity.me;

public class PointCardRecordGroupCompareBean {
    private String bean;
    private String localMonthString;
    private boolean expand;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getLocalMonthString() {
        return localMonthString;
    }

    public void setLocalMonthString(String localMonthString) {
        this.localMonthString = localMonthString;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
