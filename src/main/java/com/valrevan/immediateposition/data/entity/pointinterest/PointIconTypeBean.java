package com.valrevan.immediateposition.data.entity.pointinterest;

public class PointIconTypeBean {
    private int iconType;
    private boolean clicked;
    private String ic_poi_arrive;

    public PointIconTypeBean() {
    }

    public PointIconTypeBean(int iconType, String ic_poi_arrive, boolean clicked) {
        this.iconType = iconType;
        this.ic_poi_arrive = ic_poi_arrive;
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

    public String getIc_poi_arrive() {
        return ic_poi_arrive;
    }

    public void setIc_poi_arrive(String ic_poi_arrive) {
        this.ic_poi_arrive = ic_poi_arrive;
    }
}
