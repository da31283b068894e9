// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart 3.1): the content area and the zoom and pan of a chart.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The content rectangle (the chart minus its axis and legend margins), a zoom factor per axis
 * (at least the minimum scale, 1 by default) and a pan offset in pixels that keeps the zoomed
 * content covering the rectangle (transX from -(scaleX-1)*width to 0, transY likewise).
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float minScaleX = 1f;
    private float minScaleY = 1f;
    private float maxScaleX = Float.MAX_VALUE;
    private float maxScaleY = Float.MAX_VALUE;
    private float transX;
    private float transY;

    /**
     * The new size is set before the offsets are read, so the content's right and bottom edges
     * stay put, not its margins: width 100 with right edge 90 grown to 200 keeps right at 90.
     * MPAndroidChart reads the offsets first and would give 190.
     */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        restrainViewPort(offsetLeft(), offsetTop(), offsetRight(), offsetBottom());
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, chartWidth - offsetRight),
                Math.max(offsetTop, chartHeight - offsetBottom));
        limitTransAndScale();
    }

    public float offsetLeft() {
        return contentRect.left;
    }

    public float offsetRight() {
        return chartWidth - contentRect.right;
    }

    public float offsetTop() {
        return contentRect.top;
    }

    public float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /**
     * MPAndroidChart also counts an axis as zoomed in when its minimum scale exceeds 1; here
     * minimum scale 2 at scale 2 is fully zoomed out.
     */
    public boolean isFullyZoomedOut() {
        return scaleX <= minScaleX && scaleY <= minScaleY;
    }

    public void setMinimumScaleX(float x) {
        minScaleX = Math.max(1f, x);
        limitTransAndScale();
    }

    public void setMinimumScaleY(float y) {
        minScaleY = Math.max(1f, y);
        limitTransAndScale();
    }

    public void setMaximumScaleX(float x) {
        maxScaleX = x <= 0 ? Float.MAX_VALUE : x;
        limitTransAndScale();
    }

    public void setMaximumScaleY(float y) {
        maxScaleY = y <= 0 ? Float.MAX_VALUE : y;
        limitTransAndScale();
    }

    /** Multiplies the zoom, keeping the content under the pixel (x, y) in place. */
    public void zoom(float factorX, float factorY, float x, float y) {
        float oldX = scaleX;
        float oldY = scaleY;
        scaleX = clamp(scaleX * factorX, minScaleX, maxScaleX);
        scaleY = clamp(scaleY * factorY, minScaleY, maxScaleY);
        float fx = scaleX / oldX;
        float fy = scaleY / oldY;
        transX = x - contentRect.left - (x - contentRect.left - transX) * fx;
        // Y grows upward from the content bottom.
        float fromBottom = contentRect.bottom - y;
        transY = fromBottom - (fromBottom - transY) * fy;
        limitTransAndScale();
    }

    /** Adds to the pan offsets: content moves right by dx and up by -dy pixels. */
    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        limitTransAndScale();
    }

    public void setTransX(float x) {
        transX = x;
        limitTransAndScale();
    }

    public void fitScreen() {
        scaleX = minScaleX;
        scaleY = minScaleY;
        transX = 0;
        transY = 0;
        limitTransAndScale();
    }

    private void limitTransAndScale() {
        scaleX = clamp(scaleX, minScaleX, maxScaleX);
        scaleY = clamp(scaleY, minScaleY, maxScaleY);
        float maxTransX = (scaleX - 1f) * contentRect.width();
        float maxTransY = (scaleY - 1f) * contentRect.height();
        transX = clamp(transX, -maxTransX, 0f);
        transY = clamp(transY, -maxTransY, 0f);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    public boolean isInBoundsX(float x) {
        return x >= contentRect.left - 1f && x <= contentRect.right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= contentRect.top - 1f && y <= contentRect.bottom + 1f;
    }
}
