/*
 * Result of a tag import: an online flag and the list of failed items, each read-only here.
 */
package com.valrevan.immediateposition.data.entity.sub;

import java.util.List;

public class ImportItem {
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean online;
    private List<FailItem> failList;

    public Boolean getOnline() {
        return online;
    }

    public List<FailItem> getFailList() {
        return failList;
    }
}
