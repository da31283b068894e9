// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.animation.Transformation): moves a marker through the given points.
package com.baidu.mapapi.animation;

import com.baidu.mapapi.model.LatLng;

/** A move animation: the marker passes through the given points and ends at the last one. */
public class Transformation extends Animation {

    private final LatLng[] points;

    public Transformation(LatLng... points) {
        this.points = points == null ? new LatLng[0] : points.clone();
    }

    /** Where the marker stands when the animation ends, or null when no point was given. */
    public LatLng getEndPoint() {
        return points.length == 0 ? null : points[points.length - 1];
    }
}
