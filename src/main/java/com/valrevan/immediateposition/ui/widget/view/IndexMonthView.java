/*
 * Draws date-grid month cells: a day number with a lunar string under it, a coloured dot for
 * scheme days, and an inset filled square for the selected day. Positions come from the cell size
 * set by the library, with dp insets converted once in the constructor.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;

public class IndexMonthView extends MonthView {

    private int markRadius;
    private Paint dotPaint = new Paint();
    private Paint textPaint = new Paint();
    private int gap, smallGap, largeGap;
    private float dotRadius;

    public IndexMonthView(Context context) {
        super(context);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setFakeBoldText(true);

        gap = dp(getContext(), 4);
        smallGap = dp(getContext(), 2);
        largeGap = dp(getContext(), 8);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        dotRadius = dp(context, 2);

    }

    private static int dp(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        super.onPreviewHook();
        // Integer division truncates before the multiply: a 100px shorter side gives 100/11 = 9,
        // times 5 = 45.
        markRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot takes each day's scheme colour and sits 12dp, three gaps, above the cell bottom.
        dotPaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - gap * 3, dotRadius, dotPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The style is set on every call because mSelectedPaint is inherited from the base class.
        // The square is inset 4dp on every side.
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + gap, y + gap, x + mItemWidth - gap, y + mItemHeight - gap, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number is lifted by a sixth of the cell height and the lunar text lowered by a
        // tenth, both from mTextBaseLine + y. In a 120px cell that is 20px up and 12px down.
        int cy = y - mItemHeight / 6;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // Only scheme days switch the lunar paint for the current day; without a scheme the
            // lunar text always uses mCurMonthLunarTextPaint.
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, calendar.isCurrentDay() ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mCurMonthLunarTextPaint);
        }
    }
}
