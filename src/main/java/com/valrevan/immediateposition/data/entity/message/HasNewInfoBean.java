package com.valrevan.immediateposition.data.entity.message;

public class HasNewInfoBean {
    private int ret;
    private String data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class DataBean {

    }
}
