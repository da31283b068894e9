package com.valrevan.immediateposition.data.entity.me;

public class PointCardRecordData {
    private String localYearMonth;

    public String getLocalYearMonth() {
        return localYearMonth;
    }

    public void setLocalYearMonth(String localYearMonth) {
        this.localYearMonth = localYearMonth;
    }
}
