/*
 * Holds one public, mutable String type that callers write directly.
 */
package com.valrevan.immediateposition.data.event;

public class PushJumpEvent {
    public String type;
}
