/*
 * Pairs two int values, value0 and value1, with a constructor, getters and setters; TransferBody
 * carries a list of these pairs.
 */
package com.valrevan.immediateposition.data.entity.asset;

public class CardElement {
    private int value0;
    private int value1;

    /**
     * Leaves both values at 0.
     */
    public CardElement() {
    }

    public CardElement(int value0, int value1) {
        this.value0 = value0;
        this.value1 = value1;
    }

    public int getValue0() {
        return value0;
    }

    public void setValue0(int value0) {
        this.value0 = value0;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }
}
