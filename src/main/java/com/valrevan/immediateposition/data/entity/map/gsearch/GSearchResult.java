/*
 * Holds one place search result: a name, a vicinity text, and coordinates nested in Geometry and
 * then Location as lat and lng.
 */
package com.valrevan.immediateposition.data.entity.map.gsearch;

public class GSearchResult {
    public String name;
    public String vicinity;
    public Geometry geometry;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
