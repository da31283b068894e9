/*
 * Contract for objects resumed through a no-argument resume call.
 */
package com.valrevan.immediateposition.core.support;

public interface Resumable {
    void resume();
}
