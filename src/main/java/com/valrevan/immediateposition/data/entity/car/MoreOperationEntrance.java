package com.valrevan.immediateposition.data.entity.car;

public class MoreOperationEntrance {
    private int iconId;
    private String nameId;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }
}
