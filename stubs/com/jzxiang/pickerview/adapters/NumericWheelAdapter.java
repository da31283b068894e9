// Stand-in for com.jzxiang.pickerview.adapters.NumericWheelAdapter (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview.adapters;

import android.content.Context;

import com.jzxiang.pickerview.config.PickerConfig;

import java.util.Locale;

/** The numbers from min to max, each written with a format and followed by a unit. */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;
    private final String mUnit;
    private PickerConfig mPickerConfig;

    /**
     * This stub ignores the context and only supplies text, while the library's adapter uses it to
     * build its item views.
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String unit) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
        mUnit = unit == null ? "" : unit;
    }

    public void setConfig(PickerConfig config) {
        mPickerConfig = config;
    }

    public PickerConfig getConfig() {
        return mPickerConfig;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, mMaxValue - mMinValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMinValue + index;
        String text = mFormat == null ? Integer.toString(value) : String.format(Locale.getDefault(), mFormat, value);
        return text + mUnit;
    }
}
