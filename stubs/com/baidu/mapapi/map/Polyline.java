// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.Polyline): a line that its BaiduMap keeps in memory; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A line item: its points, colour, width and textures. */
public final class Polyline extends Overlay {

    List<LatLng> points;
    int color;
    int width;
    boolean dottedLine;
    BitmapDescriptor customTexture;
    List<BitmapDescriptor> textureList;
    int[] indexs;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        if (points == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        if (points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = new ArrayList<>(points);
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
        if (width > 0) {
            this.width = width;
        }
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public List<BitmapDescriptor> getTextureList() {
        return textureList;
    }

    public void setTextureList(List<BitmapDescriptor> textureList) {
        this.textureList = textureList;
    }

    public int[] getIndexs() {
        return indexs;
    }

    public void setIndexs(int[] indexs) {
        this.indexs = indexs;
    }
}
