/*
 * Pairs an int tag with a content string; the two-argument constructor sets both, and the empty
 * one leaves 0 and null.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class MonitorCarInfoStatus {
    private int tag;
    private String content;

    public MonitorCarInfoStatus() {
    }

    public MonitorCarInfoStatus(int tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
