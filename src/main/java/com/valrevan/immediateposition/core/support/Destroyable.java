/*
 * Contract for objects torn down through a no-argument destroy.
 */
package com.valrevan.immediateposition.core.support;

public interface Destroyable {
    void destroy();
}
