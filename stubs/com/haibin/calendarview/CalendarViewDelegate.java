// Stand-in for com.haibin.calendarview.CalendarViewDelegate (haibin CalendarView, not served).
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * What a calendar view and its month views share: the look, the date range, the marks, the
 * selection and the listeners; and what a click on a day does.
 */
public final class CalendarViewDelegate {

    static final int SELECT_MODE_DEFAULT = 0;
    static final int SELECT_MODE_SINGLE = 1;
    static final int SELECT_MODE_RANGE = 2;

    int currentMonthTextColor = Color.rgb(0x33, 0x33, 0x33);
    int otherMonthTextColor = Color.rgb(0xcc, 0xcc, 0xcc);
    int lunarTextColor = Color.rgb(0x99, 0x99, 0x99);
    int currentDayTextColor = Color.rgb(0xe0, 0x30, 0x30);
    int selectedThemeColor = Color.rgb(0x31, 0x8b, 0xe4);
    int selectedTextColor = Color.WHITE;
    int schemeThemeColor = Color.rgb(0xff, 0x70, 0x43);
    int schemeTextColor = Color.rgb(0x33, 0x33, 0x33);
    float dayTextSize;
    float lunarTextSize;
    int itemHeight;
    private final int calendarPadding;

    String monthViewClass;
    int selectMode = SELECT_MODE_DEFAULT;
    int minSelectRange = -1;
    int maxSelectRange = -1;

    final Calendar today = new Calendar();
    Calendar minDate = date(1971, 1, 1);
    Calendar maxDate = date(2055, 12, 31);
    final Map<String, Calendar> schemes = new HashMap<>();
    Calendar selectedCalendar;
    Calendar rangeStart;
    Calendar rangeEnd;

    CalendarView.OnCalendarSelectListener selectListener;
    CalendarView.OnCalendarRangeSelectListener rangeListener;
    CalendarView.OnMonthChangeListener monthChangeListener;
    CalendarView.OnYearChangeListener yearChangeListener;
    CalendarView.OnCalendarInterceptListener interceptListener;
    CalendarView.OnClickDayListener clickDayListener;

    /** Redraws the months and, for a day of another month, shows its month. */
    interface Host {
        void refresh();

        void showMonth(int year, int month, boolean smooth);
    }

    Host host;

    CalendarViewDelegate(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        dayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, res.getDisplayMetrics());
        lunarTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, res.getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, res.getDisplayMetrics());
        // The padding is always 0 here, whereas the library takes calendar_padding from the
        // layout.
        calendarPadding = 0;
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        selectedCalendar = today;
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    /**
     * The layout may name the month view class and set the selection and colours with the
     * calendar's attributes (month_view, select_mode, min_select_range,
     * max_select_range, *_color); they are read by name.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // This stub reads only the listed attributes, looked up by raw name and parsed by hand.
        // The library reads its attributes through the styleable array, including text sizes, the
        // lunar colour and the item height, which stay at fixed values here.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (name == null || value == null) {
                continue;
            }
            switch (name) {
                case "month_view":
                    monthViewClass = value;
                    break;
                case "select_mode":
                    // Any select_mode value containing neither "range" nor "single" (a
                    // multi-select value such as "multi_mode", for example) falls back to the
                    // default mode in this stub. The library has a separate multiple-selection
                    // mode.
                    selectMode = value.contains("range") || "2".equals(value) ? SELECT_MODE_RANGE
                            : value.contains("single") || "1".equals(value) ? SELECT_MODE_SINGLE : SELECT_MODE_DEFAULT;
                    break;
                case "min_select_range":
                    minSelectRange = parseInt(value, minSelectRange);
                    break;
                case "max_select_range":
                    maxSelectRange = parseInt(value, maxSelectRange);
                    break;
                case "current_month_text_color":
                    currentMonthTextColor = parseColor(context, value, currentMonthTextColor);
                    break;
                case "other_month_text_color":
                    otherMonthTextColor = parseColor(context, value, otherMonthTextColor);
                    break;
                case "current_day_text_color":
                    currentDayTextColor = parseColor(context, value, currentDayTextColor);
                    break;
                case "selected_theme_color":
                    selectedThemeColor = parseColor(context, value, selectedThemeColor);
                    break;
                case "selected_text_color":
                    selectedTextColor = parseColor(context, value, selectedTextColor);
                    break;
                case "scheme_theme_color":
                    schemeThemeColor = parseColor(context, value, schemeThemeColor);
                    break;
                case "scheme_text_color":
                    schemeTextColor = parseColor(context, value, schemeTextColor);
                    break;
                default:
                    break;
            }
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseColor(Context context, String value, int fallback) {
        try {
            if (value.startsWith("@")) {
                return context.getColor(Integer.parseInt(value.substring(1)));
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Calendar date(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    static Calendar date(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        return date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** The left and right padding of the month grid, in pixels. */
    public int getCalendarPadding() {
        return calendarPadding;
    }

    boolean isInRange(Calendar calendar) {
        long day = calendar.getTimeInMillis();
        return day >= minDate.getTimeInMillis() && day <= maxDate.getTimeInMillis();
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    /** Puts the app's mark for that day on the day, or takes an old one off. */
    void applyScheme(Calendar calendar) {
        Calendar mark = schemes.get(calendar.toString());
        calendar.setScheme(mark == null ? null : mark.getScheme());
        calendar.setSchemeColor(mark == null ? 0 : mark.getSchemeColor());
    }

    boolean isRangeSelected(Calendar calendar) {
        if (rangeStart == null) {
            return false;
        }
        if (rangeEnd == null) {
            return calendar.equals(rangeStart);
        }
        long day = calendar.getTimeInMillis();
        return day >= rangeStart.getTimeInMillis() && day <= rangeEnd.getTimeInMillis();
    }

    /** A tap on a day of a month view. */
    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (selectMode == SELECT_MODE_RANGE) {
                if (rangeListener != null) {
                    rangeListener.onCalendarSelectOutOfRange(calendar);
                }
            } else if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (clickDayListener != null) {
            clickDayListener.onClickDay(calendar);
        }
        if (selectMode == SELECT_MODE_RANGE) {
            selectRange(calendar);
        } else {
            selectedCalendar = calendar;
            if (!calendar.isCurrentMonth() && host != null) {
                host.showMonth(calendar.getYear(), calendar.getMonth(), true);
            }
            if (selectListener != null) {
                selectListener.onCalendarSelect(calendar, true);
            }
        }
        if (host != null) {
            host.refresh();
        }
    }

    private void selectRange(Calendar calendar) {
        if (rangeStart == null || rangeEnd != null || rangeStart.differ(calendar) < 0) {
            rangeStart = calendar;
            rangeEnd = null;
            if (rangeListener != null) {
                rangeListener.onCalendarRangeSelect(calendar, false);
            }
            return;
        }
        int size = rangeStart.differ(calendar) + 1;
        if (maxSelectRange > 0 && size > maxSelectRange) {
            if (rangeListener != null) {
                rangeListener.onSelectOutOfRange(calendar, false);
            }
            return;
        }
        if (minSelectRange > 0 && size < minSelectRange) {
            if (rangeListener != null) {
                rangeListener.onSelectOutOfRange(calendar, true);
            }
            return;
        }
        rangeEnd = calendar;
        if (rangeListener != null) {
            rangeListener.onCalendarRangeSelect(calendar, true);
        }
    }
}
