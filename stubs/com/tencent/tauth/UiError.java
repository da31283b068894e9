// Stand-in for QQ Open SDK (com.tencent.tauth.UiError): the error that a QQ share reports.
package com.tencent.tauth;

/** Why a share request failed. */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
