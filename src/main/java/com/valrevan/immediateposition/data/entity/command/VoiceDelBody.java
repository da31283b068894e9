/*
 * Request body naming a car and the message and voice ids to delete; both id lists start empty.
 */
package com.valrevan.immediateposition.data.entity.command;

import java.util.ArrayList;
import java.util.List;

public class VoiceDelBody {
    private String carId;
    private List<String> messageIds = new ArrayList<>();
    private List<String> voiceIds = new ArrayList<>();

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
    }

    public List<String> getVoiceIds() {
        return voiceIds;
    }

    public void setVoiceIds(List<String> voiceIds) {
        this.voiceIds = voiceIds;
    }

    /**
     * Empties the current list in place, so a list handed in through setMessageIds is emptied too;
     * a null list is left alone.
     */
    public void clearMessageIds() {
        if (messageIds != null) messageIds.clear();
    }

    /**
     * Same rule for the voice ids.
     */
    public void clearVoiceIds() {
        if (voiceIds != null) voiceIds.clear();
    }
}
