/*
 * Contract for objects that are started through a no-argument start.
 */
package com.valrevan.immediateposition.core.support;

public interface Startable {
    void start();
}
