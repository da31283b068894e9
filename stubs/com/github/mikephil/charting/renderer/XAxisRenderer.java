// Stand-in for com.github.mikephil.charting.renderer.XAxisRenderer (MPAndroidChart 3.1): paints the x axis.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    /**
     * inverted is ignored, and the range is the visible part of [min, max]; MPAndroidChart swaps
     * the ends when inverted and, once zoomed in, takes the visible range unclipped.
     */
    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        float from = Math.max(min, mTrans.pixelToX(mViewPortHandler.contentLeft()));
        float to = Math.min(max, mTrans.pixelToX(mViewPortHandler.contentRight()));
        mXAxis.computeAxisValues(Math.min(from, to), Math.max(from, to));
    }

    /** Height of one label line, to reserve room under or over the content. */
    public float getLabelHeight() {
        prepareLabelPaint();
        return Utils.getLineHeight(mAxisLabelPaint);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        prepareLabelPaint();
        float yOffset = mXAxis.getYOffset();
        XAxisPosition position = mXAxis.getPosition();
        if (position == XAxisPosition.TOP || position == XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentTop() - yOffset, new MPPointF(0.5f, 1f));
        }
        if (position == XAxisPosition.BOTTOM || position == XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentBottom() + yOffset, new MPPointF(0.5f, 0f));
        }
        if (position == XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentTop() + yOffset, new MPPointF(0.5f, 0f));
        }
        if (position == XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() - yOffset, new MPPointF(0.5f, 1f));
        }
    }

    /** Draws the label of each computed value that lies over the content, at height {@code pos}. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float angle = mXAxis.getLabelRotationAngle();
        ValueFormatter formatter = mXAxis.getValueFormatter();
        float[] entries = mXAxis.mEntries;
        for (int i = 0; i < entries.length; i++) {
            float x = mTrans.xToPixel(entries[i]);
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            String label = formatter.getAxisLabel(entries[i], mXAxis);
            if (label == null) {
                continue;
            }
            // Every label is clamped inside the content here; MPAndroidChart shifts only the first
            // label, right by half its width, and the last, left, when it would pass the chart's
            // right edge.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, x));
            }
            drawLabel(c, label, x, pos, anchor, angle);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        prepareGridPaint();
        Path path = new Path();
        for (float value : mXAxis.mEntries) {
            float x = mTrans.xToPixel(value);
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            path.moveTo(x, mViewPortHandler.contentBottom());
            path.lineTo(x, mViewPortHandler.contentTop());
        }
        c.drawPath(path, mGridPaint);
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        prepareAxisLinePaint();
        XAxisPosition position = mXAxis.getPosition();
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        if (position == XAxisPosition.TOP || position == XAxisPosition.TOP_INSIDE || position == XAxisPosition.BOTH_SIDED) {
            c.drawLine(left, mViewPortHandler.contentTop(), right, mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (position == XAxisPosition.BOTTOM || position == XAxisPosition.BOTTOM_INSIDE || position == XAxisPosition.BOTH_SIDED) {
            c.drawLine(left, mViewPortHandler.contentBottom(), right, mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }
}
