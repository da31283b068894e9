/*
 * Describes one video channel of a device: its channel number, tag, status, name, device id and
 * machine type, each behind a getter and setter that store the value as given. The playback and
 * live-view item classes each hold one of these per row.
 */
package com.valrevan.immediateposition.data.entity.video;

import com.valrevan.immediateposition.data.entity.car.Status;

public class MachineChannel {
    /**
     * Defaults to 0 until set; the setter does not check the range.
     */
    private int channelNumber;
    private String tag;
    /**
     * Comes from the car package; a new channel holds null here until setStatus is called.
     */
    private Status status;
    private String channelName;
    private String deviceId;
    private String machineType;

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }
}
