// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.poi.PoiSortType): the order of nearby results.
package com.baidu.mapapi.search.poi;

/** Order of the results of a nearby search. */
public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
