// Stand-in for com.haibin.calendarview.VerticalCalendarView (the app's vertical form of the haibin CalendarView, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * The calendar with its months one under the other in a scrolling list, each under its title and
 * showing only its own days.
 */
public class VerticalCalendarView extends CalendarView {

    public VerticalCalendarView(@NonNull Context context) {
        super(context);
    }

    public VerticalCalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    boolean isVertical() {
        return true;
    }
}
