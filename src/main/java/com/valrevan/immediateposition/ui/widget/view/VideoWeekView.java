/*
 * Draws one week row for the calendar library's WeekView, showing only each day's number; the
 * scheme and selection hooks draw nothing. The paint depends on state: selected days use the
 * select paint, the current day the current-day paint, and other days the scheme paint when they
 * have a scheme, otherwise the current-month paint.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 视频回看的WeekView
 */
public class VideoWeekView extends WeekView {

    private int radius;

    @Override
    protected void onPreviewHook() {
        // Two fifths of the smaller cell side in integer math; a 78 px side gives 78 / 5 = 15,
        // times 2 = 30.
        radius = Math.min(this.mItemWidth, this.mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    public VideoWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baseLine = this.mTextBaseLine;
        // Centres the number horizontally in the cell that starts at x.
        int cx = x + this.mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? this.mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? this.mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }
}
