// Stand-in for com.haibin.calendarview.BaseView (haibin CalendarView 3.7.x, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * A row or grid of days that the app's subclass draws. It gives the subclass the paints for each
 * kind of day, the cell size and the text base line, and reports taps to the calendar.
 */
public abstract class BaseView extends View {

    protected CalendarViewDelegate mDelegate;
    /** Day numbers of the month shown. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Day numbers of the days of the months before and after. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Lunar text of the month shown. */
    protected Paint mCurMonthLunarTextPaint = new Paint();
    /** Fills the mark of a marked day. */
    protected Paint mSchemePaint = new Paint();
    /** Fills the selection. */
    protected Paint mSelectedPaint = new Paint();
    /** Day numbers of marked days. */
    protected Paint mSchemeTextPaint = new Paint();
    /** Day numbers of selected days. */
    protected Paint mSelectTextPaint = new Paint();
    /** Today's day number. */
    protected Paint mCurDayTextPaint = new Paint();
    /** Today's lunar text. */
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    List<Calendar> mItems;

    public BaseView(Context context) {
        super(context);
        initPaint();
    }

    /** Sets the paints up; a subclass that overrides it calls through. */
    protected void initPaint() {
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurMonthLunarTextPaint,
                mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint, mCurDayLunarTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setFakeBoldText(true);
    }

    /** Takes the calendar's look; called before the first drawing. */
    void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        mCurMonthTextPaint.setColor(delegate.currentMonthTextColor);
        mOtherMonthTextPaint.setColor(delegate.otherMonthTextColor);
        mCurMonthLunarTextPaint.setColor(delegate.lunarTextColor);
        mSchemeTextPaint.setColor(delegate.schemeTextColor);
        mSelectTextPaint.setColor(delegate.selectedTextColor);
        mCurDayTextPaint.setColor(delegate.currentDayTextColor);
        mCurDayLunarTextPaint.setColor(delegate.currentDayTextColor);
        mSchemePaint.setColor(delegate.schemeThemeColor);
        mSelectedPaint.setColor(delegate.selectedThemeColor);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint,
                mCurDayTextPaint}) {
            paint.setTextSize(delegate.dayTextSize);
        }
        mCurMonthLunarTextPaint.setTextSize(delegate.lunarTextSize);
        mCurDayLunarTextPaint.setTextSize(delegate.lunarTextSize);
        mItemHeight = delegate.itemHeight;
    }

    /** Runs before each drawing, once the cell size and base line are known. */
    protected void onPreviewHook() {
    }

    /** Whether the day lies within the calendar's date range. */
    protected final boolean isInRange(Calendar calendar) {
        return mDelegate != null && mDelegate.isInRange(calendar);
    }

    /** Whether the app's intercept listener blocks the day. */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return mDelegate != null && mDelegate.isIntercepted(calendar);
    }

    /** Measures the cells for a width, and the base line that centres the day number in a cell. */
    void measureCells(int width) {
        mItemWidth = (width - 2 * mDelegate.getCalendarPadding()) / 7;
        mItemHeight = mDelegate.itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    /** The day under a point, or null. */
    Calendar dayAt(float x, float y) {
        if (mItems == null || mDelegate == null) {
            return null;
        }
        measureCells(getWidth());
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int column = (int) ((x - mDelegate.getCalendarPadding()) / mItemWidth);
        int row = (int) (y / mItemHeight);
        if (column < 0 || column > 6 || row < 0) {
            return null;
        }
        int index = row * 7 + column;
        return index < mItems.size() ? mItems.get(index) : null;
    }
}
