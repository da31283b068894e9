// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart 3.1): a chart with x and y axes, zoom and pan.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Each draw computes the axis ranges from the data (or their set bounds), the content area left
 * by the axis labels, legend and extra offsets, and the visible labels; then it draws grid, data,
 * axis lines, highlights, values, labels, legend, description and marker. A drag pans a zoomed
 * chart (or highlights when fully zoomed out), a pinch zooms, a tap highlights, a double tap
 * zooms in.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {

    protected YAxis mAxisLeft = new YAxis(AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

    protected int mMaxVisibleCount = 100;
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mAutoScaleMinMaxEnabled = false;
    private float mMinOffset = 15f;
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mBorderPaint = new Paint();

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        initGestures(context);
    }

    // ---- axes and transformers ----

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public Transformer getTransformer(AxisDependency which) {
        return which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isInverted(AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    @Override
    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    @Override
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    @Override
    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, mLeftAxisTransformer.pixelToX(mViewPortHandler.contentLeft()));
    }

    @Override
    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, mLeftAxisTransformer.pixelToX(mViewPortHandler.contentRight()));
    }

    // ---- settings ----

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setDragEnabled(boolean enabled) {
        mDragXEnabled = enabled;
        mDragYEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragXEnabled || mDragYEnabled;
    }

    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** With pinch zoom both axes zoom together. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setBorderWidth(float widthDp) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(widthDp));
    }

    /** Least room around the content, in dp. */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    /** With auto scale the y axes fit the visible entries only. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMaxEnabled;
    }

    // ---- zoom and pan ----

    /** Zooms by the factors around the pixel (x, y). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.zoom(scaleX, scaleY, x, y);
        invalidate();
    }

    public void zoomIn() {
        zoom(1.4f, 1.4f, mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    public void zoomOut() {
        zoom(0.7f, 0.7f, mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    /** Back to the whole range. */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    /** The least zoom of each axis: 2 shows at most half of the range. */
    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScaleX(scaleX);
        mViewPortHandler.setMinimumScaleY(scaleY);
        invalidate();
    }

    /** Zooms so that at most {@code maxXRange} of x shows at a time. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        calcMinMax();
        mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / maxXRange);
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        calcMinMax();
        mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange);
        invalidate();
    }

    /** Pans so that {@code xValue} is at the left edge of the content. */
    public void moveViewToX(float xValue) {
        calcMinMax();
        prepareValuePxMatrix();
        float px = mLeftAxisTransformer.xToPixel(xValue);
        mViewPortHandler.setTransX(mViewPortHandler.getTransX() - (px - mViewPortHandler.contentLeft()));
        invalidate();
    }

    public float getScaleX() {
        return mViewPortHandler.getScaleX();
    }

    public float getScaleY() {
        return mViewPortHandler.getScaleY();
    }

    // ---- layout ----

    /** Sets the axes' ranges from the data. */
    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 0f : mData.getXMax());
        float leftMin = mData.getYMin(AxisDependency.LEFT);
        float leftMax = mData.getYMax(AxisDependency.LEFT);
        float rightMin = mData.getYMin(AxisDependency.RIGHT);
        float rightMax = mData.getYMax(AxisDependency.RIGHT);
        if (mAutoScaleMinMaxEnabled) {
            float[] left = visibleYRange(AxisDependency.LEFT);
            float[] right = visibleYRange(AxisDependency.RIGHT);
            if (left != null) {
                leftMin = left[0];
                leftMax = left[1];
            }
            if (right != null) {
                rightMin = right[0];
                rightMax = right[1];
            }
        }
        if (empty) {
            leftMin = rightMin = 0f;
            leftMax = rightMax = 0f;
        }
        mAxisLeft.calculate(leftMin, leftMax);
        mAxisRight.calculate(rightMin, rightMax);
    }

    private float[] visibleYRange(AxisDependency axis) {
        float from = getLowestVisibleX();
        float to = getHighestVisibleX();
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() != axis) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() >= from && e.getX() <= to) {
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
        }
        return min == Float.MAX_VALUE ? null : new float[]{min, max};
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    private void computeAxes() {
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
    }

    /** Leaves room for the y labels, the x labels, the legend and the extra offsets. */
    protected void calculateOffsets() {
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        float left = Math.max(minOffset, mAxisRendererLeft.getRequiredWidth());
        float right = Math.max(minOffset, mAxisRendererRight.getRequiredWidth());
        float top = minOffset;
        float bottom = minOffset;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelHeight = mXAxisRenderer.getLabelHeight() + mXAxis.getYOffset();
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom = Math.max(bottom, labelHeight);
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top = Math.max(top, labelHeight);
            }
        }
        // The legend's height is always added to the bottom offset in this stub. MPAndroidChart
        // instead adds the legend's room on the side that the legend's alignment and orientation
        // choose.
        bottom += getLegendHeight();
        mViewPortHandler.restrainViewPort(left + getExtraLeftOffset(), top + getExtraTopOffset(),
                right + getExtraRightOffset(), bottom + getExtraBottomOffset());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        // This stub recomputes the bounds, axes and offsets on every draw. MPAndroidChart computes
        // offsets once after a data change or resize, and recomputes the bounds in each draw only
        // when auto scale is on.
        calcMinMax();
        prepareValuePxMatrix();
        // The label widths depend on the labels, which depend on the content size: two passes.
        computeAxes();
        calculateOffsets();
        prepareValuePxMatrix();
        computeAxes();

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        drawGridLines(canvas, true);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        if (valuesToHighlight()) {
            drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
        drawGridLines(canvas, false);

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }

        save = canvas.save();
        canvas.clipRect(mViewPortHandler.contentLeft() - 1, 0, mViewPortHandler.contentRight() + 1, getHeight());
        drawValues(canvas);
        canvas.restoreToCount(save);

        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Draws the grid lines of the axes that go behind (or over) the data. */
    private void drawGridLines(Canvas canvas, boolean behindData) {
        if (mXAxis.isDrawGridLinesBehindDataEnabled() == behindData) {
            mXAxisRenderer.renderGridLines(canvas);
        }
        if (mAxisLeft.isDrawGridLinesBehindDataEnabled() == behindData) {
            mAxisRendererLeft.renderGridLines(canvas);
        }
        if (mAxisRight.isDrawGridLinesBehindDataEnabled() == behindData) {
            mAxisRendererRight.renderGridLines(canvas);
        }
    }

    /** Whether value texts are drawn: few enough entries show at the current zoom. */
    protected boolean isDrawingValuesAllowed() {
        return mData != null && mData.getEntryCount() < mMaxVisibleCount * mViewPortHandler.getScaleX();
    }

    protected abstract void drawData(Canvas c);

    protected abstract void drawValues(Canvas c);

    /** Draws the highlight marks and sets each highlight's draw position. */
    protected abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** The visible entry nearest to the touch along x, within the highlight distance. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue(trans.pixelToX(x), trans.pixelToY(y));
            if (e == null) {
                continue;
            }
            float px = trans.xToPixel(e.getX());
            float py = trans.yToPixel(e.getY() * mPhaseY);
            float distance = Math.abs(px - x) + Math.abs(py - y) / 1000f;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
                best.setAxis(set.getAxisDependency());
                best.setDraw(px, py);
            }
        }
        if (best != null && Math.abs(best.getDrawX() - x) > mMaxHighlightDistance) {
            return null;
        }
        return best;
    }

    // ---- touch ----

    private void initGestures(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float fx = 1f;
                float fy = 1f;
                if (mPinchZoomEnabled) {
                    fx = fy = d.getScaleFactor();
                } else {
                    // With pinch zoom off, this stub scales x and y at once, each by its own span
                    // ratio. MPAndroidChart zooms one axis per gesture: the only enabled one, or
                    // the one whose finger spacing was larger when the gesture began.
                    if (mScaleXEnabled && d.getPreviousSpanX() > 0) {
                        fx = d.getCurrentSpanX() / d.getPreviousSpanX();
                    }
                    if (mScaleYEnabled && d.getPreviousSpanY() > 0) {
                        fy = d.getCurrentSpanY() / d.getPreviousSpanY();
                    }
                }
                if (!mScaleXEnabled) {
                    fx = 1f;
                }
                if (!mScaleYEnabled) {
                    fy = 1f;
                }
                zoom(fx, fy, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                boolean zoomedOut = mViewPortHandler.isFullyZoomedOut();
                if ((!isDragEnabled() || zoomedOut) && mHighlightPerDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(e2.getX(), e2.getY());
                    if (h != null && (!valuesToHighlight() || !h.equalTo(mIndicesToHighlight[0]))) {
                        highlightValue(h, true);
                    }
                    return true;
                }
                if (isDragEnabled()) {
                    mViewPortHandler.translate(mDragXEnabled ? -distanceX : 0f, mDragYEnabled ? distanceY : 0f);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                }
                return true;
            }

            // This stub highlights only on a confirmed single tap, after the double-tap timeout,
            // so the taps of a double tap never highlight. MPAndroidChart's touch listener
            // highlights from onSingleTapUp, as soon as the finger lifts.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mHighLightPerTapEnabled) {
                    highlightByTouch(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleTapToZoomEnabled && mData != null && mData.getEntryCount() > 0) {
                    zoom(mScaleXEnabled ? 1.4f : 1f, mScaleYEnabled ? 1.4f : 1f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        boolean handled = false;
        if (mScaleXEnabled || mScaleYEnabled) {
            handled = mScaleDetector.onTouchEvent(event);
        }
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }
}
