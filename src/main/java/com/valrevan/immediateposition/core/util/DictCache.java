/*
 * Process-wide cache of DictConfig entries keyed by moduleType and filled by cacheDictConfigs. A
 * later config with the same moduleType replaces the earlier one. Lookups return null or an empty
 * list when a module is not cached.
 */
package com.valrevan.immediateposition.core.util;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.data.entity.config.DictConfig;
import com.valrevan.immediateposition.data.entity.config.DictInfo;
import com.valrevan.immediateposition.data.entity.config.DictInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictCache {

    private static final Map<Integer, DictConfig> dictConfigs = new HashMap<>();

    public static DictInfo getUserDictInfo(int moduleType) {
        DictConfig dictConfig = dictConfigs.get(moduleType);
        if (dictConfig == null) return null;
        return dictConfig.userConfig;
    }

    /**
     * Returns the dictList of the first entry whose displayLocation matches; an unknown module or
     * no match gives a new empty list.
     */
    public static List<DictInfo> getDictInfoList(Integer moduleType, Integer displayLocation) {
        DictConfig dictConfig = dictConfigs.get(moduleType);
        if (dictConfig == null) return new ArrayList<>();
        for (DictInfoData config : dictConfig.userDictList) {
            if (config.displayLocation == displayLocation) {
                return config.dictList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Looks only at displayLocation 4 of the given module and returns the first DictInfo whose id
     * matches, or null.
     */
    public static DictInfo getDictInfoById(int type, long id) {
        List<DictInfo> dictInfoList = getDictInfoList(type, 4);
        if (CollectionUtils.isEmpty(dictInfoList)) {
            return null;
        }
        for (DictInfo dictInfo : dictInfoList) {
            if (dictInfo.id == id) {
                return dictInfo;
            }
        }
        return null;
    }

    public static void cacheDictConfigs(List<DictConfig> data) {
        if (CollectionUtils.isEmpty(data)) return;
        for (DictConfig config : data) {
            dictConfigs.put(config.moduleType, config);
        }
    }
}
