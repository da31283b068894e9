/*
 * Public-field holder for one voice recording: its times, IMEI, state, id, duration text and url.
 */
package com.valrevan.immediateposition.data.entity.command;

public class Voice {
    public String recTime;
    public String imei;
    public int state;
    public String voiceId;
    public String duration;
    public String url;
}
