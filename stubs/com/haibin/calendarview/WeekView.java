// Stand-in for com.haibin.calendarview.WeekView (haibin CalendarView 3.7.x, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** A week row with one selected day, drawn by the app's subclass. */
public abstract class WeekView extends BaseWeekView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    final void drawDay(Canvas canvas, Calendar calendar, int x) {
        boolean hasScheme = calendar.hasScheme();
        boolean isSelected = calendar.equals(mDelegate.selectedCalendar);
        if (hasScheme) {
            boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, true);
            if (drawScheme) {
                mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor()
                        : mDelegate.schemeThemeColor);
                onDrawScheme(canvas, calendar, x);
            }
        } else if (isSelected) {
            onDrawSelected(canvas, calendar, x, false);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }

    /** Draws the selection under a day; returning true draws the day's mark over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the mark of a marked day. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
