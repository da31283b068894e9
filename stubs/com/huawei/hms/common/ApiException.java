// Stand-in for Huawei HMS Core SDK (com.huawei.hms.common.ApiException): the failure of an HMS call.
package com.huawei.hms.common;

/** Thrown when an HMS service call fails. */
public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
