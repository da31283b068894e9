/*
 * Holds a mileage total, a device name and a list of dated mileage entries.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import java.util.List;

public class CarMileageStatisticsData {
    private List<MileageStatistics> mileageStatistics;
    /**
     * allMileage is an Integer and may be null; unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer allMileage;
    private String machineName;

    public List<MileageStatistics> getMileageStatistics() {
        return mileageStatistics;
    }

    public void setMileageStatistics(List<MileageStatistics> mileageStatistics) {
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

    /**
     * The entries are read-only: statisticsTime stays an unparsed string, and mileage is an
     * Integer that may be null.
     */
    public static class MileageStatistics {
        private String statisticsTime;
        private Integer mileage;

        public String getStatisticsTime() {
            return statisticsTime;
        }

        public Integer getMileage() {
            return mileage;
        }
    }
}
