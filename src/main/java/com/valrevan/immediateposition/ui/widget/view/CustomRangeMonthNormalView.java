/*
 * Draws range-selection month cells: each day is a circle with its number inside and a sub-label
 * under it. The sub-label is the scheme text, or "0" when a day has none. Selected cells are
 * joined to their neighbours by filled bands whose shape depends on the cell's column in the week
 * row, so a run reads as a strip with rounded ends at row edges. The circle centre, number
 * baseline and sub-label all share the same upward 10dp shift, so changing one means changing the
 * others.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.RangeMonthView;
import com.haibin.calendarview.Calendar;
import com.valrevan.immediateposition.R;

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
        fillPaint.setColor(ColorUtils.getColor(R.color.range_fill));

        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(ColorUtils.getColor(R.color.tab_text_normal));
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(SizeUtils.dp2px(14));

        subTextPaint.setAntiAlias(true);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        subTextPaint.setColor(ColorUtils.getColor(R.color.status_unselected_text));
        subTextPaint.setTextSize(SizeUtils.sp2px(10));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(ColorUtils.getColor(R.color.range_circle));
    }

    @Override
    protected void onPreviewHook() {
        // Integer division truncates before the multiply: a 100px shorter side gives 100/5*2 = 40,
        // while 73 gives 14*2 = 28, not 29.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isInRange) {
        int cx = x + mItemWidth / 2;
        // The centre is shifted up by SizeUtils.dp2px(10) to leave room for the sub-text drawn under the
        // circle.
        int cy = y + mItemHeight / 2 - SizeUtils.dp2px(10);
        // Finds the column index from the cell's x after removing the grid's left padding. With
        // 10px padding and 100px cells, x = 610 gives column 6, the last of a seven-day row.
        int startIndex = x - mDelegate.getCalendarPadding();
        int startColumn = startIndex / mItemWidth;
        boolean isStartOfWeek = (startColumn == 0);
        boolean isEndOfWeek = (startColumn == 6);
        if (isSelected) {
            // With both flags set, a first-column cell gets its circle plus a band from its centre
            // to its right edge. A last-column cell gets a band from its left edge to its centre,
            // so the strip is rounded where the row wraps. Any other column gets a full-width
            // band.
            if (isInRange) {
                float r = radius;
                Path path = new Path();
                path.addCircle(cx, cy, r, Path.Direction.CW);
                if (isStartOfWeek) {
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    path.addRect(cx, cy - radius, x + mItemWidth, cy + radius, Path.Direction.CW);
                    path.setFillType(Path.FillType.WINDING);
                    canvas.drawPath(path, fillPaint);
                } else if (isEndOfWeek) {
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    path.addRect(x, cy - radius, cx, cy + radius, Path.Direction.CW);
                    path.setFillType(Path.FillType.WINDING);
                    canvas.drawPath(path, fillPaint);
                } else {
                    canvas.drawRect(x, cy - radius, x + mItemWidth, cy + radius, fillPaint);
                }
            } else {
                // Only the left half is banded, reaching toward the previous cell, and it is
                // skipped in the first column, which has no left neighbour on the row.
                if (!isStartOfWeek) {
                    canvas.drawRect(x, cy - radius, cx, cy + radius, fillPaint);
                }
                canvas.drawCircle(cx, cy, radius, mSelectedPaint);
            }
        } else {
            // Mirrors the case above: the band reaches right toward the next cell unless this cell
            // is last in its row.
            if (isInRange && !isEndOfWeek) {
                canvas.drawRect(cx, cy - radius, x + mItemWidth, cy + radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        // The sub-label baseline sits 14dp below the circle. At density 3, in a 100x120 cell at y
        // = 0, cy is 60 - 30 = 30 and the radius is 40, so the baseline is 30 + 40 + 42 = 112.
        float baselineY = cy + radius + SizeUtils.dp2px(14);
        if (hasScheme) {
            canvas.drawText(calendar.getScheme(), cx, baselineY, subTextPaint);
        } else {
            canvas.drawText("0", cx, baselineY, subTextPaint);
        }
        return false;
    }

    @Override
    protected boolean onDrawUnselected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 - SizeUtils.dp2px(10);
        // Unselected days get a plain circle in circlePaint, with the same centre and sub-label
        // layout as selected days.
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float baselineY = cy + radius + SizeUtils.dp2px(14);
        if (hasScheme) {
            canvas.drawText(calendar.getScheme(), cx, baselineY, subTextPaint);
        } else {
            canvas.drawText("0", cx, baselineY, subTextPaint);
        }
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isInRange, boolean isCurrentMonth) {
        // This is lifted by the same SizeUtils.dp2px(10) as the circle centre, so the day number stays inside
        // the circle.
        float baselineY = mTextBaseLine + y - SizeUtils.dp2px(10);
        int cx = x + mItemWidth / 2;
        // isSameMonth holds the library's isInRange result, and isStartOrEnd is true for days
        // onCalendarIntercept does not intercept. A day that is not the current day gets
        // mCurMonthTextPaint only when it is in the current month and both hold; otherwise it gets
        // mOtherMonthTextPaint.
        boolean isSameMonth = isInRange(calendar);
        boolean isStartOrEnd = !onCalendarIntercept(calendar);
        // Only a selected day that is both in range and in the current month uses the bold
        // titlePaint; every other selected day uses mSelectTextPaint. The hasScheme and plain
        // branches pick the same paints.
        if (isInRange) {
            if (isCurrentMonth) {
                if (isSelected) {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, titlePaint);
                } else if (hasScheme) {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
                } else {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
                }
            } else {
                if (isSelected) {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
                } else if (hasScheme) {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
                } else {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
                }
            }
        } else {
            if (isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
            } else if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }

    }

}
