/*
 * Turns a Throwable into display text: an ApiException gives its error message, a
 * LocationTracker.LocationException its user message, and anything else getMessage(), which can be
 * null; error itself must not be null.
 */
package com.valrevan.immediateposition.core.util.net;

import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.net.ApiException;

/**
 * 网络相关
 *
 */

public class ErrorMessages {
    public static final String getErrorMessage(Throwable error) {
        if (error instanceof ApiException) {
            return ((ApiException) error).getErrorMsg();
        } else if (error instanceof LocationTracker.LocationException) {
            return LocationTracker.LocationException.getUserMessage(error);
        }
        return error.getMessage();
    }
}
