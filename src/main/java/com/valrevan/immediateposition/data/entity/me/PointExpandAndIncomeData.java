/*
 * Holds two counts, spendingCount and incomeCount, as strings, so callers parse them and must
 * allow for null when unset.
 */
package com.valrevan.immediateposition.data.entity.me;

public class PointExpandAndIncomeData {
    private String spendingCount;
    private String incomeCount;

    public String getSpendingCount() {
        return spendingCount;
    }

    public void setSpendingCount(String spendingCount) {
        this.spendingCount = spendingCount;
    }

    public String getIncomeCount() {
        return incomeCount;
    }

    public void setIncomeCount(String incomeCount) {
        this.incomeCount = incomeCount;
    }
}
