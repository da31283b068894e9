package com.valrevan.immediateposition.services.entities;

/**
 * Description : 车辆（设备）信息
 */
public class Car {

    public String machineName;
    public String carNO;
    public String simNO;
    public String imei;
    //设备型号
    public int machineType;
    public String activeTime;
    public String serviceTime;
    public String driverName;
}
