/*
 * Chart marker for MPAndroidChart built as a RelativeLayout: the constructor inflates a layout
 * into it and sizes it, refreshContent re-measures it for each highlight, and draw(Canvas, float,
 * float) paints the view at the highlight point shifted by getOffsetForDrawingAtPoint. That offset
 * starts from offset and is clamped so the marker stays inside the chart, which needs setChartView
 * to have been called; without a chart only the left and top edges are checked.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class SmartMarkerView extends RelativeLayout implements IMarker {

    //标记视图的偏移量
    private MPPointF offset = new MPPointF();
    //绘制时实际使用的偏移量
    private MPPointF drawingOffset = new MPPointF();
    /**
     * Weak, so the marker does not keep the chart alive; getChartView returns null once it is
     * collected.
     */
    private WeakReference<Chart> chartViewRef;

    public SmartMarkerView(Context context, int layoutResource) {
        super(context);
        setupLayoutResource(layoutResource);
    }

    /**
     * 为此标记设置布局资源
     */
    private void setupLayoutResource(int layoutResource) {

        // Inflating with this as root and attaching returns the root, so the measure and layout
        // below size the marker itself, with no limit from a parent.
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);

        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {

        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        // restoreToCount undoes the translation, so the chart's later drawing is not shifted.
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /**
     * 将标记分配到所关注的图表，使其允许重绘自身。
     */
    public void setChartView(Chart chart) {
        chartViewRef = new WeakReference<>(chart);
        chart.setMarker(this);
    }


    @Override
    public MPPointF getOffset() {
        return offset;
    }

    public void setOffset(MPPointF offset) {
        this.offset = offset;

        if (this.offset == null) {
            this.offset = new MPPointF();
        }
    }

    /**
     * @return The chart view this marker is assigned to or null if it is not assigned.
     */
    public Chart getChartView() {
        return chartViewRef == null ? null : chartViewRef.get();
    }

    /**
     * 计算在指定位置绘制时的偏移量，使标记不超出图表边界
     *
     * @param posX 该标记当前被绘制的X位置
     * @param posY 该标记当前被绘制的Y位置
     * @return 绘制时使用的偏移量
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY){
        MPPointF offset = getOffset();
        Chart chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // drawingOffset is one reused point, so the object returned here is overwritten by the
        // next call.
        drawingOffset.x = offset.x;

        // 超出图表右边界时改用右侧偏移
        if (chart != null && posX + drawingOffset.x + width > chart.getWidth()) {
            // getOffsetRight returns the same point as getOffset, so this branch keeps the same x.
            offset = getOffsetRight();
            drawingOffset.x = offset.x;
        }

        drawingOffset.y = offset.y;

        if (drawingOffset.x + posX < 0) {
            drawingOffset.x = -posX;
        }

        if (drawingOffset.y + posY < 0) {
            drawingOffset.y = -posY;
        } else if (chart != null && posY + height + drawingOffset.y > chart.getHeight()) {
            drawingOffset.y = chart.getHeight() - posY - height;
        }

        return drawingOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 内容需要刷新
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Re-measuring updates getWidth and getHeight, which the clamping in
        // getOffsetForDrawingAtPoint reads.
        measure(spec, spec);

        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public MPPointF getOffsetRight() {
        return offset;
    }
}
