/*
 * Lets the user toggle weekdays, a switch and one start time, and encodes them into one bracketed
 * string for a listener. Tapping a weekday row flips its checkbox. Tapping the time row asks the
 * listener to show a picker, and the host writes the choice back as HH:mm through updateTime.
 * Confirm builds the string from the switch, the checked rows' tags and the time with its colon
 * removed, passes it to onWeekdayConfirm and dismisses; without a listener, or on cancel, the
 * dialog closes with no callback.
 */
package com.valrevan.immediateposition.fragments.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeekdayPickerDialog extends DialogFragment {

    /**
     * Order here, Monday to Sunday, is the order in which checked day tags appear in the output.
     */
    @BindViews({R.id.layout_monday, R.id.layout_tuesday, R.id.layout_wednesday,
                R.id.layout_thursday, R.id.layout_friday, R.id.layout_saturday, R.id.layout_sunday})
    List<ViewGroup> items;
    @BindView(R.id.switch_weekday)
    SwitchCompat switchWeekday;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;

    Unbinder unbinder;
    private WeekdayListener weekdayListener;
    private SimpleDateFormat formatter = new SimpleDateFormat( "HH:mm" );

    public void setWeekdayListener(WeekdayListener weekdayListener) {
        this.weekdayListener = weekdayListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_weekday_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Optional
    @OnClick({R.id.layout_start_time, R.id.layout_monday, R.id.layout_tuesday, R.id.layout_wednesday, R.id.layout_thursday, R.id.layout_friday,
            R.id.layout_saturday, R.id.layout_sunday, R.menu.menu_weekday_picker, R.id.text_cancel, R.id.text_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_monday:
            case R.id.layout_tuesday:
            case R.id.layout_wednesday:
            case R.id.layout_thursday:
            case R.id.layout_friday:
            case R.id.layout_saturday:
            case R.id.layout_sunday:
                // Each tap flips the state, so tapping twice restores it; only result() reads the
                // states.
                toggleLayout((ViewGroup) view);
                break;
            case R.id.text_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.text_confirm:
                result(); break;
            case R.id.layout_start_time:
                if (weekdayListener!=null) weekdayListener.onTimePickShow();
                break;
        }
    }

    private void result() {
        if (weekdayListener==null) {
            dismissAllowingStateLoss();
        } else {
            StringBuilder resultBuilder = new StringBuilder();
            // The switch state is encoded as 1 or 0 as the first field after the prefix.
            resultBuilder.append("<SPBSJ*W:")
                    .append(switchWeekday.isChecked() ? "1" : "0")
                    .append(",");
            for (ViewGroup item: items) {
                if (getLayoutCheck(item)) {
                    // Tags of checked rows are joined with no separator in list order; with no day
                    // checked this field is empty, leaving two commas side by side.
                    resultBuilder.append(item.getTag());
                }
            }
            // The colon is removed, so 07:30 becomes 0730. With the switch on, this gives the
            // prefix, then 1, the day tags and 0730, then the closing bracket.
            String timeStr = getLayoutContent(layoutStartTime).replace(":", "");
            resultBuilder.append(",")
                    .append(timeStr)
                    .append(">");
            weekdayListener.onWeekdayConfirm(resultBuilder.toString());
            dismissAllowingStateLoss();
        }
    }

    // only the first child is checked for a checkbox
    private void toggleLayout(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        int i = 0;
        if (i < count) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof CheckBox) {
                ((CheckBox) v).toggle();
            }
        }
    }

    /**
     * Reads the first direct CheckBox child and throws if a row has none, so every weekday row
     * must contain one for result() to work.
     */
    private boolean getLayoutCheck(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof CheckBox) {
                return ((CheckBox) v).isChecked();
            }
        }
        throw new RuntimeException("contain no checkbox");
    }

    private void setLayoutContent(ViewGroup viewGroup, String content) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView && "content".equals(view.getTag())) {
                ((TextView) view).setText(content);
                break;
            }
        }
    }

    private String getLayoutContent(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView && "content".equals(view.getTag())) {
                return ((TextView) view).getText().toString();
            }
        }
        return "";
    }

    public void updateTime(Date date) {
        // Throws when the view does not exist, because layoutStartTime is only bound between
        // onCreateView and onDestroyView.
        if (getView()==null) throw new NullPointerException("cannot call this method before show called");

        setLayoutContent(layoutStartTime, formatter.format(date));
    }

    /**
     * Settings arrive as the encoded string built in result(); onTimePickShow carries no data and
     * expects the host to call updateTime.
     */
    public interface WeekdayListener {
        void onWeekdayConfirm(String weekdaySettings);
        void onTimePickShow();
    }
}
