/*
 * Holds four strings: machineName, imei and two usage figures, freeDataUsage and payDataUsage. All
 * are kept as text, with no unit or parsing here.
 */
package com.valrevan.immediateposition.data.entity.message;

public class BandWidthBean {
    private String machineName;
    private String imei;
    private String freeDataUsage;
    private String payDataUsage;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * Returned as stored; no format check is made on it.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFreeDataUsage() {
        return freeDataUsage;
    }

    public void setFreeDataUsage(String freeDataUsage) {
        this.freeDataUsage = freeDataUsage;
    }

    public String getPayDataUsage() {
        return payDataUsage;
    }

    public void setPayDataUsage(String payDataUsage) {
        this.payDataUsage = payDataUsage;
    }
}
