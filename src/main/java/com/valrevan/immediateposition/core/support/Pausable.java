/*
 * Contract for objects that are paused through a no-argument pause.
 */
package com.valrevan.immediateposition.core.support;

public interface Pausable {
    void pause();
}
