package com.valrevan.immediateposition.data.entity.monitor.group;

import com.valrevan.immediateposition.data.entity.car.Group;
import java.util.List;

public class MonitorGroupListData {
    public int isCheckId;
    public List<Group> mData;

    /** The shared instance, also reached as a field by the group list window. */
    public static final MonitorGroupListData mInstance = new MonitorGroupListData();

    public static MonitorGroupListData instance() {
        return mInstance;
    }
}
