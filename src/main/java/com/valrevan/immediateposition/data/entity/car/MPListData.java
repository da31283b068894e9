package com.valrevan.immediateposition.data.entity.car;

public class MPListData {
    private double num;
    private boolean fake;
    private int value;

    public MPListData() {
    }

    public MPListData(int value, boolean fake) {
        this.value = value;
        this.fake = fake;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
