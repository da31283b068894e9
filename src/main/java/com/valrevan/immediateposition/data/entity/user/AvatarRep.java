package com.valrevan.immediateposition.data.entity.user;

public class AvatarRep {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
