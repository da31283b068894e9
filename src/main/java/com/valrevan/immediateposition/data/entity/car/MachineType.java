/*
 * Public-field holder for one device's type, ids, names, service and expiry times, car number, car
 * type and run status.
 */
package com.valrevan.immediateposition.data.entity.car;

public class MachineType {
    public String carId;
    public String machineTypeName;
    public String imei;
    public String machineName;
    public String serviceTime;
    public String customExpireTime;
    public int machineType;
    public String carNO;
    public int carType;
    public String userId;
    public String entId;
    public int runStatus;
}
