/*
 * Serializable, public-field copy of a command log for the detail screen; CarOrderLog.toRecord
 * fills every field but carType.
 */
package com.valrevan.immediateposition.data.entity.command;

import java.io.Serializable;
import java.util.List;

public class Record implements Serializable {
    public String machineName;
    public String carNO;
    public String imei;
    public int sendType;
    public String orderName;
    public String sendTime;
    public String respTime;
    public int state;
    public String response;
    public String orderValue;
    /**
     * Same list object as in the source log, not a copy.
     */
    public List<CarOrderLog.Attachment> attachments;
    public String simNO;
    public long carId;
    public int carType;
}
