package com.valrevan.immediateposition.data.entity;

public class SaleParams {
    public String imei;
    public String targetUserId;
}
