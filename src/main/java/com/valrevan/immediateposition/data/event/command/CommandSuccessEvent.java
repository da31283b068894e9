/*
 * Empty class with no fields; only its type is signalled.
 */
package com.valrevan.immediateposition.data.event.command;

public class CommandSuccessEvent {

}
