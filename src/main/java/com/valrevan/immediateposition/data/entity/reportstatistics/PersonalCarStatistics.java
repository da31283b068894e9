/*
 * Totals of driving distance, trip count and driving seconds.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

public class PersonalCarStatistics {
    public int driveMeter;
    public int driveCount;
    public long driveSecond;
}
