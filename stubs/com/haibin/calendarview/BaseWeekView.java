// Stand-in for com.haibin.calendarview.BaseWeekView (haibin CalendarView 3.7.x, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

/** One week, Sunday to Saturday, in one row of cells. */
public abstract class BaseWeekView extends BaseView {

    public BaseWeekView(Context context) {
        super(context);
    }

    /** Fills the row with the week that holds the day. */
    final void setWeek(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(day.getTimeInMillis());
        // The row here always begins on Sunday. The library's week view begins it on the week
        // start the calendar is set to, which may be Sunday, Monday or Saturday.
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        ArrayList<Calendar> items = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Calendar item = CalendarViewDelegate.date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            item.setCurrentMonth(item.getMonth() == day.getMonth());
            item.setCurrentDay(mDelegate != null && item.equals(mDelegate.today));
            items.add(item);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mItems = items;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mDelegate == null ? 0 : mDelegate.itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mDelegate == null) {
            return;
        }
        measureCells(getWidth());
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            mDelegate.applyScheme(calendar);
            drawDay(canvas, calendar, i * mItemWidth + mDelegate.getCalendarPadding());
        }
    }

    abstract void drawDay(Canvas canvas, Calendar calendar, int x);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mDelegate != null) {
            Calendar calendar = dayAt(event.getX(), 0);
            if (calendar != null) {
                performClick();
                mDelegate.onDayClick(calendar);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
