// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.CoordType): the coordinate system the map works in.
package com.baidu.mapapi;

/** Coordinate system of the coordinates handed to and read from the map. */
public enum CoordType {
    /** Baidu's own latitude/longitude system (GCJ-02 with Baidu's further offset). */
    BD09LL,
    /** China's national survey system (GCJ-02). */
    GCJ02
}
