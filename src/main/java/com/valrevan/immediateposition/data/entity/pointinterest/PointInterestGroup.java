/*
 * A group of points of interest with an id, a name, an expand flag, its places and child groups. A
 * single shared instance is kept and returned by instance().
 */
package com.valrevan.immediateposition.data.entity.pointinterest;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroup {
    public PointPlaces[] places;
    public String placeGroupId;
    public String name;
    public boolean isArrow;
    /**
     * Starts as an empty list, so callers can add without a null check; places has no such
     * default.
     */
    public List<PointInterestGroup> groupList = new ArrayList<>();

    /**
     * Created when the class is loaded; every caller of instance() sees the same mutable object,
     * while the public constructor still allows separate instances.
     */
    private static final PointInterestGroup INSTANCE = new PointInterestGroup();

    public static PointInterestGroup instance() {
        return INSTANCE;
    }
}
