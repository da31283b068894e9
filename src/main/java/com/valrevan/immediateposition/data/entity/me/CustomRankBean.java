/*
 * Pairs an index string with a name; the two-argument constructor stores both as given, and the
 * empty one leaves both null until the setters run.
 */
package com.valrevan.immediateposition.data.entity.me;

public class CustomRankBean {
    private String index;
    private String name;

    public CustomRankBean() {
    }

    public CustomRankBean(String index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
