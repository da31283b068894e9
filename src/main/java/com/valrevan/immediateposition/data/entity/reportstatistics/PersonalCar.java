/*
 * A start and end time as text.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

public class PersonalCar {
    public String startTime;
    public String endTime;
}
