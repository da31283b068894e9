// Stand-in for com.haibin.calendarview.Calendar (haibin CalendarView 3.7.x and the app's form of it, not served).
package com.haibin.calendarview;

/**
 * One day of the calendar (month 1 to 12), with what the grid knows of it: whether it lies in the
 * month shown, whether it is today, and the mark (scheme text and colour) that the app put on it.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private String scheme;
    private int schemeColor;
    private String lunar;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        lunar = null;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        lunar = null;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        lunar = null;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** The day of the Chinese lunar calendar: its month's name on the first, else the day's. */
    public String getLunar() {
        if (lunar == null) {
            lunar = LunarCalendar.lunarText(year, month, day);
        }
        return lunar;
    }

    /** Midnight at the start of this day, local time. */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    boolean hasScheme() {
        return scheme != null || schemeColor != 0;
    }

    /** Days from this day to other: negative when other is earlier. */
    int differ(Calendar other) {
        return (int) Math.round((other.getTimeInMillis() - getTimeInMillis()) / 86400000d);
    }

    /** The key the app's scheme maps use: yyyyMMdd. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
