/*
 * Holds a device name, a SIM number and an expiry time, all as strings with getters and setters.
 */
package com.valrevan.immediateposition.data.entity.message;

public class SimCard {
    private String machineName;
    private String simNo;
    /**
     * expireTime is kept as text; parse it before comparing, since string order need not match
     * date order.
     */
    private String expireTime;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
