/*
 * Describes one statistics entry by three ints, dateStatisticsType, iconId and nameId, plus two
 * optional strings whose fields and accessors keep their underscore names.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class StatisticsEntrance {
    private int dateStatisticsType;
    private int iconId;
    private int nameId;
    private String ic_single_statistic_report_mi;
    private String mileage_statistics;

    public StatisticsEntrance() {
    }

    /**
     * Fills only the three int fields; ic_single_statistic_report_mi and mileage_statistics stay
     * null unless their setters are called.
     */
    public StatisticsEntrance(int dateStatisticsType, int iconId, int nameId) {
        this.dateStatisticsType = dateStatisticsType;
        this.iconId = iconId;
        this.nameId = nameId;
    }

    public int getDateStatisticsType() {
        return dateStatisticsType;
    }

    public void setDateStatisticsType(int dateStatisticsType) {
        this.dateStatisticsType = dateStatisticsType;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getIc_single_statistic_report_mi() {
        return ic_single_statistic_report_mi;
    }

    public void setIc_single_statistic_report_mi(String ic_single_statistic_report_mi) {
        this.ic_single_statistic_report_mi = ic_single_statistic_report_mi;
    }

    public String getMileage_statistics() {
        return mileage_statistics;
    }

    public void setMileage_statistics(String mileage_statistics) {
        this.mileage_statistics = mileage_statistics;
    }
}
