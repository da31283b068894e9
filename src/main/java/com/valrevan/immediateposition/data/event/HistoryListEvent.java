/*
 * Carries an ArrayList of History entries; the constructor and setter keep the given list itself,
 * and the empty constructor leaves it null.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.map.History;
import java.util.ArrayList;

public class HistoryListEvent {
    private ArrayList<History> historyList;

    public HistoryListEvent() {
    }

    public HistoryListEvent(ArrayList<History> historyList) {
        this.historyList = historyList;
    }

    public ArrayList<History> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<History> historyList) {
        this.historyList = historyList;
    }
}
