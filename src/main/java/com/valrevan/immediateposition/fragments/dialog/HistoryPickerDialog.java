/*
 * Shows five preset time ranges and a switch, and turns the chosen range into start and end
 * timestamp strings for a listener. Tapping a range row checks only that row's checkbox and
 * enables the start/end rows' children only for the custom row. Tapping the start or end row asks
 * the listener to show a selector, and the host writes the picked value back through
 * updateStartTime or updateEndTime. On confirm, result() computes the range from the last tapped
 * row and passes it, with the switch state, to onTimePicked before the dialog closes.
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
import android.widget.FrameLayout;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HistoryPickerDialog extends DialogFragment {

    /**
     * Index 0 must be the today row, because onViewCreated clicks it to set the default selection;
     * reset() walks every row in this list.
     */
    @BindViews({R.id.layout_today, R.id.layout_yesterday, R.id.layout_before_yesterday, R.id.layout_last_hour, R.id.layout_custom})
    List<ViewGroup> items;

    Unbinder unbinder;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.switch_lbs)
    SwitchCompat switchLbs;
    @BindView(R.id.layout_lbs)
    FrameLayout layoutLbs;
    private TimePickerListener timePickerListener;

    /**
     * Last range row tapped; result() reads its id and falls back to today when it is null.
     */
    private View selectedView;

    /**
     * Every start and end string has this 24-hour, to-the-second shape, including custom values
     * read back from the rows.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_time_picker, container, false);
        // These window calls run before the inflated view is returned, so they are applied while
        // the dialog's content is still being set up.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding here fills the fields that onViewCreated uses next; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both custom rows start at the current time, so confirming custom without edits gives
        // start and end at about the same second.
        setLayoutContent(layoutStartTime, formatter.format(new Date()));
        setLayoutContent(layoutEndTime, formatter.format(new Date()));
        // The click goes through the bound listener into onViewClicked, which selects today and
        // disables the custom time rows.
        items.get(0).performClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Optional
    @OnClick({R.id.layout_start_time, R.id.layout_end_time, R.id.text_cancel, R.id.text_confirm, R.id.layout_today,
            R.id.layout_yesterday, R.id.layout_before_yesterday, R.id.layout_last_hour, R.id.layout_custom, R.menu.menu_history_picker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_confirm:
                // No break: after reporting the range, confirm falls through into the cancel case
                // so the dialog is dismissed as well.
                result();
            case R.id.text_cancel:
                dismissAllowingStateLoss();
                break;
            // 今日
            case R.id.layout_today:
            // 昨日
            case R.id.layout_yesterday:
            // 前日
            case R.id.layout_before_yesterday:
            // 近一小时
            case R.id.layout_last_hour:
            // 自定义
            case R.id.layout_custom:
                selectedView = view;
                // All checkboxes are cleared before the tapped row is checked, so only one range
                // row shows as checked.
                reset();
                setLayoutCheck(view, true);
                // Start/end children are enabled only when the custom row is chosen; every other
                // preset disables them.
                setViewEnable(view.getId() == R.id.layout_custom, layoutStartTime, layoutEndTime);
                break;
            case R.id.layout_start_time:
                // The dialog only signals; the host shows its own selector and must call
                // updateStartTime with the result.
                if (timePickerListener!=null) timePickerListener.onStartTimeSelectorShow();
                break;
            case R.id.layout_end_time:
                if (timePickerListener!=null) timePickerListener.onEndTimeSelectorShow();
                break;
        }
    }

    /**
     * Only direct children are changed, one level deep; the row layouts themselves are left as
     * they are.
     */
    private void setViewEnable(boolean enable, ViewGroup... viewGroups) {
        for (ViewGroup viewGroup: viewGroups) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                view.setEnabled(enable);
            }
        }
    }

    private void reset() {
        for (ViewGroup viewGroup: items) {
            setLayoutCheck(viewGroup, false);
        }
    }

    /**
     * Throws when the view is not a ViewGroup; otherwise every direct CheckBox child is set to the
     * given state.
     */
    private void setLayoutCheck(View view, boolean select) {
        if (!(view instanceof ViewGroup)) {
            throw new RuntimeException("view is not ViewGroup");
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(select);
            }
        }
    }

    /**
     * Writes only into the first direct TextView child tagged "content"; a row without one is left
     * unchanged.
     */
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

    /**
     * Returns the first direct TextView child tagged "content", or an empty string if there is
     * none.
     */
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

    public void updateStartTime(Date date) {
        // getView() is null before onCreateView has run or after the view is destroyed, so this
        // throws instead of writing into stale fields.
        if (getView()==null) throw new NullPointerException("cannot call this method before show called");

        setLayoutContent(layoutStartTime, formatter.format(date));
    }

    public void updateEndTime(Date date) {
        if (getView()==null) throw new NullPointerException("cannot call this method before show called");

        setLayoutContent(layoutEndTime, formatter.format(date));
    }

    private void result() {
        // Defaults to today when no row has been tapped yet.
        int id = R.id.layout_today;
        if (selectedView!=null) id = selectedView.getId();

        String start = null;
        String end = null;

        Calendar calendar;

        switch (id) {
            case R.id.layout_today:
                // set start to today
                calendar = new GregorianCalendar();
                // Milliseconds are left as they are, but the formatter drops them, so the start
                // string still reads midnight.
                calendar.set( Calendar.HOUR_OF_DAY, 0 );
                calendar.set( Calendar.MINUTE, 0 );
                calendar.set( Calendar.SECOND, 0 );
                start = formatter.format(calendar.getTime());

                // set end to now
                end = formatter.format(new Date());
                break;
            // 昨日
            case R.id.layout_yesterday:
                // set start to yesterday 0:00
                calendar = new GregorianCalendar();
                // Example: at 14:20:05 on day D, this moves to D-1 14:20:05, and zeroing the
                // fields gives D-1 00:00:00. Adding one day and subtracting one second then gives
                // D-1 23:59:59.
                calendar.add(Calendar.DATE, -1);
                calendar.set( Calendar.HOUR_OF_DAY, 0 );
                calendar.set( Calendar.MINUTE, 0 );
                calendar.set( Calendar.SECOND, 0 );
                start = formatter.format(calendar.getTime());

                // set end to yesterday 23:59:59
                calendar.add(Calendar.DATE, 1);
                calendar.add(Calendar.SECOND, -1);
                end = formatter.format(calendar.getTime());
                break;
            // 前日
            case R.id.layout_before_yesterday:
                // set start to the day before yesterday 0:00
                calendar = new GregorianCalendar();
                // Same steps as yesterday, shifted two days back: start is midnight of D-2 and end
                // is 23:59:59 of D-2.
                calendar.add(Calendar.DATE, -2);
                calendar.set( Calendar.HOUR_OF_DAY, 0 );
                calendar.set( Calendar.MINUTE, 0 );
                calendar.set( Calendar.SECOND, 0 );
                start = formatter.format(calendar.getTime());

                // set end to the day before yesterday 23:59:59
                calendar.add(Calendar.DATE, 1);
                calendar.add(Calendar.SECOND, -1);
                end = formatter.format(calendar.getTime());
                break;
            // 近一小时
            case R.id.layout_last_hour:
                // set end to now
                calendar = new GregorianCalendar();
                // End is formatted before the same calendar is moved back, so the order matters;
                // at 14:20:05 this gives start 13:20:05 and end 14:20:05.
                end = formatter.format(calendar.getTime());
                // set start to one hour ago
                calendar.add(Calendar.HOUR, -1);
                start = formatter.format(calendar.getTime());
                break;
            case R.id.layout_custom:
                // Custom values are taken as displayed text, which is either the initial current
                // time or what the update methods wrote.
                start = getLayoutContent(layoutStartTime);
                end = getLayoutContent(layoutEndTime);
                break;
            // Same range as today: midnight up to now.
            default:
                // set start to today 00:00
                calendar = new GregorianCalendar();
                calendar.set( Calendar.HOUR_OF_DAY, 0 );
                calendar.set( Calendar.MINUTE, 0 );
                calendar.set( Calendar.SECOND, 0 );
                start = formatter.format(calendar.getTime());

                // set end to now
                end = formatter.format(new Date());
        }
        // With no listener nothing is reported, but the fall-through in onViewClicked still
        // dismisses the dialog.
        if (timePickerListener!=null) timePickerListener.onTimePicked(start, end, switchLbs.isChecked());
    }

    public void setTimePickerListener(TimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
    }

    /**
     * Times arrive as strings in the formatter's pattern; the two selector callbacks carry no data
     * and expect the host to call back with a Date.
     */
    public interface TimePickerListener{
        /**
         * @param lbsEnabled 基站定位
         */
        void onTimePicked(String startTime, String endTime, boolean lbsEnabled);

        void onStartTimeSelectorShow();

        void onEndTimeSelectorShow();
    }
}
