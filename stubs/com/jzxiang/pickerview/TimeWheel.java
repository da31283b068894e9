// Stand-in for com.jzxiang.pickerview.TimeWheel (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The year, month, day, hour and minute wheels of one picked time. Each wheel offers only the
 * values that keep the time within the config's min and max; the wheels that the type hides keep
 * the starting time's values.
 */
public class TimeWheel {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final long DEFAULT_SPAN = 50L * 365 * 24 * 3600 * 1000;

    private final Context mContext;
    private final PickerConfig mConfig;
    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    private final int[] mLower = new int[FIELDS.length];
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    private final Calendar mCurrent = Calendar.getInstance();
    private final LinearLayout mView;

    public TimeWheel(Context context, PickerConfig config, long startMillis) {
        mContext = context;
        mConfig = config;
        long now = System.currentTimeMillis();
        long max = config.mMaxMillseconds > 0 ? config.mMaxMillseconds : now + DEFAULT_SPAN;
        long min = config.mMinMillseconds > 0 ? config.mMinMillseconds : Math.min(now - DEFAULT_SPAN, max);
        mMin.setTimeInMillis(min);
        mMax.setTimeInMillis(Math.max(min, max));
        mCurrent.setTimeInMillis(Math.max(min, Math.min(startMillis > 0 ? startMillis : now, max)));
        if (config.mType == Type.HOURS_MINS) {
            // only the time of day is picked: the hidden date bounds nothing, the whole day is offered
            mCurrent.setTimeInMillis(startMillis > 0 ? startMillis : now);
            mMin.setTimeInMillis(mCurrent.getTimeInMillis());
            mMin.set(Calendar.HOUR_OF_DAY, 0);
            mMin.set(Calendar.MINUTE, 0);
            mMax.setTimeInMillis(mCurrent.getTimeInMillis());
            mMax.set(Calendar.HOUR_OF_DAY, 23);
            mMax.set(Calendar.MINUTE, 59);
        }
        for (Calendar c : new Calendar[]{mMin, mMax, mCurrent}) {
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }

        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setConfig(config);
            int index = i;
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> onWheel(index, newValue));
            wheel.setVisibility(shown(i) ? View.VISIBLE : View.GONE);
            mWheels[i] = wheel;
            mView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public View getView() {
        return mView;
    }

    /** The time shown, in epoch milliseconds (seconds are 0). */
    public long getCurrentMillSeconds() {
        return mCurrent.getTimeInMillis();
    }

    private boolean shown(int index) {
        Type type = mConfig.mType == null ? Type.ALL : mConfig.mType;
        switch (type) {
            case YEAR_MONTH_DAY:
                return index <= 2;
            case HOURS_MINS:
                return index >= 3;
            default:
                return true;
        }
    }

    private void onWheel(int index, int position) {
        int value = mLower[index] + position;
        if (FIELDS[index] == Calendar.MONTH) {
            value -= 1;
        }
        if (FIELDS[index] == Calendar.YEAR || FIELDS[index] == Calendar.MONTH) {
            // keep the day inside the new month
            int day = mCurrent.get(Calendar.DAY_OF_MONTH);
            mCurrent.set(Calendar.DAY_OF_MONTH, 1);
            mCurrent.set(FIELDS[index], value);
            mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(day, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mCurrent.set(FIELDS[index], value);
        }
        refresh();
    }

    /** Clamps the time into [min, max] and gives each wheel the values that stay inside. */
    private void refresh() {
        if (mCurrent.before(mMin)) {
            mCurrent.setTimeInMillis(mMin.getTimeInMillis());
        } else if (mCurrent.after(mMax)) {
            mCurrent.setTimeInMillis(mMax.getTimeInMillis());
        }
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int lower = atMin ? mMin.get(field) : mCurrent.getActualMinimum(field);
            int upper = atMax ? mMax.get(field) : mCurrent.getActualMaximum(field);
            int value = mCurrent.get(field);
            int shift = field == Calendar.MONTH ? 1 : 0;
            mLower[i] = lower + shift;
            mWheels[i].setViewAdapter(new NumericWheelAdapter(mContext, lower + shift, upper + shift,
                    format(field), unit(field)));
            if (field == Calendar.HOUR_OF_DAY && !mConfig.mIs24Hour) {
                String[] hours = new String[upper - lower + 1];
                for (int h = lower; h <= upper; h++) {
                    hours[h - lower] = String.format(Locale.getDefault(), "%d %s", h % 12 == 0 ? 12 : h % 12,
                            h < 12 ? "AM" : "PM");
                }
                mWheels[i].setDisplayedValues(hours);
            }
            mWheels[i].setCurrentItem(value - lower);
            atMin = atMin && value == mMin.get(field);
            atMax = atMax && value == mMax.get(field);
        }
    }

    private static String format(int field) {
        return field == Calendar.YEAR ? "%d" : "%02d";
    }

    private String unit(int field) {
        switch (field) {
            case Calendar.YEAR:
                return mConfig.mYear;
            case Calendar.MONTH:
                return mConfig.mMonth;
            case Calendar.DAY_OF_MONTH:
                return mConfig.mDay;
            case Calendar.HOUR_OF_DAY:
                return mConfig.mIs24Hour ? mConfig.mHour : "";
            default:
                return mConfig.mMinute;
        }
    }
}
