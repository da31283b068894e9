// Stand-in for com.haibin.calendarview.RangeMonthView (haibin CalendarView 3.7.x in the app's form, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A month grid for a range of days, drawn by the app's subclass: each selected day is told
 * whether the days before and after it are selected too, so the range can be drawn as one band.
 */
public abstract class RangeMonthView extends BaseMonthView {

    public RangeMonthView(Context context) {
        super(context);
    }

    @Override
    final void drawDay(Canvas canvas, Calendar calendar, int x, int y) {
        boolean hasScheme = calendar.hasScheme();
        boolean isSelected = mDelegate.isRangeSelected(calendar);
        boolean isSelectedPre = isSelected && mDelegate.isRangeSelected(shifted(calendar, -1));
        boolean isSelectedNext = isSelected && mDelegate.isRangeSelected(shifted(calendar, 1));
        boolean drawScheme;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme, isSelectedPre, isSelectedNext);
        } else {
            drawScheme = !onDrawUnselected(canvas, calendar, x, y, hasScheme);
        }
        if (drawScheme && hasScheme) {
            mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor()
                    : mDelegate.schemeThemeColor);
            onDrawScheme(canvas, calendar, x, y, isSelected);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected, isSelectedPre, isSelectedNext);
    }

    private static Calendar shifted(Calendar calendar, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(calendar.getTimeInMillis());
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return CalendarViewDelegate.date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Draws a selected day's background; returning true draws the day's mark over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
            boolean isSelectedPre, boolean isSelectedNext);

    /** Draws a day outside the range; returning true means it drew the day's mark itself. */
    protected boolean onDrawUnselected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return false;
    }

    /** Draws the mark of a marked day. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
            boolean isSelected, boolean isSelectedPre, boolean isSelectedNext);
}
