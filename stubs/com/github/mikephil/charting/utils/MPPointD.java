// Stand-in for com.github.mikephil.charting.utils.MPPointD (MPAndroidChart 3.1): a double point.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Always new here; MPAndroidChart pools instances.
     */
    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }
}
