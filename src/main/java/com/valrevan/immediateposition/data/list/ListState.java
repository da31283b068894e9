package com.valrevan.immediateposition.data.list;

/**
 * State of the user search list that outlives its screen: whether it shows the recently picked
 * users instead of search results.
 */
public class ListState {

    private static final ListState instance = new ListState();

    public boolean showingRecent;

    public static ListState getInstance() {
        return instance;
    }
}
