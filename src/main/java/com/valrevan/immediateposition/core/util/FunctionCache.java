/*
 * Holds app-wide static lookups filled from server data: which car ids are locked or waiting, the
 * function list for each machine type, and the menu items. Setters replace the stored data and the
 * queries read it, returning false or null until something has been set.
 */
package com.valrevan.immediateposition.core.util;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.data.entity.MenuItem;
import com.valrevan.immediateposition.data.entity.me.FunctionData;
import com.valrevan.immediateposition.data.entity.motorcade.LockFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionCache {

    private static List<Integer> lockCarIds;
    private static List<Integer> waitCarIds;
    private static final Map<Integer, List<FunctionData.Function>> machineFunctions = new HashMap<>();
    private static List<MenuItem> menuItems;

    public static void clearMenuItems() {
        // Empties the stored list in place, and that list is the same object that was given to
        // setMenuItems.
        if (CollectionUtils.isNotEmpty(menuItems)) menuItems.clear();
    }

    public static void clearMachineFunctions() {
        machineFunctions.clear();
    }

    public static boolean isLockCar(Integer carId) {
        return CollectionUtils.isNotEmpty(lockCarIds) && lockCarIds.contains(carId);
    }

    public static boolean isWaitCar(Integer carId) {
        return CollectionUtils.isNotEmpty(waitCarIds) && waitCarIds.contains(carId);
    }

    public static List<FunctionData.Function> getMachineFunctions(Integer machineTypeId) {
        return machineFunctions.get(machineTypeId);
    }

    public static boolean hasMenuItem(String code) {
        // Matching relies on MenuItem's equals, applied to an item built from the code alone.
        return CollectionUtils.isNotEmpty(menuItems) && menuItems.contains(new MenuItem(code));
    }

    public static boolean canUse2088() {
        // True only when a "2088" menu item is present and AppCommonUtils.isFeatureDisabled() also
        // returns true.
        return hasMenuItem("2088") && AppCommonUtils.isFeatureDisabled();
    }

    public static void setLockFunction(LockFunction lockFunction) {
        // A null argument keeps the previous lock and wait lists.
        if (lockFunction == null) return;
        lockCarIds = lockFunction.getLockCar();
        waitCarIds = lockFunction.getWaitCar();
    }

    public static void setFunctionList(List<FunctionData> functionList) {
        // Cleared first so that types missing from the new list do not keep old functions; a
        // repeated machine type id keeps the last entry's list.
        clearMachineFunctions();
        if (CollectionUtils.isEmpty(functionList)) return;
        for (FunctionData data : functionList) {
            machineFunctions.put(data.getMachineTypeId(), data.getFunctionList());
        }
    }

    public static void setMenuItems(List<MenuItem> items) {
        // Stores the reference as given, so later changes to that list show up in hasMenuItem.
        menuItems = items;
    }
}
