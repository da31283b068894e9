/*
 * Query parameters for voice records; every field, including pageSize, is text.
 */
package com.valrevan.immediateposition.data.entity.params;

public class AutoVoiceParamBean {
    public String carId;
    public String startTime;
    public String endTime;
    public String pageSize;
    public String queryDirection;
    public String voiceId;
}
