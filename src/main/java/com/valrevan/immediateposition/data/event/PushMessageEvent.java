/*
 * Two public String fields, type and param, which TabSwitchEvent fills from its constructor.
 */
package com.valrevan.immediateposition.data.event;

public class PushMessageEvent {
    public String type;
    public String param;
}
