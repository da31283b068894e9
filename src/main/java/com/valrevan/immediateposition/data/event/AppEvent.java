/*
 * Carries a public integer type set by the constructor, plus content text that only setContent
 * fills.
 */
package com.valrevan.immediateposition.data.event;

public class AppEvent {
    private String content;
    public int type;

    public AppEvent() {
    }

    public AppEvent(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
