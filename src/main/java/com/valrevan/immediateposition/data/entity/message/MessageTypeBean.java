/*
 * Pairs a name with an int value1; the empty constructor leaves name null and value1 zero, and the
 * other constructor sets both.
 */
package com.valrevan.immediateposition.data.entity.message;

public class MessageTypeBean {
    private String name;
    private int value1;

    public MessageTypeBean() {
    }

    public MessageTypeBean(String name, int value1) {
        this.name = name;
        this.value1 = value1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }
}
