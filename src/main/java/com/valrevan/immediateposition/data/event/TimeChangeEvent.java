package com.valrevan.immediateposition.data.event;

public class TimeChangeEvent {
    private String first;
    private String second;

    public TimeChangeEvent() {
    }

    public TimeChangeEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
