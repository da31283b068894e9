// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 3.1): draws a pie or a ring.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices go clockwise from the rotation angle, each its share of the sum. A hole (a percentage
 * of the radius) turns the pie into a ring with the centre text in it. A tap highlights the
 * slice under it, which then moves out by the set's selection shift.
 */
public class PieChart extends Chart<PieData> {
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private final GestureDetector mGestureDetector;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mHighLightPerTapEnabled) {
                    highlightByTouch(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Size in dp. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCirclePaint.setAlpha(alpha);
    }

    /** Shows each slice's percentage of the sum instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelsPaint.setColor(color);
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> list = new ArrayList<>();
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                list.add(new LegendEntry(e.getLabel() == null ? "" : e.getLabel(), set.getColor(i)));
            }
        }
        return list;
    }

    private float shift() {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        return set == null ? 0f : set.getSelectionShift();
    }

    private void computeCircleBox() {
        float legend = getLegendHeight();
        float left = getExtraLeftOffset();
        float top = getExtraTopOffset();
        float right = getWidth() - getExtraRightOffset();
        float bottom = getHeight() - getExtraBottomOffset() - legend;
        mViewPortHandler.restrainViewPort(left, top, getWidth() - right, getHeight() - bottom);
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift());
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        computeCircleBox();
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        if (set != null && sum > 0f) {
            float angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = e.getY() / sum * 360f * mPhaseY;
                if (sweep <= 0f) {
                    continue;
                }
                RectF box = new RectF(mCircleBox);
                if (isHighlighted(i)) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    box.offset((float) Math.cos(mid) * set.getSelectionShift(), (float) Math.sin(mid) * set.getSelectionShift());
                    setHighlightDraw(i, box.centerX() + (float) Math.cos(mid) * radius, box.centerY() + (float) Math.sin(mid) * radius);
                }
                mSlicePaint.setColor(set.getColor(i));
                float gap = set.getSliceSpace() > 0 && set.getEntryCount() > 1
                        ? (float) Math.toDegrees(set.getSliceSpace() / Math.max(1f, radius)) : 0f;
                canvas.drawArc(box, angle + gap / 2f, Math.max(0f, sweep - gap), true, mSlicePaint);
                angle += sweep;
            }
        }
        if (mDrawHole) {
            float transparent = radius * mTransparentCircleRadiusPercent / 100f;
            if (transparent > radius * mHoleRadiusPercent / 100f) {
                canvas.drawCircle(cx, cy, transparent, mTransparentCirclePaint);
            }
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
            if (mDrawCenterText && mCenterText.length() > 0) {
                // The centre text is split only at line breaks and drawn as plain strings, so long
                // lines are not wrapped to fit the hole and the spans of a styled CharSequence are
                // lost. MPAndroidChart lays the text out with a StaticLayout inside the hole.
                String[] lines = mCenterText.toString().split("\n");
                float lineHeight = Utils.getLineHeight(mCenterTextPaint);
                Paint.FontMetrics fm = mCenterTextPaint.getFontMetrics();
                float y = cy - lineHeight * lines.length / 2f - fm.ascent;
                for (String line : lines) {
                    canvas.drawText(line, cx, y, mCenterTextPaint);
                    y += lineHeight;
                }
            }
        }
        drawSliceTexts(canvas, set, sum, radius, cx, cy);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void drawSliceTexts(Canvas canvas, IPieDataSet set, float sum, float radius, float cx, float cy) {
        if (set == null || sum <= 0f) {
            return;
        }
        ValueFormatter formatter = formatterOf(set);
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setTypeface(set.getValueTypeface());
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float textRadius = inner + (radius - inner) / 2f;
        float lineHeight = Utils.getLineHeight(mValuePaint);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep <= 0f) {
                continue;
            }
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            boolean drawValue = set.isDrawValuesEnabled();
            mValuePaint.setColor(set.getValueTextColor(i));
            boolean drawLabel = mDrawEntryLabels && e.getLabel() != null;
            if (drawLabel) {
                canvas.drawText(e.getLabel(), x, drawValue ? y - lineHeight / 2f : y, mEntryLabelsPaint);
            }
            if (drawValue) {
                float value = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
                String text = formatter.getPieLabel(value, e);
                if (text != null) {
                    canvas.drawText(text, x, drawLabel ? y + lineHeight / 2f : y, mValuePaint);
                }
            }
        }
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    private void setHighlightDraw(int index, float x, float y) {
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                h.setDraw(x, y);
            }
        }
    }

    /** The slice under (x, y); its highlight x is the slice index. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        float sum = mData == null ? 0f : mData.getYValueSum();
        if (set == null || sum <= 0f) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        double distance = Math.hypot(dx, dy);
        float radius = mCircleBox.width() / 2f;
        if (distance > radius + set.getSelectionShift() || (mDrawHole && distance < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        double touchAngle = (Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle) % 360.0;
        if (touchAngle < 0) {
            touchAngle += 360.0;
        }
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            if (touchAngle >= start && touchAngle < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Only taps reach the gesture listener, so a drag never turns the pie here, whatever the
        // rotation flag says. In MPAndroidChart, dragging rotates the chart while rotation is
        // enabled.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
