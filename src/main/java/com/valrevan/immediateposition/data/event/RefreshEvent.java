/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.valrevan.immediateposition.data.event;

public class RefreshEvent {

}
