// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.core.PoiInfo): one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: its name, address and position. */
public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
