/*
 * Bundles one DictInfo, a list of DictInfoData groups and a nullable module type.
 */
package com.valrevan.immediateposition.data.entity.config;

import java.util.List;

public class DictConfig {
    public DictInfo userConfig;
    public List<DictInfoData> userDictList;
    public Integer moduleType;
}
