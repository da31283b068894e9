// Stand-in for com.haibin.calendarview.CalendarView (haibin CalendarView 3.7.x and the app's form of it, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a bar of weekday names over the month grids, one page a month that is swiped
 * sideways. Days can be marked (setSchemeDate), and one day or a range of days is selected by tapping;
 * the listeners hear the taps and the changes of month and year. The grid is drawn by the month view
 * class that the layout names (month_view), or by a plain default one.
 */
public class CalendarView extends FrameLayout {

    /** Hears the single selection. */
    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Hears the range selection. */
    public interface OnCalendarRangeSelectListener {

        /** A day outside the calendar's date range was tapped. */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** The range would be longer (or shorter) than allowed; it was not taken. */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        /** A day starts the range (isEnd false) or ends it (isEnd true). */
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    /** Decides which days cannot be chosen. */
    public interface OnCalendarInterceptListener {

        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {

        void onYearChange(int year);
    }

    /** Hears every tap on a day that can be chosen, before the selection changes. */
    public interface OnClickDayListener {

        void onClickDay(Calendar calendar);
    }

    final CalendarViewDelegate mDelegate;
    private final MonthContainer mMonths;
    private int mShownYear;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new CalendarViewDelegate(context, attrs);
        mDelegate.host = new CalendarViewDelegate.Host() {
            @Override
            public void refresh() {
                mMonths.refresh();
            }

            @Override
            public void showMonth(int year, int month, boolean smooth) {
                mMonths.show(index(year, month), smooth);
            }
        };
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createWeekBar(context));
        mMonths = isVertical() ? new MonthList(context) : new MonthPager(context);
        root.addView(mMonths.view(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isVertical() ? 0 : 6 * mDelegate.itemHeight, isVertical() ? 1 : 0));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isVertical() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        mShownYear = mDelegate.today.getYear();
        mMonths.show(index(mDelegate.today.getYear(), mDelegate.today.getMonth()), false);
    }

    /** Months one under the other (true) or one page each (false). */
    boolean isVertical() {
        return false;
    }

    // ---- today --------------------------------------------------------------------------

    public int getCurYear() {
        return mDelegate.today.getYear();
    }

    public int getCurMonth() {
        return mDelegate.today.getMonth();
    }

    public int getCurDay() {
        return mDelegate.today.getDay();
    }

