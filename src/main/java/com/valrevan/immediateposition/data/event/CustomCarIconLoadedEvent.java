/*
 * Carries one icon link that only setUrl fills; no constructor takes it.
 */
package com.valrevan.immediateposition.data.event;

public class CustomCarIconLoadedEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
