/*
 * Draws month-grid cells for the calendar library. A selected day gets a filled circle, and each
 * day number uses a paint chosen by its selection and scheme state. Days for which
 * onCalendarIntercept returns true also get a diagonal stroke across the cell. onPreviewHook
 * recomputes the circle radius from the current cell size before cells are drawn, and onDrawScheme
 * draws nothing.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;

public class CustomMonthView extends MonthView {

    private Paint ringPaint = new Paint();
    private Paint strokePaint = new Paint();
    private int radius;
    private int lineInset;

    public CustomMonthView(Context context) {
        super(context);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(mSchemePaint.getColor());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(context, 1));
        // BlurMaskFilter is not applied under hardware acceleration, so the view is switched to a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, ringPaint);
        ringPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));

        strokePaint.setColor(0xFF9F9F9F);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(dp(context, 2));
        strokePaint.setFakeBoldText(true);
        lineInset = dp(context, 18);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest: 18dp at density 2.75 is 49.5 + 0.5,
     * truncated to 50.
     */
    private static int dp(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Half the shorter side, so the circle reaches the cell's nearer edges: a 100x80 cell
        // gives 40.
        radius = Math.min(mItemWidth, mItemHeight) / 2;
        mSelectTextPaint.setTextSize(dp(getContext(), 17));
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar day, int x, int y) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y - dp(getContext(), 1);
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

        // strike a diagonal line through the selected day
        if (onCalendarIntercept(calendar)) {
            // The stroke runs from the cell's top-left toward its bottom-right, with each end
            // pulled in by 18dp. In a cell narrower or shorter than 36dp the ends pass each other
            // and the line runs the other way.
            int offset = lineInset;
            canvas.drawLine(x + offset, y + offset, x + mItemWidth - offset, y + mItemHeight - offset, strokePaint);
        }

    }

}
