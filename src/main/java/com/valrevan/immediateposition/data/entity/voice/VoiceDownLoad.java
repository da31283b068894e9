/*
 * Describes one voice download task: its name, id and status, the device and car it belongs to,
 * the recorded time span, links to the files, and the progress and total length. Every field is
 * private behind a getter and setter that store the value as given, with no checks and no copies.
 */
package com.valrevan.immediateposition.data.entity.voice;

import java.util.List;

public class VoiceDownLoad {
    /**
     * setVoices keeps the caller's list itself, so later changes to that list show through
     * getVoices.
     */
    private List<String> voices;
    private String taskName;
    private String id;
    private String taskStatus;
    private String url;
    private String machineName;
    private String carId;
    /**
     * Kept as text rather than a number, so callers must parse it before any arithmetic.
     */
    private String remainingDays;
    /**
     * Start and end times are plain strings; the class neither parses them nor checks that start
     * comes before end.
     */
    private String voiceStartTime;
    private String voiceEndTime;
    /**
     * A long, so lengths past the int range still fit; 0 until set.
     */
    private long totalLen;
    /**
     * Stored as given with no range check; 0 until set.
     */
    private int progress;
    private String createTime;
    /**
     * voiceUrl and voiceConvertUrl are set separately; the class never derives one from the other.
     */
    private String voiceUrl;
    private String voiceConvertUrl;

    public List<String> getVoices() {
        return voices;
    }

    public void setVoices(List<String> voices) {
        this.voices = voices;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getVoiceStartTime() {
        return voiceStartTime;
    }

    public void setVoiceStartTime(String voiceStartTime) {
        this.voiceStartTime = voiceStartTime;
    }

    public String getVoiceEndTime() {
        return voiceEndTime;
    }

    public void setVoiceEndTime(String voiceEndTime) {
        this.voiceEndTime = voiceEndTime;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceConvertUrl() {
        return voiceConvertUrl;
    }

    public void setVoiceConvertUrl(String voiceConvertUrl) {
        this.voiceConvertUrl = voiceConvertUrl;
    }
}
