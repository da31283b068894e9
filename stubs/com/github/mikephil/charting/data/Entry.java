// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart 3.1): a point (x, y).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry extends BaseEntry {
    private float x;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public Entry copy() {
        Entry e = new Entry(x, getY(), getData());
        // Unlike MPAndroidChart, whose copy keeps only x, y and data, this stub's copy also
        // carries the icon.
        e.setIcon(getIcon());
        return e;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
