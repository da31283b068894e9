/*
 * Plain value holding a number and a fake flag, made empty with zero and false or filled by the
 * two-argument constructor.
 */
package com.valrevan.immediateposition.data.entity.car;

public class MPListData {
    private int num;
    private boolean fake;

    public MPListData() {
    }

    public MPListData(int num, boolean fake) {
        this.num = num;
        this.fake = fake;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }
}
