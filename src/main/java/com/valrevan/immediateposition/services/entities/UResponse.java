package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

/**
 * @param <T> The generic data type used for data's accession.
 */
public class UResponse<T> {

    /**
     * result code.
     */
    @SerializedName(value = "ret", alternate = {"res"})
    private int resultCode = -1;

    /**
     * error code.
     */
    @SerializedName(value = "code")
    private int errCode;

    /**
     * message description
     */
    @SerializedName(value = "msg")
    private String message;

    /**
     * The data
     */
    @SerializedName(value = "data")
    private T data;


    /**
     * Returns -1 when the body has neither "ret" nor "res", because Gson keeps field initializers
     * when a no-arg constructor exists.
     */
    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Returns 0 when "code" is absent. RawNetworkMapper treats -1002 as a lost login.
     */
    public int getErrCode() {
        return errCode;
    }

}
