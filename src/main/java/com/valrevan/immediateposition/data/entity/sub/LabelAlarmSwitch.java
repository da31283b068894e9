package com.valrevan.immediateposition.data.entity.sub;

/**
 * A tag's temperature alarm settings: low and high switches (1 on, 0 off), thresholds in
 * hundredths of a degree, and the buffer time between alarms.
 */
public class LabelAlarmSwitch {
    public int isOpenLow;
    public int isOpenHigh;
    public Integer valueLow;
    public Integer valueHigh;
    public Long bufferTime;
}
