/*
 * Contract for objects that are cleared through a no-argument clear2.
 */
package com.valrevan.immediateposition.core.support;

public interface Clearable {
    void clear2();
}
