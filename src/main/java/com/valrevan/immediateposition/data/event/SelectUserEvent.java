/*
 * Pairs a selected ChildStruc with a String named value1. Both are stored as given without checks,
 * and both are null after the default constructor.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.custom.ChildStruc;

public class SelectUserEvent {
    private ChildStruc selectChildStruc;
    private String value1;

    public SelectUserEvent() {
    }

    /**
     * The ChildStruc reference is kept rather than copied, so later changes to that object show
     * here.
     */
    public SelectUserEvent(ChildStruc selectChildStruc, String value1) {
        this.selectChildStruc = selectChildStruc;
        this.value1 = value1;
    }

    public ChildStruc getSelectChildStruc() {
        return selectChildStruc;
    }

    public void setSelectChildStruc(ChildStruc selectChildStruc) {
        this.selectChildStruc = selectChildStruc;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
