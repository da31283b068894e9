package com.valrevan.immediateposition.core.util;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide map from machine type id (as a string) to display name. An unknown id or a name
 * failing StringUtils.isEmpty reads as "-".
 */
public class DeviceModelCache {

    private static final Map<String, String> modelNames = new HashMap<>();

    public static String getModelName(int machineType) {
        try {
            String name = modelNames.get(String.valueOf(machineType));
            if (StringUtils.isEmpty(name)) {
                return "-";
            }
            return name;

        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * A later entry with the same machineTypeId replaces the earlier one. Entries are never
     * removed.
     */
    public static void cacheModels(List<DeviceModel> machineTypeList) {
        if (CollectionUtils.isEmpty(machineTypeList)) return;
        for (DeviceModel machineType : machineTypeList) {
            modelNames.put(machineType.machineTypeId, machineType.machineTypeName);
        }
    }

}
