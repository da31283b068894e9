package com.valrevan.immediateposition.data.entity.motorcade;

public class CarExpire {
    public String machineName;
    public String serviceDay;
    public String imei;
}
