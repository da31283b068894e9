// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.Stroke): an outline width and colour.
package com.baidu.mapapi.map;

/** Outline of a polygon or circle. */
public class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
