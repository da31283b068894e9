/*
 * Pairs an int type with an imeis String. Nothing here splits, counts or validates that String,
 * and the default constructor leaves it null with type 0.
 */
package com.valrevan.immediateposition.data.event;

public class SelectDeviceEvent {
    private int type;
    private String imeis;

    public SelectDeviceEvent() {
    }

    public SelectDeviceEvent(int type, String imeis) {
        this.type = type;
        this.imeis = imeis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImeis() {
        return imeis;
    }

    public void setImeis(String imeis) {
        this.imeis = imeis;
    }
}
