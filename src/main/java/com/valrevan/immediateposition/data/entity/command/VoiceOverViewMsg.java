package com.valrevan.immediateposition.data.entity.command;

public class VoiceOverViewMsg {
    public boolean isChoose;
    public String voiceMsg;
    public int unReadCount;
    public String updateTime;
}
