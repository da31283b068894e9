/*
 * A PushMessageEvent that also keeps its message and parameter in its own fields, msg and paramA.
 */
package com.valrevan.immediateposition.data.event;

public class TabSwitchEvent extends PushMessageEvent {
    private String msg;
    private String paramA;

    public TabSwitchEvent() {
    }

    /**
     * Also copies msg into the inherited type and paramA into param, so code handling it as a
     * PushMessageEvent reads the same values. The setters below change only msg or paramA.
     */
    public TabSwitchEvent(String msg, String paramA) {
        this.msg = msg;
        this.paramA = paramA;
        this.type = msg;
        this.param = paramA;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getParamA() {
        return paramA;
    }

    public void setParamA(String paramA) {
        this.paramA = paramA;
    }
}
