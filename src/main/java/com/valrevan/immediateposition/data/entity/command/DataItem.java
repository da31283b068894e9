/*
 * Selectable option with a value and display text; getCheck and isCheck read the same flag, which
 * stays false until setCheck(true).
 */
package com.valrevan.immediateposition.data.entity.command;

public class DataItem {
    private boolean check;
    private String value;
    private String displayName;

    public boolean getCheck() {
        return check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
