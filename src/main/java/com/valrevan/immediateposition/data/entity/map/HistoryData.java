/*
 * Groups three History points with a string, an osmdroid Marker and an int index into one record
 * with accessors.
 */
package com.valrevan.immediateposition.data.entity.map;

import org.osmdroid.views.overlay.Marker;

public class HistoryData {
    private History first;
    private History second;
    private History third;
    private String value3;
    /**
     * An osmdroid overlay object, set only through setMarker and never by a constructor. This
     * class, unlike History, does not implement Serializable.
     */
    private Marker marker;
    private int index;

    public HistoryData() {
    }

    /**
     * Leaves marker null and index 0 until their setters are called.
     */
    public HistoryData(History first, History second, History third, String value3) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.value3 = value3;
    }

    public History getFirst() {
        return first;
    }

    public void setFirst(History first) {
        this.first = first;
    }

    public History getSecond() {
        return second;
    }

    public void setSecond(History second) {
        this.second = second;
    }

    public History getThird() {
        return third;
    }

    public void setThird(History third) {
        this.third = third;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
