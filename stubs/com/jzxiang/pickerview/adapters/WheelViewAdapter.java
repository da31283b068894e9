// Stand-in for com.jzxiang.pickerview.adapters.WheelViewAdapter (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview.adapters;

/** The items of a {@link com.jzxiang.pickerview.wheel.WheelView}. */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
