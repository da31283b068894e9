/*
 * Exposes a single count read-only; with no setter, it stays zero unless written directly.
 */
package com.valrevan.immediateposition.data.entity.message;

public class SimCardData {
    private int count;

    public int getCount() {
        return count;
    }
}
