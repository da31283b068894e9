package com.valrevan.immediateposition.data.entity;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * What a view-model hands to its screen for one request: the payload and the envelope's totals
 * on success, or the message, error code and dialog of a failure.
 */
public class Result<T> {

    private final boolean ok;
    public T data;
    public int total;
    public int accOnCount;
    public int accOnTime;
    public int accOffTime;
    public String message;
    public String errorCode;
    public boolean dialog;

    private Result(boolean ok, T data, String message) {
        this.ok = ok;
        this.data = data;
        this.message = message;
    }

    public static <T> Result<T> onSuccess(T data, int total, int accOnCount, int accOnTime, int accOffTime) {
        Result<T> result = new Result<>(true, data, null);
        result.total = total;
        result.accOnCount = accOnCount;
        result.accOnTime = accOnTime;
        result.accOffTime = accOffTime;
        return result;
    }

    public static <T> Result<T> onFailure(String message, T data) {
        return new Result<>(false, data, message);
    }

    public static <T> Result<T> onFailure(String message, T data, String errorCode, boolean dialog) {
        Result<T> result = new Result<>(false, data, message);
        result.errorCode = errorCode;
        result.dialog = dialog;
        return result;
    }

    public boolean isOk() {
        return ok;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** Shows the failure's message, if there is one, as a short toast. */
    public void showMsg() {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
