package com.valrevan.immediateposition.core.util.map;

import android.text.TextUtils;

import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups one level of administrative regions by their initial letter for the index-lettered area
 * list: the list comes out in letter order, regions keep their order within a letter, and the
 * first region of each letter is marked first so that the list shows the letter above it.
 */
public class RegionTree {

    private final Map<String, List<AdministrativeRegionBean>> groups = new TreeMap<>();
    private final List<AdministrativeRegionBean> regionList = new ArrayList<>();

    public void addRegion(AdministrativeRegionBean region) {
        if (region == null) return;
        String initial = initialOf(region);
        region.setInitial(initial);
        List<AdministrativeRegionBean> group = groups.get(initial);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(initial, group);
        }
        group.add(region);
    }

    public void clearRegions() {
        groups.clear();
    }

    public void clearRegionList() {
        regionList.clear();
    }

    public List<AdministrativeRegionBean> getRegionList() {
        regionList.clear();
        for (List<AdministrativeRegionBean> group : groups.values()) {
            for (int i = 0; i < group.size(); i++) {
                AdministrativeRegionBean region = group.get(i);
                region.setFirst(i == 0);
                regionList.add(region);
            }
        }
        return regionList;
    }

    /** The region's own initial, else the first letter of its name, "#" when it has none. */
    private static String initialOf(AdministrativeRegionBean region) {
        if (!TextUtils.isEmpty(region.getInitial())) {
            return region.getInitial().substring(0, 1).toUpperCase(Locale.ROOT);
        }
        String name = region.getName();
        if (TextUtils.isEmpty(name)) return "#";
        return name.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
