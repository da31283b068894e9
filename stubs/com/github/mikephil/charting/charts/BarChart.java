// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart 3.1): draws bar series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;

/** Each entry is a bar of the data's bar width centred on its x, from zero to its y. */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    private boolean mHighlightFullBar = false;
    private boolean mFitBars = false;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    {
        mShadowPaint.setColor(0x29000000);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        // Bars start at zero unless an axis minimum is set.
        mAxisLeft.setSpaceBottom(0f);
        mAxisRight.setSpaceBottom(0f);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** The x range always grows by half a bar on each side, so no bar is cut. */
    public void setFitBars(boolean enabled) {
        // In this stub the flag is stored but never read. MPAndroidChart widens the x range by
        // half a bar only when the flag is set; otherwise the range is the data's own x minimum
        // and maximum, and the outer bars are cut in half.
        mFitBars = enabled;
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mData == null) {
            return;
        }
        if (mData.getEntryCount() > 0) {
            float half = mData.getBarWidth() / 2f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        }
        // A bar chart shows the zero line of its bars.
        for (AxisDependency dep : AxisDependency.values()) {
            float min = Math.min(0f, mData.getYMin(dep));
            float max = Math.max(0f, mData.getYMax(dep));
            if (mData.getEntryCount() == 0) {
                min = max = 0f;
            }
            getAxis(dep).calculate(min, max);
        }
    }

    /**
     * Every entry becomes one bar from zero to its y, so a stacked entry is drawn as a single bar
     * of its summed value. The library draws each stack segment separately in its own color.
     */
    private RectF barRect(IBarDataSet set, BarEntry e, Transformer trans) {
        float half = mData.getBarWidth() / 2f;
        float y = e.getY() * mPhaseY;
        float top = Math.max(y, 0f);
        float bottom = Math.min(y, 0f);
        AxisDependency dep = set.getAxisDependency();
        if (getAxis(dep).mAxisMinimum > 0f && bottom == 0f) {
            bottom = getAxis(dep).mAxisMinimum;
        }
        return new RectF(trans.xToPixel(e.getX() - half), trans.yToPixel(top),
                trans.xToPixel(e.getX() + half), trans.yToPixel(bottom));
    }

    @Override
    protected void drawData(Canvas c) {
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < count; i++) {
                RectF r = barRect(set, set.getEntryForIndex(i), trans);
                if (r.right < mViewPortHandler.contentLeft() || r.left > mViewPortHandler.contentRight()) {
                    continue;
                }
                if (mDrawBarShadow) {
                    c.drawRect(r.left, mViewPortHandler.contentTop(), r.right, mViewPortHandler.contentBottom(), mShadowPaint);
                }
                mBarPaint.setColor(set.getColor(i));
                // Bars are only filled here. The library also draws the set's bar border in its
                // border color when the border width is above zero.
                c.drawRect(r, mBarPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed()) {
            return;
        }
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            ValueFormatter formatter = formatterOf(set);
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setTypeface(set.getValueTypeface());
            Paint.FontMetrics fm = mValuePaint.getFontMetrics();
            float gap = 4.5f * getResources().getDisplayMetrics().density;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(set, e, trans);
                float x = r.centerX();
                if (!mViewPortHandler.isInBoundsX(x)) {
                    continue;
                }
                String text = formatter.getBarLabel(e);
                mValuePaint.setColor(set.getValueTextColor(i));
                if (text == null) {
                    continue;
                }
                boolean negative = e.getY() < 0;
                float y;
                if (mDrawValueAboveBar) {
                    y = negative ? r.bottom + gap - fm.ascent : r.top - gap - fm.descent;
                } else {
                    y = negative ? r.bottom - gap - fm.descent : r.top + gap - fm.ascent;
                }
                c.drawText(text, x, y, mValuePaint);
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight high : indices) {
            IBarDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = (BarEntry) mData.getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            RectF r = barRect(set, e, trans);
            // This stub stretches the highlight over the whole content height. In the library the
            // flag only makes a stacked bar highlight as one whole stack rather than the touched
            // segment.
            if (mHighlightFullBar) {
                r.top = mViewPortHandler.contentTop();
                r.bottom = mViewPortHandler.contentBottom();
            }
            high.setDraw(r.centerX(), r.top);
            mBarPaint.setColor(set.getHighLightColor());
            mBarPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(r, mBarPaint);
            mBarPaint.setAlpha(255);
        }
    }

    /** The bar under the touch, or the nearest one. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float half = mData.getBarWidth() / 2f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || !set.isVisible()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float xValue = trans.pixelToX(x);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (Math.abs(e.getX() - xValue) <= half) {
                    Highlight h = new Highlight(e.getX(), e.getY(), i);
                    h.setAxis(set.getAxisDependency());
                    return h;
                }
            }
        }
        return super.getHighlightByTouchPoint(x, y);
    }
}
