/*
 * Describes one sub-tag with its name, ids, selection and parent flags, remote control state,
 * power, a delete permission flag and a result string. It also holds a nested alarm switch with
 * temperature and humidity settings. showTagId gives lists a non-null id. The nested class
 * converts alarm durations between the minutes a caller enters and the seconds it stores.
 */
package com.valrevan.immediateposition.data.entity.sub;

public class SubTagsV2 {
    private String tagName;
    private boolean select;
    private long labelId;
    private boolean parent;
    private int remoteControlState;
    private int power;
    private String tagId;
    /**
     * Refers to the nested LabelAlarmSwitch below, which has different fields from the top-level
     * LabelAlarmSwitch used by SubTags.
     */
    private SubTagsV2.LabelAlarmSwitch labelAlarmSwitch;
    private boolean allowDel;
    private String subTagsResult;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public int getRemoteControlState() {
        return remoteControlState;
    }

    public void setRemoteControlState(int remoteControlState) {
        this.remoteControlState = remoteControlState;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public SubTagsV2.LabelAlarmSwitch getLabelAlarmSwitch() {
        return labelAlarmSwitch;
    }

    public void setLabelAlarmSwitch(SubTagsV2.LabelAlarmSwitch labelAlarmSwitch) {
        this.labelAlarmSwitch = labelAlarmSwitch;
    }

    public boolean isAllowDel() {
        return allowDel;
    }

    public void setAllowDel(boolean allowDel) {
        this.allowDel = allowDel;
    }

    public String getSubTagsResult() {
        return subTagsResult;
    }

    public void setSubTagsResult(String subTagsResult) {
        this.subTagsResult = subTagsResult;
    }

    /** The tag id as the lists show it. */
    public String showTagId() {
        // A null tagId is shown as an empty string, so callers can display or concatenate the
        // result without a null check.
        return tagId == null ? "" : tagId;
    }

    /**
     * Keeps on/off flags as ints, high and low thresholds as ints, and durations as nullable Longs
     * for temperature and humidity. The minute-based setters and show methods convert to and from
     * the stored seconds.
     */
    public static class LabelAlarmSwitch {
        /**
         * Null means no duration was ever set; the show methods turn that into 0.
         */
        private Long temperatureDuration;
        private Long humidityDuration;
        private int temperatureOpen;
        private int humidityOpen;
        private int temperatureHighValue;
        private int temperatureLowValue;
        private int humidityHighValue;
        private int humidityLowValue;

        public Long getTemperatureDuration() {
            return temperatureDuration;
        }

        /**
         * Stores the value as given, with no conversion. Calling this with 300 and calling
         * setTempDuration(5) leave the same state, so the caller must know which unit each setter
         * takes.
         */
        public void setTemperatureDuration(Long temperatureDuration) {
            this.temperatureDuration = temperatureDuration;
        }

        /**
         * Returns the raw stored seconds; for minutes use showHumidityDuration.
         */
        public Long getHumidityDuration() {
            return humidityDuration;
        }

        public int getTemperatureOpen() {
            return temperatureOpen;
        }

        /**
         * The open flags default to 0 when never set.
         */
        public void setTemperatureOpen(int temperatureOpen) {
            this.temperatureOpen = temperatureOpen;
        }

        public int getHumidityOpen() {
            return humidityOpen;
        }

        public void setHumidityOpen(int humidityOpen) {
            this.humidityOpen = humidityOpen;
        }

        public int getTemperatureHighValue() {
            return temperatureHighValue;
        }

        public void setTemperatureHighValue(int temperatureHighValue) {
            this.temperatureHighValue = temperatureHighValue;
        }

        public int getTemperatureLowValue() {
            return temperatureLowValue;
        }

        public void setTemperatureLowValue(int temperatureLowValue) {
            this.temperatureLowValue = temperatureLowValue;
        }

        public int getHumidityHighValue() {
            return humidityHighValue;
        }

        public void setHumidityHighValue(int humidityHighValue) {
            this.humidityHighValue = humidityHighValue;
        }

        public int getHumidityLowValue() {
            return humidityLowValue;
        }

        public void setHumidityLowValue(int humidityLowValue) {
            this.humidityLowValue = humidityLowValue;
        }

        /** Stores a duration entered in minutes as the seconds the platform keeps. */
        public void setTempDuration(long minutes) {
            // The value is multiplied by 60 in long arithmetic. For example, setTempDuration(5)
            // stores 300, and showTempDuration then returns 5.
            this.temperatureDuration = minutes * 60;
        }

        public long showTempDuration() {
            // Integer division drops any remainder. A raw value of 90 set through
            // setTemperatureDuration shows as 1 minute, and null shows as 0.
            return temperatureDuration == null ? 0 : temperatureDuration / 60;
        }

        public void setHumidityDuration(long minutes) {
            // This is the only setter for humidityDuration, so the humidity value always arrives
            // in minutes. For example, 10 stores 600.
            this.humidityDuration = minutes * 60;
        }

        public long showHumidityDuration() {
            // Returns whole minutes from the stored seconds. For example, 600 gives 10, 59 gives 0
            // and null gives 0.
            return humidityDuration == null ? 0 : humidityDuration / 60;
        }
    }
}
