// Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/** Gets the time chosen in a {@link TimePickerDialog}, in epoch milliseconds. */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
