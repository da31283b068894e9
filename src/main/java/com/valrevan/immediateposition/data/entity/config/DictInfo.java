/*
 * Carries one configurable dictionary entry: a string value, several descriptive text fields, a
 * checked flag and sensor-related strings. Being Serializable, the whole object can travel through
 * Java serialization. Most fields are private behind getter/setter pairs, while valueExample,
 * iconUrl, versionControl and id are public and read directly.
 */
package com.valrevan.immediateposition.data.entity.config;

import java.io.Serializable;

public class DictInfo implements Serializable {
    private String value;
    /**
     * Title, subtitle and bottom content are held as longs, unlike the String text fields, so
     * their getters return numbers rather than text.
     */
    private long title;
    private long subTitle;
    private long bottomContent;
    private String openSensor;
    private String fieldDesc;
    private String content;
    /**
     * Changed only through setChecked, so every holder of the same instance sees the new state.
     */
    private boolean checked;
    private String fieldName;
    private String sensor;
    /**
     * Readable through isConfigNull but with no setter here, so it stays at its default false
     * unless filled by deserialization or reflection.
     */
    private boolean configNull;
    /**
     * These four public fields have no accessors; callers read and write them directly.
     */
    public String valueExample;
    public String iconUrl;
    public boolean versionControl;
    public long id;

    public boolean isConfigNull() {
        return configNull;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTitle() {
        return title;
    }

    public void setTitle(long title) {
        this.title = title;
    }

    public long getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(long subTitle) {
        this.subTitle = subTitle;
    }

    public long getBottomContent() {
        return bottomContent;
    }

    public void setBottomContent(long bottomContent) {
        this.bottomContent = bottomContent;
    }

    public String getOpenSensor() {
        return openSensor;
    }

    public void setOpenSensor(String openSensor) {
        this.openSensor = openSensor;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }
}
