// Stand-in for com.github.vipulasri.timelineview.TimelineView (Timeline-View 1.x): a marker on a vertical line for timeline rows.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its marker centred, with a line above it to the previous row and below it to the next.
 * The first row has no line above, the last none below.
 */
public class TimelineView extends View {

    public static class LineType {
        public static final int NORMAL = 0;
        public static final int BEGIN = 1;
        public static final int END = 2;
        public static final int ONLYONE = 3;
    }

    private Drawable marker;
    private boolean showStartLine = true;
    private boolean showEndLine = true;
    private final int markerSize;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        markerSize = (int) (20 * density);
        linePaint.setColor(Color.parseColor("#D8D8D8"));
        linePaint.setStrokeWidth(2 * density);
    }

    /** The line type of the row at {@code position} in a list of {@code totalSize} rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return LineType.ONLYONE;
        } else if (position == 0) {
            return LineType.BEGIN;
        } else if (position == totalSize - 1) {
            return LineType.END;
        } else {
            return LineType.NORMAL;
        }
    }

    /** Shows or hides the lines for a row of the given line type. */
    public void initLine(int viewType) {
        showStartLine = viewType != LineType.BEGIN && viewType != LineType.ONLYONE;
        showEndLine = viewType != LineType.END && viewType != LineType.ONLYONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(markerSize, Math.min(contentWidth, contentHeight));
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        float top = cy - size / 2f;
        float bottom = cy + size / 2f;
        if (showStartLine) {
            canvas.drawLine(cx, 0, cx, top, linePaint);
        }
        if (showEndLine) {
            canvas.drawLine(cx, bottom, cx, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds((int) (cx - size / 2f), (int) top, (int) (cx + size / 2f), (int) bottom);
            marker.draw(canvas);
        }
    }
}
