package com.valrevan.immediateposition.data.entity.config;

public class DictConfig {
    public DictInfo userConfig;
    public String userDictList;
    public Integer moduleType;
}
