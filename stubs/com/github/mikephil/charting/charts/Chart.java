// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart 3.1): a chart view that keeps its data and draws it plainly.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data, the x axis, legend, description, marker and highlights. Without data it shows
 * the no-data text. Subclasses lay out and draw the data; the chart draws the legend, the
 * description and the marker over it.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View implements ChartInterface {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected XAxis mXAxis = new XAxis();
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    private String mNoDataText = "No chart data available.";
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    private float mExtraLeftOffset;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected float mMaxHighlightDistance;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mMaxHighlightDistance = Utils.convertDpToPixel(500f);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the no-data text shows again. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void clearValues() {
        if (mData != null) {
            mData.clearValues();
        }
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Recomputes the bounds after the data changed; call invalidate() to redraw. */
    public void notifyDataSetChanged() {
        // Here this only refreshes the data's own bounds. In MPAndroidChart the chart subclass's
        // version also recalculates axes, renderers, legend and offsets.
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMaxHighlightDistance(float distanceDp) {
        mMaxHighlightDistance = Utils.convertDpToPixel(distanceDp);
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    /** Extra room above the content, in dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraRightOffset() {
        return mExtraRightOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    @Override
    public float getXChartMin() {
        return mXAxis.mAxisMinimum;
    }

    @Override
    public float getXChartMax() {
        return mXAxis.mAxisMaximum;
    }

    @Override
    public float getYChartMin() {
        return mData == null ? 0f : mData.getYMin();
    }

    @Override
    public float getYChartMax() {
        return mData == null ? 0f : mData.getYMax();
    }

    // ---- highlights ----

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Highlights the entry of the data set nearest to x; a negative index clears. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        highlightValue(x, Float.NaN, dataSetIndex, callListener);
    }

    public void highlightValue(float x, float y, int dataSetIndex) {
        highlightValue(x, y, dataSetIndex, true);
    }

    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
        // This stub snaps x (and y) to the set's nearest entry and builds the highlight from that
        // entry. MPAndroidChart puts the given x and y into the highlight unchanged.
        Entry e = set.getEntryForXValue(x, y);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), callListener);
    }

    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    /** The highlight for a touch at (x, y) in pixels, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** A tap highlights the touched value; a second tap on it clears the highlight. */
    protected void highlightByTouch(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
    }

    // ---- animation ----

    public void animateX(int durationMillis) {
        // ValueAnimator's default interpolator accelerates and then decelerates, so this stub
        // eases the phase. MPAndroidChart's animateX(int) runs linearly, and its animateY(int)
        // does the same.
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(v -> {
            mPhaseX = (Float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(v -> {
            mPhaseY = (Float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size is passed on here. MPAndroidChart sets the dimensions only when both are
        // above zero and below 10000 px.
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
        }
    }

    /** Value text formatter of a set: its own, or one with decimals that fit the data. */
    protected ValueFormatter formatterOf(IDataSet<? extends Entry> set) {
        if (!set.needsFormatter()) {
            return set.getValueFormatter();
        }
        // This stub takes the digit count from three fixed steps on the largest absolute y. For
        // example, 150 gives 0 digits and 1.5 gives 2. MPAndroidChart derives it with a log10 rule
        // from the y range, or from the largest absolute value when there are fewer than two
        // entries.
        float reference = mData == null ? 0f : Math.max(Math.abs(mData.getYMax()), Math.abs(mData.getYMin()));
        int digits = reference < 2f ? 2 : reference < 100f ? 1 : 0;
        return new DefaultValueFormatter(digits);
    }

    protected void drawDescription(Canvas c) {
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) {
            return;
        }
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        // The alignment is fixed to right in this stub. MPAndroidChart uses the description's own
        // text alignment, which defaults to right.
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        MPPointF position = mDescription.getPosition();
        float x = position != null ? position.x : getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset();
        float y = position != null ? position.y : getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset();
        c.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    /** A legend row: label and colour. */
    protected static final class LegendEntry {
        final String label;
        final int color;

        LegendEntry(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    /** One entry per data set by default. */
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> list = new ArrayList<>();
        if (mData != null) {
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getLabel() != null) {
                    list.add(new LegendEntry(set.getLabel(), set.getColor()));
                }
            }
        }
        return list;
    }

    /** Height the legend takes under the content, or 0. */
    protected float getLegendHeight() {
        if (!mLegend.isEnabled() || getLegendEntries().isEmpty()) {
            return 0f;
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        return Math.max(Utils.getLineHeight(mLegendPaint), Utils.convertDpToPixel(mLegend.getFormSize())) + mLegend.getYOffset() * 2f;
    }

    /** Draws the legend along the bottom edge, wrapping when a row is full. */
    protected void drawLegend(Canvas c) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        List<LegendEntry> entries = getLegendEntries();
        if (entries.isEmpty()) {
            return;
        }
        mLegendPaint.setTypeface(mLegend.getTypeface());
        mLegendPaint.setTextSize(mLegend.getTextSize());
        float form = Utils.convertDpToPixel(mLegend.getFormSize());
        float gap = Utils.convertDpToPixel(6f);
        float lineHeight = Math.max(Utils.getLineHeight(mLegendPaint), form);
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        float x = mLegend.getXOffset();
        float y = getHeight() - mLegend.getYOffset() - lineHeight;
        for (LegendEntry entry : entries) {
            float width = form + gap / 2 + mLegendPaint.measureText(entry.label) + gap;
            if (x + width > getWidth() && x > mLegend.getXOffset()) {
                x = mLegend.getXOffset();
                y -= lineHeight + mLegend.getYOffset();
            }
            mLegendPaint.setColor(entry.color);
            float top = y + (lineHeight - form) / 2;
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + form / 2, top + form / 2, form / 2, mLegendPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.LINE) {
                c.drawRect(x, top + form / 2 - 1, x + form, top + form / 2 + 1, mLegendPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                c.drawRect(x, top, x + form, top + form, mLegendPaint);
            }
            mLegendPaint.setColor(mLegend.getTextColor());
            c.drawText(entry.label, x + form + gap / 2, y + lineHeight / 2 - (fm.ascent + fm.descent) / 2, mLegendPaint);
            x += width;
        }
    }

    /** Draws the marker at each highlight's draw position. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight() || mData == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null) {
                continue;
            }
            float x = highlight.getDrawX();
            float y = highlight.getDrawY();
            if (!mViewPortHandler.isInBoundsX(x) || !mViewPortHandler.isInBoundsY(y)) {
                continue;
            }
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, x, y);
        }
    }
}
