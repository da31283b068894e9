// Stand-in for vivo push SDK (com.vivo.push.util.VivoPushException): the failure of a push set-up call.
package com.vivo.push.util;

/** Thrown when the push client cannot be set up. */
public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
