/*
 * Declares an empty class, so an instance carries nothing beyond its type.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class ScrollEvent {

}
