/*
 * Holds two counts, all and under, as strings behind getters and setters.
 */
package com.valrevan.immediateposition.data.entity.dealer;

public class DealerPlatfromInfo {
    /**
     * Counts are Strings and null until set; parse them before comparing.
     */
    private String allCount;
    private String underCount;

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getUnderCount() {
        return underCount;
    }

    public void setUnderCount(String underCount) {
        this.underCount = underCount;
    }
}
