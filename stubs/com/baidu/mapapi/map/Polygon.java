// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.Polygon): a polygon that its BaiduMap keeps in memory; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A polygon item: its points, fill and outline. */
public final class Polygon extends Overlay {

    List<LatLng> points;
    int fillColor;
    Stroke stroke;

    Polygon() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
