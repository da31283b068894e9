package com.valrevan.immediateposition.data.entity.motorcade;

import java.util.ArrayList;
import java.util.List;

/**
 * One status tab of the fleet home page (types 0-7) and its car count; tabs are equal when their types are.
 * The tab labels and icons (name, resId) are not set here: the code gives no mapping from type to label.
 */
public class CarHomeTab {
    private int type;
    private String carCount;
    private String name;
    private int resId;

    public CarHomeTab() {
    }

    public CarHomeTab(int type, String carCount) {
        this.type = type;
        this.carCount = carCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /** The eight tabs in page order, each with a count of "0" until the platform answers. */
    public static List<CarHomeTab> getHomeTabList() {
        List<CarHomeTab> tabs = new ArrayList<>();
        for (int type = 0; type < 8; type++) {
            tabs.add(new CarHomeTab(type, "0"));
        }
        return tabs;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CarHomeTab && ((CarHomeTab) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
