/*
 * Classifies throwables from network and location calls into user-facing messages and a known or
 * unknown flag. resolveException picks a message by type. isKnownException also treats socket
 * timeouts and unknown hosts as known, even though resolveException gives them no message of their
 * own.
 */
package com.valrevan.immediateposition.util;

import com.valrevan.immediateposition.services.NetworkError;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionUtils {

    public static final String resolveException(Throwable throwable) {

        String errMsg;

        if (throwable instanceof NetworkError) {
            errMsg = ((NetworkError) throwable).getErrMsg();

        } else if (throwable instanceof RxLocationClient.RxLocationException) {

            errMsg = RxLocationClient.RxLocationException.resolveLocationException(throwable);

        } else {

            // Falls back to the throwable's own message, which may be null; a null throwable fails
            // both instanceof checks and throws NullPointerException here.
            errMsg = throwable.getMessage();

        }


        return errMsg;

    }



    public static boolean isKnownException(Throwable throwable) {

        boolean isKnown;

        if (throwable instanceof NetworkError) {

            isKnown = true;

        } else if (throwable instanceof SocketTimeoutException) {

            isKnown = true;

        }  else if (throwable instanceof UnknownHostException) {

            isKnown = true;

        } else if (throwable instanceof RxLocationClient.RxLocationException) {

            isKnown = true;

        } else {

            isKnown = false;

        }


        return isKnown;
    }



}
