package com.valrevan.immediateposition.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The platform's JSON envelope: ret (or res) 1 means success, code and msg describe a failure,
 * data carries the payload, and the statistics endpoints add total and the ACC sums beside it.
 */
public class UResponse<T> {

    @SerializedName(value = "ret", alternate = {"res"})
    public int resultCode = -1;

    @SerializedName("code")
    public String errCode;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public T data;

    @SerializedName("total")
    public int total;

    @SerializedName("accOnCount")
    public int accOnCount;

    @SerializedName("accOnTime")
    public int accOnTime;

    @SerializedName("accOffTime")
    public int accOffTime;

    @SerializedName("dialog")
    public boolean dialog;

    public boolean isOk() {
        return resultCode == 1;
    }

    public boolean isNotEmptyMsg() {
        return message != null && !message.isEmpty();
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
