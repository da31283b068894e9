package com.valrevan.immediateposition.data.entity.statistics;

public class StatisticsEntrance {
    private int dateStatisticsType;
    private int iconId;
    private String nameId;
    private String ic_single_statistic_report_mi;
    private String mileage_statistics;

    public StatisticsEntrance() {
    }

    public StatisticsEntrance(int dateStatisticsType, String ic_single_statistic_report_mi, String mileage_statistics) {
        this.dateStatisticsType = dateStatisticsType;
        this.ic_single_statistic_report_mi = ic_single_statistic_report_mi;
        this.mileage_statistics = mileage_statistics;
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

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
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
