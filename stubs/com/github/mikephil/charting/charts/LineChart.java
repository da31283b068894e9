// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart 3.1): draws line series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Each set is a path through its entries (straight, stepped or smoothed), optionally filled down
 * to its fill line, with circles, icons and value texts at the points.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** Number of a set's entries drawn at the current x animation phase. */
    private int drawnCount(ILineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    private float[] points(ILineDataSet set, Transformer trans) {
        int count = drawnCount(set);
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = trans.xToPixel(e.getX());
            pts[i * 2 + 1] = trans.yToPixel(e.getY() * mPhaseY);
        }
        return pts;
    }

    private Path linePath(ILineDataSet set, float[] pts) {
        Path path = new Path();
        int count = pts.length / 2;
        if (count == 0) {
            return path;
        }
        path.moveTo(pts[0], pts[1]);
        LineDataSet.Mode mode = set.getMode();
        for (int i = 1; i < count; i++) {
            float px = pts[(i - 1) * 2];
            float py = pts[(i - 1) * 2 + 1];
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, py);
                path.lineTo(x, y);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = px + (x - px) / 2f;
                path.cubicTo(mid, py, mid, y, x, y);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                float intensity = set.getCubicIntensity();
                float ppx = i >= 2 ? pts[(i - 2) * 2] : px;
                float ppy = i >= 2 ? pts[(i - 2) * 2 + 1] : py;
                float nx = i + 1 < count ? pts[(i + 1) * 2] : x;
                float ny = i + 1 < count ? pts[(i + 1) * 2 + 1] : y;
                path.cubicTo(px + (x - ppx) * intensity, py + (y - ppy) * intensity,
                        x - (nx - px) * intensity, y - (ny - py) * intensity, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float[] pts = points(set, trans);
            if (pts.length == 0) {
                continue;
            }
            Path line = linePath(set, pts);
            if (set.isDrawFilledEnabled() && pts.length >= 4) {
                float fillY = trans.yToPixel(set.getFillFormatter().getFillLinePosition(set, this));
                Path fill = new Path(line);
                fill.lineTo(pts[pts.length - 2], fillY);
                fill.lineTo(pts[0], fillY);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    drawable.draw(c);
                    c.restoreToCount(save);
                } else {
                    mFillPaint.setColor(set.getFillColor());
                    mFillPaint.setAlpha(set.getFillAlpha());
                    c.drawPath(fill, mFillPaint);
                }
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth());
            mLinePaint.setPathEffect(set.getDashPathEffect());
            if (set.getColors().size() > 1 && set.getMode() == LineDataSet.Mode.LINEAR) {
                // Several colours: each segment takes the colour of the entry it starts at.
                for (int i = 0; i + 3 < pts.length; i += 2) {
                    mLinePaint.setColor(set.getColor(i / 2));
                    c.drawLine(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], mLinePaint);
                }
            } else {
                c.drawPath(line, mLinePaint);
            }
            drawPoints(c, set, pts);
        }
    }

    private void drawPoints(Canvas c, ILineDataSet set, float[] pts) {
        for (int i = 0; i < pts.length / 2; i++) {
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            // Only the x bounds are checked, so circles and icons above or below the content are
            // still drawn. MPAndroidChart's line renderer also skips points outside the y bounds.
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                mCirclePaint.setColor(set.getCircleColor(i));
                c.drawCircle(x, y, set.getCircleRadius(), mCirclePaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mCirclePaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, set.getCircleHoleRadius(), mCirclePaint);
                }
            }
            Entry e = set.getEntryForIndex(i);
            Drawable icon = e.getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
                icon.draw(c);
            }
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed()) {
            return;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float[] pts = points(set, trans);
            ValueFormatter formatter = formatterOf(set);
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setTypeface(set.getValueTypeface());
            // With circles off, the values sit right on their points here. MPAndroidChart instead
            // still lifts them by half of 1.75 times the circle radius.
            float lift = set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : 0f;
            for (int i = 0; i < pts.length / 2; i++) {
                float x = pts[i * 2];
                // As with the points, values are skipped only outside the x bounds. MPAndroidChart
                // also drops values that fall outside the y bounds.
                if (!mViewPortHandler.isInBoundsX(x)) {
                    continue;
                }
                String text = formatter.getPointLabel(set.getEntryForIndex(i));
                mValuePaint.setColor(set.getValueTextColor(i));
                if (text != null) {
                    c.drawText(text, x, pts[i * 2 + 1] - lift - mValuePaint.descent(), mValuePaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight high : indices) {
            ILineDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float x = trans.xToPixel(e.getX());
            float y = trans.yToPixel(e.getY() * mPhaseY);
            high.setDraw(x, y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }
}
