/*
 * Wraps one PointCardRecordData with a month label, an int year-month key and an expand flag.
 * compareTo looks only at the key, so bean, localMonthString and expand play no part in ordering.
 */
package com.valrevan.immediateposition.data.entity.me;

/**
 * One record with the month it falls in. Beans order by localYearMonth (yyyyMM), so a TreeSet of
 * them keeps one header per month in calendar order.
 */
public class PointCardRecordGroupCompareBean implements Comparable<PointCardRecordGroupCompareBean> {
    private PointCardRecordData bean;
    private String localMonthString;
    private int localYearMonth;
    /**
     * Starts false whichever constructor runs.
     */
    private boolean expand;

    public PointCardRecordGroupCompareBean() {
    }

    /**
     * Nothing here derives localYearMonth from localMonthString or from bean, so the caller must
     * pass a key that matches them; a mismatched key files the record under the wrong month.
     */
    public PointCardRecordGroupCompareBean(String localMonthString, int localYearMonth, PointCardRecordData bean) {
        this.localMonthString = localMonthString;
        this.localYearMonth = localYearMonth;
        this.bean = bean;
    }

    public PointCardRecordData getBean() {
        return bean;
    }

    public void setBean(PointCardRecordData bean) {
        this.bean = bean;
    }

    public String getLocalMonthString() {
        return localMonthString;
    }

    public void setLocalMonthString(String localMonthString) {
        this.localMonthString = localMonthString;
    }

    public int getLocalYearMonth() {
        return localYearMonth;
    }

    public void setLocalYearMonth(int localYearMonth) {
        this.localYearMonth = localYearMonth;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public int compareTo(PointCardRecordGroupCompareBean other) {
        // Integer.compare gives negative, zero or positive without the overflow that subtracting
        // two ints can hit; equal keys give 0, so two beans of the same month count as one in a
        // sorted set.
        return Integer.compare(localYearMonth, other.localYearMonth);
    }
}
