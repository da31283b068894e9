/*
 * Carries one icon link as a string, null when built with the empty constructor.
 */
package com.valrevan.immediateposition.data.event;

public class CarIconLoadedEvent {
    private String url;

    public CarIconLoadedEvent() {
    }

    public CarIconLoadedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
