/*
 * Holds one alarm record in public fields: ids, time, address, speed, two coordinate pairs, door
 * details and a list of attachments, plus isChoose and isNew flags. It implements Serializable, so
 * every field type, the attachment entries included, must itself be serializable for Java
 * serialization to succeed.
 */
package com.valrevan.immediateposition.data.entity.alter;

import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import java.io.Serializable;
import java.util.ArrayList;

public class UserAlarm implements Serializable {
    public boolean isChoose;
    public boolean isNew;
    public String alarmId;
    public int alarmType;
    public String address;
    public String carId;
    public String alarmTime;
    public String machineName;
    public String remark;
    public int speed;
    public double lat;
    public double lon;
    public double latC;
    public double lonC;
    public String doorContactNumber;
    public String doorName;
    public ArrayList<CarOrderLog.Attachment> attachments;
}
