/*
 * Groups a list of DictInfo entries under one integer display location.
 */
package com.valrevan.immediateposition.data.entity.config;

import java.util.List;

public class DictInfoData {
    public int displayLocation;
    public List<DictInfo> dictList;
}
