// Stand-in for com.github.mikephil.charting.utils.Transformer (MPAndroidChart 3.1): converts chart values to pixels and back.
package com.github.mikephil.charting.utils;

/**
 * Value x runs from xChartMin over deltaX across the content width times the zoom, shifted by
 * the pan; value y likewise from the content bottom upward.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public float xToPixel(float x) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentLeft() + (x - xMin) / xRange * v.contentWidth() * v.getScaleX() + v.getTransX();
    }

    public float yToPixel(float y) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentBottom() - (y - yMin) / yRange * v.contentHeight() * v.getScaleY() - v.getTransY();
    }

    public float pixelToX(float px) {
        ViewPortHandler v = mViewPortHandler;
        float width = v.contentWidth() * v.getScaleX();
        return width == 0f ? xMin : xMin + (px - v.contentLeft() - v.getTransX()) / width * xRange;
    }

    public float pixelToY(float py) {
        ViewPortHandler v = mViewPortHandler;
        float height = v.contentHeight() * v.getScaleY();
        return height == 0f ? yMin : yMin + (v.contentBottom() - py - v.getTransY()) / height * yRange;
    }

    /** Converts pairs of values (x, y, x, y...) to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /** Converts pairs of pixels to values in place. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = pixelToX(pixels[i]);
            pixels[i + 1] = pixelToY(pixels[i + 1]);
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        return MPPointD.getInstance(xToPixel(x), yToPixel(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        return MPPointD.getInstance(pixelToX(x), pixelToY(y));
    }
}
