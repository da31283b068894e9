// Stand-in for com.jzxiang.pickerview.TimePickerStartEndTimeDialog (the app's form of the jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;

/**
 * A time picker for a range: the wheels of the start over the wheels of the end. Sure hands both
 * times to the callback and leaves the dialog open; the callback closes it when it takes them.
 */
public class TimePickerStartEndTimeDialog extends DialogFragment {

    /** Gets the chosen start and end, in epoch milliseconds. */
    public interface OnDateSetListener {

        void onDateSet(TimePickerStartEndTimeDialog timePickerView, long startMillseconds, long endMillseconds);
    }

    private PickerConfig mPickerConfig = new PickerConfig();
    private long mStartMillseconds;
    private long mEndMillseconds;
    private OnDateSetListener mCallBack;
    private TimeWheel mStartWheel;
    private TimeWheel mEndWheel;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(TimePickerDialog.createToolbar(context, mPickerConfig, v -> dismiss(), v -> sure()));
        long current = mPickerConfig.mCurrentMillseconds;
        mStartWheel = new TimeWheel(context, mPickerConfig, mStartMillseconds > 0 ? mStartMillseconds : current);
        mEndWheel = new TimeWheel(context, mPickerConfig, mEndMillseconds > 0 ? mEndMillseconds : current);
        root.addView(label(context, "Start"));
        root.addView(mStartWheel.getView());
        root.addView(label(context, "End"));
        root.addView(mEndWheel.getView());
        dialog.setContentView(root);
        TimePickerDialog.placeAtBottom(dialog);
        return dialog;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, 0);
        view.setGravity(Gravity.START);
        view.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        view.setText(text);
        return view;
    }

    private void sure() {
        mStartMillseconds = mStartWheel.getCurrentMillSeconds();
        mEndMillseconds = mEndWheel.getCurrentMillSeconds();
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mStartMillseconds, mEndMillseconds);
        }
    }

    /** Collects the settings and makes the dialog. */
    public static class Builder {

        private final PickerConfig mPickerConfig = new PickerConfig();
        private long mStartMillseconds;
        private long mEndMillseconds;
        private OnDateSetListener mCallBack;

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mPickerConfig.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mPickerConfig.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentStartMillseconds(long millseconds) {
            mStartMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentEndMillseconds(long millseconds) {
            mEndMillseconds = millseconds;
            return this;
        }

        /** true: hours 0 to 23; false: 12 AM to 11 PM. */
        public Builder setTimeFormat(boolean is24Hour) {
            mPickerConfig.mIs24Hour = is24Hour;
            return this;
        }

        public Builder setYearText(String year) {
            mPickerConfig.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mPickerConfig.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mPickerConfig.mDay = day;
            return this;
        }

        public Builder setHourText(String hour) {
            mPickerConfig.mHour = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            mPickerConfig.mMinute = minute;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mCallBack = listener;
            return this;
        }

        public TimePickerStartEndTimeDialog build() {
            TimePickerStartEndTimeDialog dialog = new TimePickerStartEndTimeDialog();
            dialog.mPickerConfig = mPickerConfig;
            dialog.mStartMillseconds = mStartMillseconds;
            dialog.mEndMillseconds = mEndMillseconds;
            dialog.mCallBack = mCallBack;
            return dialog;
        }
    }
}
