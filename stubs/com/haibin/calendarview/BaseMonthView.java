// Stand-in for com.haibin.calendarview.BaseMonthView (haibin CalendarView 3.7.x, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * The grid of one month, weeks from Sunday. Either six full weeks, with the days of the months
 * around it, or only the weeks of the month with the other days left empty.
 */
public abstract class BaseMonthView extends BaseView {

    int mYear;
    int mMonth;
    private int mRows;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public BaseMonthView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Fills the grid with the days of a month. */
    final void setMonth(int year, int month, boolean onlyCurrentMonth) {
        mYear = year;
        mMonth = month;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Weeks always begin on Sunday here, while the library's month view follows the week start
        // the calendar is set to.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mRows = onlyCurrentMonth ? (offset + days + 6) / 7 : 6;
        first.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        ArrayList<Calendar> items = new ArrayList<>(mRows * 7);
        for (int i = 0; i < mRows * 7; i++) {
            Calendar day = CalendarViewDelegate.date(first.get(java.util.Calendar.YEAR),
                    first.get(java.util.Calendar.MONTH) + 1, first.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            day.setCurrentDay(mDelegate != null && day.equals(mDelegate.today));
            items.add(onlyCurrentMonth && !day.isCurrentMonth() ? null : day);
            first.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mItems = items;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mRows * (mDelegate == null ? 0 : mDelegate.itemHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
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
            if (calendar == null) {
                continue;
            }
            mDelegate.applyScheme(calendar);
            int x = i % 7 * mItemWidth + mDelegate.getCalendarPadding();
            int y = i / 7 * mItemHeight;
            drawDay(canvas, calendar, x, y);
        }
    }

    /** Draws one day through the subclass's hooks. */
    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    Calendar calendar = dayAt(event.getX(), event.getY());
                    if (calendar != null && mDelegate != null) {
                        performClick();
                        mDelegate.onDayClick(calendar);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
