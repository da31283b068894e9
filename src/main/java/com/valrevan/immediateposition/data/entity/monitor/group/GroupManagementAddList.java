/*
 * Keeps one shared instance that holds the chosen items and the state of a group edit.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementAddList {
    /**
     * Starts empty; because the instance is shared, entries stay until a caller clears the list.
     */
    public List<GroupManagementEditList> chooseList = new ArrayList<>();
    public boolean isEditGroup;
    public boolean isShowDeleteIcon;
    public String editGroupId;
    public String deleteCarId;
    public String groupName;

    private static final GroupManagementAddList INSTANCE = new GroupManagementAddList();

    public static GroupManagementAddList instance() {
        return INSTANCE;
    }
}
