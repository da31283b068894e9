/*
 * Stores one record as nine public fields read and written directly, plus a private localYearMonth
 * string behind a getter and setter.
 */
package com.valrevan.immediateposition.data.entity.me;

public class PointCardRecordData {
    /**
     * A string here, while PointCardRecordGroupCompareBean keeps its localYearMonth as an int for
     * ordering.
     */
    private String localYearMonth;
    public String createTime;
    public int type;
    public int changePointCardCount;
    public int newPointCardCount;
    public int operaType;
    public int pointCardType;
    public long operaEmployeeId;
    public String operaEmployeeName;
    public String targetEntName;

    public String getLocalYearMonth() {
        return localYearMonth;
    }

    public void setLocalYearMonth(String localYearMonth) {
        this.localYearMonth = localYearMonth;
    }
}
