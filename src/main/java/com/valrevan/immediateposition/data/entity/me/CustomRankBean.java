package com.valrevan.immediateposition.data.entity.me;

public class CustomRankBean {
    private String name;
    private String value1;

    public CustomRankBean() {
    }

    public CustomRankBean(String name, String value1) {
        this.name = name;
        this.value1 = value1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
