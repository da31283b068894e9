/*
 * Holds a device's sub-tag list as a raw List, so its element type is not checked, together with
 * the label total as a string. The list is both a public field and reachable through its
 * accessors.
 */
package com.valrevan.immediateposition.data.entity.sub;

import java.util.List;

public class SubTagsMainDevice {
    public List labelList;
    private String labelTotal;

    public List getLabelList() {
        return labelList;
    }

    public void setLabelList(List labelList) {
        this.labelList = labelList;
    }

    public String getLabelTotal() {
        return labelTotal;
    }

    public void setLabelTotal(String labelTotal) {
        this.labelTotal = labelTotal;
    }
}
