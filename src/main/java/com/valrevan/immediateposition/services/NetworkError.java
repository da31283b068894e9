/*
 * Exception carrying a server error code and message, with a static helper that reads the code
 * from any Throwable.
 */
package com.valrevan.immediateposition.services;

public class NetworkError extends Exception {

    private int errCode;
    private String errMsg;

    public NetworkError(int errCode, String errorMessage) {
        // For code 7 and message denied, the text reads errCode: 7 errMsg: denied.
        super("errCode: " + errCode + " errMsg: " + errorMessage);
        this.errCode = errCode;
        this.errMsg = errorMessage;
    }

    /**
     * Any other throwable, null included, yields -1.
     */
    public static int getErrCode(Throwable e) {
        if (e instanceof NetworkError)
            return ((NetworkError) e).errCode;
        return -1;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "NetworkError{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
