package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.blankj.utilcode.util.b0;
import com.blankj.utilcode.util.i;
import com.haibin.calendarview.RangeMonthView;
import com.haibin.calendarview.c_2;

/**
 * Range month view that draws each day as a circle with a sub-text line under it, and joins range
 * days with a band in fillPaint.
 */
public class CustomRangeMonthNormalView extends RangeMonthView {

    private Paint fillPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint subTextPaint = new Paint();
    private Paint circlePaint = new Paint();

    private int radius;

    public CustomRangeMonthNormalView(Context context) {
        super(context);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);
        fillPaint.setColor(i.a(2131099852));

        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(i.a(2131099766));
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(b0.a(14));

        subTextPaint.setAntiAlias(true);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        subTextPaint.setColor(i.a(2131099816));
        subTextPaint.setTextSize(b0.e(10));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(i.a(2131099890));
    }

    @Override
    protected void r() {
        // Integer division runs before the multiply; for example, min 107 gives 21 * 2 = 42, not
        // 42.8.
        radius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void y(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme) {
    }

    @Override
    protected boolean z(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isInRange) {
        int cx = x + q / 2;
        // The centre is shifted up by b0.a(10) to leave room for the sub-text drawn under the
        // circle.
        int cy = y + p / 2 - b0.a(10);
        int startIndex = x - a.f();
        int startColumn = startIndex / q;
        // Columns 0 and 6 are the row edges, where the band must stop at the circle instead of
        // running to the cell edge.
        boolean isStartOfWeek = (startColumn == 0);
        boolean isEndOfWeek = (startColumn == 6);
        if (isSelected) {
            if (isInRange) {
                float r = radius;
                Path path = new Path();
                path.addCircle(cx, cy, r, Path.Direction.CW);
                if (isStartOfWeek) {
                    // WINDING fills the overlapping circle and half-rectangle as one shape, so the
                    // band gets a round cap at the row start.
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    path.addRect(cx, cy - radius, x + q, cy + radius, Path.Direction.CW);
                    path.setFillType(Path.FillType.WINDING);
                    canvas.drawPath(path, fillPaint);
                } else if (isEndOfWeek) {
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    path.addRect(x, cy - radius, cx, cy + radius, Path.Direction.CW);
                    path.setFillType(Path.FillType.WINDING);
                    canvas.drawPath(path, fillPaint);
                } else {
                    canvas.drawRect(x, cy - radius, x + q, cy + radius, fillPaint);
                }
            } else {
                // A selected day outside the range gets a left-half band toward the previous cell,
                // except in the first column.
                if (!isStartOfWeek) {
                    canvas.drawRect(x, cy - radius, cx, cy + radius, fillPaint);
                }
                canvas.drawCircle(cx, cy, radius, i_3);
            }
        } else {
            // An unselected day in the range gets a right-half band toward the next cell, except
            // in the last column.
            if (isInRange && !isEndOfWeek) {
                canvas.drawRect(cx, cy - radius, x + q, cy + radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, i_3);
        }
        float baselineY = cy + radius + b0.a(14);
        if (hasScheme) {
            canvas.drawText(calendar.g(), cx, baselineY, subTextPaint);
        } else {
            canvas.drawText("0", cx, baselineY, subTextPaint);
        }
        return false;
    }

    @Override
    protected boolean B(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y + p / 2 - b0.a(10);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float baselineY = cy + radius + b0.a(14);
        if (hasScheme) {
            canvas.drawText(calendar.g(), cx, baselineY, subTextPaint);
        } else {
            canvas.drawText("0", cx, baselineY, subTextPaint);
        }
        return false;
    }

    @Override
    protected void A(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isInRange, boolean isCurrentMonth) {
        // This is lifted by the same b0.a(10) as the circle centre, so the day number stays inside
        // the circle.
        float baselineY = r + y - b0.a(10);
        int cx = x + q / 2;
        boolean isSameMonth = e(calendar);
        boolean isStartOrEnd = !g(calendar);
        if (isInRange) {
            // isCurrentMonth only changes the paint for selected days (titlePaint instead of k);
            // hasScheme never changes the chosen paint in this method.
            if (isCurrentMonth) {
                if (isSelected) {
                    canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, titlePaint);
                } else if (hasScheme) {
                    canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() && isSameMonth && isStartOrEnd ? b : c);
                } else {
                    canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() && isSameMonth && isStartOrEnd ? b : c);
                }
            } else {
                if (isSelected) {
                    canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, k);
                } else if (hasScheme) {
                    canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() && isSameMonth && isStartOrEnd ? b : c);
                } else {
                    canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() && isSameMonth && isStartOrEnd ? b : c);
                }
            }
        } else {
            if (isSelected) {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, k);
            } else if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() && isSameMonth && isStartOrEnd ? b : c);
            } else {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() && isSameMonth && isStartOrEnd ? b : c);
            }
        }

    }

}
