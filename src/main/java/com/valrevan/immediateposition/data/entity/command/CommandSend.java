/*
 * Result of sending a command: whether the device was online, plus a serial number text.
 */
package com.valrevan.immediateposition.data.entity.command;

public class CommandSend {
    private boolean online;
    private String serNO;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getSerNO() {
        return serNO;
    }

    public void setSerNO(String serNO) {
        this.serNO = serNO;
    }
}
