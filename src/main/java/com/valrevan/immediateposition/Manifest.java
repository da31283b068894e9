/*
 * Holds the app's custom push-receive permission name as a constant.
 */
package com.valrevan.immediateposition;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.valrevan.immediateposition.permission.MIPUSH_RECEIVE";
    }
}
