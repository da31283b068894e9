/*
 * Contract for objects that are stopped through a no-argument stop.
 */
package com.valrevan.immediateposition.core.support;

public interface Stoppable {
    void stop();
}
