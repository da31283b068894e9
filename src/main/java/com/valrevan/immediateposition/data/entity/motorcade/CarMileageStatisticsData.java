package com.valrevan.immediateposition.data.entity.motorcade;

import java.util.List;

public class CarMileageStatisticsData {
    private List<String> mileageStatistics;
    private Integer allMileage;
    private String machineName;

    public List<String> getMileageStatistics() {
        return mileageStatistics;
    }

    public void setMileageStatistics(List<String> mileageStatistics) {
        this.mileageStatistics = mileageStatistics;
    }

    public Integer getAllMileage() {
        return allMileage;
    }

    public void setAllMileage(Integer allMileage) {
        this.allMileage = allMileage;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }
}
