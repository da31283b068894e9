/*
 * Carries one remark string in two fields, remark and toString.
 */
package com.valrevan.immediateposition.data.event;

public class RemarkEditEvent {
    private String remark;
    private String toString;

    public RemarkEditEvent() {
    }

    /**
     * The argument fills both fields. The field named toString is separate from Object.toString(),
     * which this class does not override.
     */
    public RemarkEditEvent(String toString) {
        this.toString = toString;
        this.remark = toString;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToString() {
        return toString;
    }

    public void setToString(String toString) {
        this.toString = toString;
    }
}
