/*
 * Holds one voice message with its unread count, update time and selection flag.
 */
package com.valrevan.immediateposition.data.entity.command;

public class VoiceOverViewMsg {
    public boolean isChoose;
    public VoiceMsgDetail voiceMsg;
    public int unReadCount;
    public String updateTime;
}
