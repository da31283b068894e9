package com.valrevan.immediateposition.map.osm;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Polyline settings for the osmdroid map, filled by PolylineOptionsImpl and copied into a Polyline
 * by OsmMapImpl.
 */
public class OPolylineOptions {

    private List<GeoPoint> points = new ArrayList<>();
    private int color;
    private int width;

    public List<GeoPoint> getPoints() {
        return points;
    }

    public void setPoints(List<GeoPoint> points) {
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<GeoPoint>();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
