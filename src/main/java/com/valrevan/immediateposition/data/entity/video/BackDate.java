package com.valrevan.immediateposition.data.entity.video;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One day of the playback date strip, and whether it is the chosen one.
 */
public class BackDate {

    private Calendar calendarDate;
    private boolean select;

    public BackDate() {
    }

    public BackDate(Calendar calendarDate) {
        this.calendarDate = calendarDate;
    }

    public Calendar getCalendarDate() {
        return calendarDate;
    }

    public void setCalendarDate(Calendar calendarDate) {
        this.calendarDate = calendarDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Date getDate() {
        return calendarDate == null ? null : calendarDate.getTime();
    }

    /** Month and day, for example 03/15. */
    public String getDateStr() {
        return calendarDate == null ? "" : new SimpleDateFormat("MM/dd", Locale.getDefault()).format(calendarDate.getTime());
    }

    /** The short weekday name in the given locale, for example Mon. */
    public String getWeek(Locale locale) {
        return calendarDate == null ? "" : new SimpleDateFormat("EEE", locale).format(calendarDate.getTime());
    }

    /** One entry of the fleet home menu; its type picks the screen (101-108). */
    public static class Feature {

        private String name;
        private final int type;

        public Feature(int type) {
            this.type = type;
        }

        public Feature(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
