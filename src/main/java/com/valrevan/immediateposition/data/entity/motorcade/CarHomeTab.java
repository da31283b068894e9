package com.valrevan.immediateposition.data.entity.motorcade;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One status tab of the fleet home page (types 0-7) and its car count; tabs are equal when their types are.
 * getHomeTabList names each type as the app reads it: the map icons of AppCommonUtils.getStatusTextRes (1 moving, 2 stopped,
 * 3 speeding, 4 idle) and the toasts of CarListFragment (6 offline, 7 static).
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

    /**
     * The eight tabs in page order, each with a count of "0" until the platform answers. A tab's
     * icon is the map icon of its status (AppCommonUtils.getStatusTextRes); tab 0 (all) has none.
     */
    public static List<CarHomeTab> getHomeTabList() {
        int[] names = {R.string.all, R.string.monitor_state_moving, R.string.car_status_stopped,
                R.string.monitor_state_speeding, R.string.monitor_state_idle, R.string.device_not_activated,
                R.string.offline, R.string.monitor_state_static};
        List<CarHomeTab> tabs = new ArrayList<>();
        for (int type = 0; type < 8; type++) {
            CarHomeTab tab = new CarHomeTab(type, "0");
            tab.setName(StringUtils.getString(names[type]));
            if (type != 0) tab.setResId(AppCommonUtils.getStatusTextRes(type));
            tabs.add(tab);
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
