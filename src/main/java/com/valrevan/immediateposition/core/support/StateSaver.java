/*
 * Contract for objects that write their state into the given outState Bundle.
 */
package com.valrevan.immediateposition.core.support;

import android.os.Bundle;

public interface StateSaver {
    void saveState(Bundle outState);
}