    // ---- listeners ----------------------------------------------------------------------

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mDelegate.selectListener = listener;
    }

    /** A range listener makes the calendar select ranges. */
    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mDelegate.rangeListener = listener;
        // In this stub, setting a range listener switches the calendar to range selection. In the
        // library the mode comes from select_mode or setSelectRangeMode, and setting the listener
        // only stores it.
        if (listener != null) {
            selectRangeMode();
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mDelegate.monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mDelegate.yearChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mDelegate.interceptListener = listener;
        mMonths.refresh();
    }

    public void setOnClickDayListener(OnClickDayListener listener) {
        mDelegate.clickDayListener = listener;
    }

    // ---- marks, range and selection ------------------------------------------------------

    /** Marks the days of the map (keyed by Calendar.toString()) with their scheme and colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mDelegate.schemes.clear();
        if (schemeDates != null) {
            mDelegate.schemes.putAll(schemeDates);
        }
        mMonths.refresh();
    }

    public void clearSchemeDate() {
        mDelegate.schemes.clear();
        mMonths.refresh();
    }

    /** Limits the calendar to the days from min to max (months 1 to 12). */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth,
            int maxYearDay) {
        mDelegate.minDate = CalendarViewDelegate.date(minYear, minYearMonth, minYearDay);
        mDelegate.maxDate = CalendarViewDelegate.date(maxYear, maxYearMonth, maxYearDay);
        if (mDelegate.maxDate.getTimeInMillis() < mDelegate.minDate.getTimeInMillis()) {
            mDelegate.maxDate = mDelegate.minDate;
        }
        mMonths.rebuild();
    }

    /** Selects ranges from now on. */
    private void selectRangeMode() {
        if (mDelegate.selectMode == CalendarViewDelegate.SELECT_MODE_RANGE) {
            return;
        }
        mDelegate.selectMode = CalendarViewDelegate.SELECT_MODE_RANGE;
        mMonths.rebuild();
    }

    /** Shows the days from start to end (epoch milliseconds) as the selected range. */
    public void setSelectCalendarRange(long startMillis, long endMillis) {
        mDelegate.rangeStart = CalendarViewDelegate.date(Math.min(startMillis, endMillis));
        mDelegate.rangeEnd = CalendarViewDelegate.date(Math.max(startMillis, endMillis));
        mMonths.refresh();
    }

    public void clearSelectRange() {
        mDelegate.rangeStart = null;
        mDelegate.rangeEnd = null;
        mMonths.refresh();
    }

    // ---- moving -------------------------------------------------------------------------

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        mMonths.show(index(mDelegate.today.getYear(), mDelegate.today.getMonth()), smoothScroll);
    }

    /** Shows the month of the selected day, or of the first day of the selected range. */
    public void scrollToSelectCalendar() {
        Calendar selected = mDelegate.selectMode == CalendarViewDelegate.SELECT_MODE_RANGE
                ? mDelegate.rangeStart : mDelegate.selectedCalendar;
        if (selected != null) {
            mMonths.show(index(selected.getYear(), selected.getMonth()), false);
        }
    }

    public void scrollToNext() {
        scrollToNext(false);
    }

    public void scrollToNext(boolean smoothScroll) {
        mMonths.show(mMonths.shown() + 1, smoothScroll);
    }

    public void scrollToPre() {
        scrollToPre(false);
    }

    public void scrollToPre(boolean smoothScroll) {
        mMonths.show(mMonths.shown() - 1, smoothScroll);
    }

    // ---- inside -------------------------------------------------------------------------

    private int index(int year, int month) {
        int index = (year - mDelegate.minDate.getYear()) * 12 + month - mDelegate.minDate.getMonth();
        return Math.max(0, Math.min(index, monthCount() - 1));
    }

    private int monthCount() {
        return (mDelegate.maxDate.getYear() - mDelegate.minDate.getYear()) * 12
                + mDelegate.maxDate.getMonth() - mDelegate.minDate.getMonth() + 1;
    }

    private int yearAt(int index) {
        return mDelegate.minDate.getYear() + (mDelegate.minDate.getMonth() - 1 + index) / 12;
    }

    private int monthAt(int index) {
        return (mDelegate.minDate.getMonth() - 1 + index) % 12 + 1;
    }

    private void onMonthShown(int index) {
        int year = yearAt(index);
        int month = monthAt(index);
        if (mDelegate.monthChangeListener != null) {
            mDelegate.monthChangeListener.onMonthChange(year, month);
        }
        if (year != mShownYear) {
            mShownYear = year;
            if (mDelegate.yearChangeListener != null) {
                mDelegate.yearChangeListener.onYearChange(year);
            }
        }
    }

    /** A new grid of the class the layout names, or of the default for the selection mode. */
    private BaseMonthView createMonthView(Context context) {
        String name = mDelegate.monthViewClass;
        if (name != null && !name.isEmpty()) {
            if (name.startsWith(".")) {
                name = context.getPackageName() + name;
            }
            try {
                Class<?> type = Class.forName(name);
                BaseMonthView view = (BaseMonthView) type.getConstructor(Context.class).newInstance(context);
                view.setup(mDelegate);
                return view;
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("Cannot use month view " + name, e);
            }
        }
        BaseMonthView view = mDelegate.selectMode == CalendarViewDelegate.SELECT_MODE_RANGE
                ? new DefaultRangeMonthView(context) : new DefaultMonthView(context);
        view.setup(mDelegate);
        return view;
    }

    private View createWeekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        bar.setPadding(0, pad, 0, pad);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        // This weekday bar always runs Sunday to Saturday, with fixed padding, size and colour.
        // The library moves the first day with setWeekStarWithSun, setWeekStarWithMon and
        // setWeekStarWithSat, and styles the bar from the layout.
        for (int day = java.util.Calendar.SUNDAY; day <= java.util.Calendar.SATURDAY; day++) {
            TextView name = new TextView(context);
            name.setText(names[day]);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            bar.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    /** The months: a pager or a list. */
    private interface MonthContainer {
        View view();

        void show(int index, boolean smooth);

        int shown();

        /** Redraws the grids shown. */
        void refresh();

        /** Makes the grids anew, after a change of range or mode. */
        void rebuild();
    }

    /** One month a page. */
    private final class MonthPager implements MonthContainer {

        private final ViewPager mPager;
        private final PagerAdapter mAdapter;

        MonthPager(Context context) {
            mPager = new ViewPager(context);
            mAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return monthCount();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    BaseMonthView view = createMonthView(container.getContext());
                    view.setMonth(yearAt(position), monthAt(position), false);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    return POSITION_NONE;
                }
            };
            mPager.setAdapter(mAdapter);
            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    onMonthShown(position);
                }
            });
        }

        @Override
        public View view() {
            return mPager;
        }

        @Override
        public void show(int index, boolean smooth) {
            if (index >= 0 && index < monthCount()) {
                mPager.setCurrentItem(index, smooth);
            }
        }

        @Override
        public int shown() {
            return mPager.getCurrentItem();
        }

        @Override
        public void refresh() {
            for (int i = 0; i < mPager.getChildCount(); i++) {
                mPager.getChildAt(i).invalidate();
            }
        }

        @Override
        public void rebuild() {
            int year = yearAt(mPager.getCurrentItem());
            int month = monthAt(mPager.getCurrentItem());
            mAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(index(year, month), false);
        }
    }

    /** All months one under the other, each under its title. */
    private final class MonthList implements MonthContainer {

        private final RecyclerView mList;
        private final LinearLayoutManager mLayoutManager;
        private final RecyclerView.Adapter<MonthHolder> mAdapter;
        private int mFirstShown = -1;

        MonthList(Context context) {
            mList = new RecyclerView(context);
            mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            mList.setLayoutManager(mLayoutManager);
            mAdapter = new RecyclerView.Adapter<MonthHolder>() {
                @NonNull
                @Override
                public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new MonthHolder(parent.getContext(), createMonthView(parent.getContext()));
                }

                @Override
                public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
                    holder.bind(yearAt(position), monthAt(position));
                }

                @Override
                public int getItemCount() {
                    return monthCount();
                }
            };
            mList.setAdapter(mAdapter);
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int first = mLayoutManager.findFirstVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION && first != mFirstShown) {
                        boolean initial = mFirstShown < 0;
                        mFirstShown = first;
                        if (!initial) {
                            onMonthShown(first);
                        }
                    }
                }
            });
        }

        @Override
        public View view() {
            return mList;
        }

        @Override
        public void show(int index, boolean smooth) {
            if (index < 0 || index >= monthCount()) {
                return;
            }
            if (smooth) {
                mList.smoothScrollToPosition(index);
            } else {
                mLayoutManager.scrollToPositionWithOffset(index, 0);
            }
        }

        @Override
        public int shown() {
            int first = mLayoutManager.findFirstVisibleItemPosition();
            return first == RecyclerView.NO_POSITION ? Math.max(mFirstShown, 0) : first;
        }

        @Override
        public void refresh() {
            for (int i = 0; i < mList.getChildCount(); i++) {
                View child = mList.getChildAt(i);
                child.invalidate();
                if (child instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                        ((ViewGroup) child).getChildAt(j).invalidate();
                    }
                }
            }
        }

        @Override
        public void rebuild() {
            mList.setAdapter(mAdapter);
        }
    }

    /** A month title over its grid. */
    private static final class MonthHolder extends RecyclerView.ViewHolder {

        private final TextView mTitle;
        private final BaseMonthView mMonthView;

        MonthHolder(Context context, BaseMonthView monthView) {
            super(new LinearLayout(context));
            LinearLayout item = (LinearLayout) itemView;
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitle = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            mTitle.setPadding(pad, pad, pad, pad / 2);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTitle.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            item.addView(mTitle);
            mMonthView = monthView;
            item.addView(monthView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(int year, int month) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMM");
            mTitle.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime()));
            mMonthView.setMonth(year, month, true);
        }
    }
}
