/*
 * Carries a type code, a text of IMEIs and a ChildStruc; the two-argument constructor fills only
 * the first two, leaving childStruc null until setChildStruc is called.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.custom.ChildStruc;

public class ImeiEvent {
    private int type;
    private String imeis;
    private ChildStruc childStruc;

    public ImeiEvent() {
    }

    public ImeiEvent(int type, String imeis) {
        this.type = type;
        this.imeis = imeis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImeis() {
        return imeis;
    }

    public void setImeis(String imeis) {
        this.imeis = imeis;
    }

    public ChildStruc getChildStruc() {
        return childStruc;
    }

    public void setChildStruc(ChildStruc childStruc) {
        this.childStruc = childStruc;
    }

    /** The picked IMEIs, the same text as getImeis(). */
    public String getImei() {
        // Reads the same field as getImeis, so both names return identical text.
        return imeis;
    }
}
