/*
 * Holds six public string fields (day time, two ids, places, an arrow flag and a type), with no
 * methods.
 */
package com.valrevan.immediateposition.data.entity.voice;

public class VoiceDateBean {
    public String dayTime;
    public String voiceMessageId;
    public String voiceId;
    public String places;
    public String isArrow;
    public String type;
}
