package com.valrevan.immediateposition.net;

/**
 * A platform answer that is not ok: its result code and message.
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String errorMsg;

    public ApiException(String code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
