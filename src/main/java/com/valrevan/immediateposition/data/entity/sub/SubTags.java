/*
 * Describes one sub-tag with its alarm settings, temperature, humidity and power as strings. Its
 * id, name, selection and parent flags are public fields with no accessors.
 */
package com.valrevan.immediateposition.data.entity.sub;

public class SubTags {
    /**
     * Uses the package-level LabelAlarmSwitch with its int switches and thresholds, not the nested
     * type inside SubTagsV2.
     */
    private LabelAlarmSwitch labelAlarmSwitch;
    private String temperature;
    private String humidity;
    private String power;
    public String tagId;
    public boolean isSelect;
    public long labelId;
    public String tagName;
    public boolean isParent;

    public LabelAlarmSwitch getLabelAlarmSwitch() {
        return labelAlarmSwitch;
    }

    public void setLabelAlarmSwitch(LabelAlarmSwitch labelAlarmSwitch) {
        this.labelAlarmSwitch = labelAlarmSwitch;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
