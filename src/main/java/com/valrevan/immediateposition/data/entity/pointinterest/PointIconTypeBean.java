/*
 * One selectable point-of-interest icon: its type code, its icon resource id and whether it is
 * currently clicked.
 */
package com.valrevan.immediateposition.data.entity.pointinterest;

public class PointIconTypeBean {
    private int iconType;
    private boolean clicked;
    private int iconRes;

    public PointIconTypeBean() {
    }

    /**
     * The argument order is iconType, iconRes, clicked, which differs from the field order;
     * swapping the two int arguments compiles silently.
     */
    public PointIconTypeBean(int iconType, int iconRes, boolean clicked) {
        this.iconType = iconType;
        this.iconRes = iconRes;
        this.clicked = clicked;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
