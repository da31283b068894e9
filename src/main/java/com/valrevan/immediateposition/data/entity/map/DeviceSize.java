/*
 * Counts devices in two parallel forms: int totals for all, online, offline and unuse, and string
 * counts for all, online, offline and unactivated devices. Each constructor with arguments fills
 * one form and leaves the other at its defaults. The one exception is that the string constructor
 * also sets the int all.
 */
package com.valrevan.immediateposition.data.entity.map;

public class DeviceSize {
    private int all;
    private int offline;
    private int online;
    private int unuse;
    private String allCount;
    private String onlineCount;
    private String offlineCount;
    private String unActiveCount;

    public DeviceSize() {
    }

    /**
     * Here online, offline and unuse stay 0. Readers of such an instance should use the string
     * counts, apart from getAll.
     */
    public DeviceSize(String allCount, String onlineCount, String offlineCount, String unActiveCount, int all) {
        this.allCount = allCount;
        this.onlineCount = onlineCount;
        this.offlineCount = offlineCount;
        this.unActiveCount = unActiveCount;
        this.all = all;
    }

    /**
     * Here every string count stays null.
     */
    public DeviceSize(int all, int online, int offline, int unuse) {
        this.all = all;
        this.online = online;
        this.offline = offline;
        this.unuse = unuse;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getUnuse() {
        return unuse;
    }

    public void setUnuse(int unuse) {
        this.unuse = unuse;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(String offlineCount) {
        this.offlineCount = offlineCount;
    }

    public String getUnActiveCount() {
        return unActiveCount;
    }

    public void setUnActiveCount(String unActiveCount) {
        this.unActiveCount = unActiveCount;
    }
}
