/*
 * Draws range-selection month cells as horizontal bands. Some cells also get a localized start or
 * end label near the bottom, chosen by the two selection flags, and scheme days get a small dot at
 * that same spot. The labels are resolved once in the constructor, and the band height follows the
 * radius set in onPreviewHook. Day numbers are drawn afterwards by onDrawText, on top of the
 * bands.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.RangeMonthView;
import com.haibin.calendarview.Calendar;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;

public class CustomRangeMonthView extends RangeMonthView {

    private Paint dotPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint rangePaint = new Paint();
    private int radius;
    private Context context;
    private String startText;
    private String endText;
    private int dotOffset;
    private float dotRadius;

    public CustomRangeMonthView(Context context) {
        super(context);
        this.context = context;
        dotOffset = dp(getContext(), 4);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xFF333333);

        dotRadius = dp(context, 2);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(context, 8));


        rangePaint.setAntiAlias(true);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setStrokeWidth(2);
        rangePaint.setColor(0xFF95B2F4);

        // localized labels carry a trailing full-width colon that is cut off here
        if (!EnvUtils.isChinese()) {
            startText = "Start";
            endText = "End";
        } else {
            // If a label has no colon, split returns the whole string, so texts[0] is the full
            // label.
            String[] texts = this.context.getString(R.string.custom_range_start).split("：");
            startText = texts[0];
            String[] texts1 = this.context.getString(R.string.custom_range_end).split("：");
            endText = texts1[0];
        }
    }

    private static int dp(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
    }

    @Override
    protected void onPreviewHook() {
        // Integer division truncates before the multiply: a 100px shorter side gives 100/5*2 = 40.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        dotPaint.setColor(0xFF333333);
        // The dot sits 4dp above the cell bottom, the same point used as the label baseline.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, dotRadius, dotPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isInRange) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (isSelected) {
            if (isInRange) {
                // Bands span the full cell width, from 10px below the top of the radius bounds to
                // 15px below their bottom, in raw pixels that are not scaled by density. A radius
                // of 40 around cy = 60 gives a band from 30 to 115.
                canvas.drawRect(x, cy - radius + 10, x + mItemWidth, cy + radius + 15, rangePaint);
                if (hasScheme) {
                    dotPaint.setColor(0xFF333333);
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, dotRadius, dotPaint);
                }
            } else {
                // With isSelected set and isInRange clear, the band uses mSelectedPaint and gets
                // the end label. A scheme dot here switches to blue instead of the dark colour
                // used on range bands.
                canvas.drawRect(x, cy - radius + 10, x + mItemWidth, cy + radius + 15, mSelectedPaint);
                canvas.drawText(endText, x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, textPaint);

                if (hasScheme) {
                    dotPaint.setColor(0xFF0068FF);
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, dotRadius, dotPaint);
                }
            }
        } else {
            // With isSelected clear, every cell ends with an mSelectedPaint band, the start label
            // and, for scheme days, a blue dot.
            if (isInRange) {
                canvas.drawRect(x, cy - radius + 10, x + mItemWidth, cy + radius + 15, rangePaint);
                if (hasScheme) {
                    dotPaint.setColor(0xFF333333);
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, dotRadius, dotPaint);
                }
            }
            canvas.drawRect(x, cy - radius + 10, x + mItemWidth, cy + radius + 15, mSelectedPaint);
            canvas.drawText(startText, x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, textPaint);
            if (hasScheme) {
                dotPaint.setColor(0xFF0068FF);
                canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 1, dotRadius, dotPaint);
            }
        }

        return false;
    }

    @Override
    protected boolean onDrawUnselected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws no background for unselected days.
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isInRange, boolean isCurrentMonth) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // A day that is not the current day uses the scheme or current-month paint only when all
        // three hold: it is in the current month, it is inside the library's isInRange bounds, and
        // onCalendarIntercept does not intercept it. Otherwise it gets mOtherMonthTextPaint.
        boolean isSameMonth = isInRange(calendar);
        boolean isStartOrEnd = !onCalendarIntercept(calendar);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isSameMonth && isStartOrEnd ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
