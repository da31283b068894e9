// Stand-in for com.jzxiang.pickerview.data.Type (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview.data;

/** Which wheels a time picker shows. */
public enum Type {
    /** year, month, day, hour, minute */
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS
}
