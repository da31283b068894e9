/*
 * One capture photo row that can also act as a date-style section header in a sectioned list.
 * isHeader decides which role the adapter gives it, and select tracks whether the row is chosen.
 * All fields are Strings, booleans or doubles, so default Java serialization can write the whole
 * object.
 */
package com.valrevan.immediateposition.data.entity.statistics;

import com.chad.library.adapter.base.entity.SectionEntity;
import java.io.Serializable;

/**
 * SectionEntity makes the adapter ask isHeader; Serializable lets the object be written as a byte
 * stream, for example into an Intent extra.
 */
public class CaptureStatistic implements SectionEntity, Serializable {
    private String title;
    private String createTime;
    /**
     * When true, the row shows as a section header.
     */
    private boolean header;
    private String attachmentId;
    private boolean select;
    private String url;
    private String address;
    /**
     * Primitive doubles default to 0.0 when unset.
     */
    private double lat;
    private double lon;
    private double latc;
    private double lonc;
    private String machineName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the header flag set by setHeader; it is false by default, so a row counts as an item
     * unless marked.
     */
    @Override
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    /**
     * Same value as isSelect; both getters read the one select field.
     */
    public boolean getSelect() {
        return select;
    }

    /**
     * Same value as getSelect.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLatc() {
        return latc;
    }

    public void setLatc(double latc) {
        this.latc = latc;
    }

    public double getLonc() {
        return lonc;
    }

    public void setLonc(double lonc) {
        this.lonc = lonc;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }
}
