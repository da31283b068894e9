/*
 * Query parameters for an alarm-record page: car, map type, alarm types, paging and time range.
 */
package com.valrevan.immediateposition.data.entity.params;

public class AlarmRecordParamBean {
    public String carId;
    public String mapType;
    public String alarmTypes;
    public int pageSize;
    public int pageIndex;
    public String startTime;
    public String endTime;
}
