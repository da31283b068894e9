/*
 * Pairs an icon id with a name id in a mutable bean; both stay zero until their setters are
 * called.
 */
package com.valrevan.immediateposition.data.entity.car;

public class MoreOperationEntrance {
    private int iconId;
    private int nameId;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }
}
