/*
 * Pairs a tag String with a ChildStruc. With only the implicit constructor, both stay null until
 * their setters are called.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.custom.ChildStruc;

public class UserSelectedEvent {
    private String tag;
    private ChildStruc childStruc;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ChildStruc getChildStruc() {
        return childStruc;
    }

    public void setChildStruc(ChildStruc childStruc) {
        this.childStruc = childStruc;
    }
}
