/*
 * Serializable log entry for one command sent to a device: its name and value, machine and car
 * ids, send and response times and texts, state, send type and attachments. toRecord copies it
 * into a Record for display, and Attachment carries one url with two coordinate pairs.
 */
package com.valrevan.immediateposition.data.entity.command;

import java.io.Serializable;
import java.util.List;

public class CarOrderLog implements Serializable {
    private String orderName;
    private String machineName;
    private String sendTime;
    /**
     * state and sendType are plain ints copied unchanged into the Record.
     */
    private int state;
    private int sendType;
    private String carNO;
    private String imei;
    private String respTime;
    private String response;
    private String orderValue;
    /**
     * Attachments, if any; may be null, and the getter and setter hand over the list object
     * itself, not a copy.
     */
    private List<CarOrderLog.Attachment> attachments;
    private String simNO;
    /**
     * carId is a number here but a string in Attachment.
     */
    private long carId;
    /**
     * Not copied by toRecord, so a Record never carries it.
     */
    private int attachmentStatus;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getCarNO() {
        return carNO;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getRespTime() {
        return respTime;
    }

    public void setRespTime(String respTime) {
        this.respTime = respTime;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public List<CarOrderLog.Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<CarOrderLog.Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getSimNO() {
        return simNO;
    }

    public void setSimNO(String simNO) {
        this.simNO = simNO;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public int getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    /** The Record that the command detail screen receives. */
    public Record toRecord() {
        // Copies thirteen fields one by one into a new Record; attachmentStatus is left out and
        // record.carType keeps its default of 0.
        Record record = new Record();
        record.machineName = machineName;
        record.carNO = carNO;
        record.imei = imei;
        record.sendType = sendType;
        record.orderName = orderName;
        record.sendTime = sendTime;
        record.respTime = respTime;
        record.state = state;
        record.response = response;
        record.orderValue = orderValue;
        // The attachments list is shared, so a change to it through the log also shows in the
        // Record and the other way round.
        record.attachments = attachments;
        record.simNO = simNO;
        record.carId = carId;
        return record;
    }

    /**
     * Serializable because CarOrderLog and Record both hold lists of it and are Serializable
     * themselves. carId has a setter but no getter; the other five fields have getters only.
     */
    public static class Attachment implements Serializable {
        private String url;
        private double lat;
        private double lon;
        private double latc;
        private double lonc;
        private String carId;

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getUrl() {
            return url;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public double getLatc() {
            return latc;
        }

        public double getLonc() {
            return lonc;
        }
    }
}
