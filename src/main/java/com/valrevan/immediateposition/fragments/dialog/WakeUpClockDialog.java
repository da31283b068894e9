/*
 * Lets the user fill up to four clock times and sends them to a listener as one bracketed string.
 * Tapping a clock row records it as the row being edited and asks the listener to show a time
 * picker. The host then calls updateTime, which writes the time as HH:mm into that row. Confirm
 * joins the row texts in order behind a fixed prefix, passes the result to onClockConfirm and
 * dismisses; cancel dismisses with no callback.
 */
package com.valrevan.immediateposition.fragments.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WakeUpClockDialog extends DialogFragment {

    /**
     * The order of this list is the order of the times in the confirmed string.
     */
    @BindViews({R.id.layout_clock_1, R.id.layout_clock_2, R.id.layout_clock_3, R.id.layout_clock_4})
    List<ViewGroup> items;

    /**
     * Holds the listener, which is set through setWeekdayListener; result() and the row taps check
     * it for null.
     */
    private WakeUpClockListener wakeUpClockDialog;
    Unbinder unbinder;
    private SimpleDateFormat formatter = new SimpleDateFormat( "HH:mm" );
    /**
     * Row that updateTime writes into; it is null until a clock row is tapped and stays on the
     * last row tapped.
     */
    private ViewGroup currentEditing;

    public void setWeekdayListener(WakeUpClockListener wakeUpClockDialog) {
        this.wakeUpClockDialog = wakeUpClockDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_wake_up_clock_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.layout_clock_1, R.id.layout_clock_2, R.id.layout_clock_3, R.id.layout_clock_4, R.id.text_cancel, R.id.text_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.text_confirm:
                result();
                break;
            case R.id.layout_clock_1:
            case R.id.layout_clock_2:
            case R.id.layout_clock_3:
            case R.id.layout_clock_4:
                // The cast holds because only the four row layouts reach this case.
                currentEditing = (ViewGroup) view;
                if (wakeUpClockDialog!=null) wakeUpClockDialog.onTimePickShow(); break;
        }
    }

    private void result() {
        if (wakeUpClockDialog!=null) {
            StringBuilder resultBuilder = new StringBuilder();
            resultBuilder.append("<SPBSJ*R:");
            int count = items.size();
            for (int i = 0; i < count; i++) {
                ViewGroup item = items.get(i);
                String layoutContent = getLayoutContent(item);
                // Stops at the first empty row, so filled rows after a gap are left out. Example:
                // rows 07:00, 08:30, empty, 10:00 give the prefix, then 07:00,08:30, then the
                // closing bracket.
                if (TextUtils.isEmpty(layoutContent)) break;
                // Commas are stripped so a row's text cannot add extra separators to the list.
                layoutContent = layoutContent.replace(",", "");
                if (i > 0) resultBuilder.append(",");
                resultBuilder.append(layoutContent);
            }
            resultBuilder.append(">");
            // The listener receives the string before the dialog is dismissed; without a listener
            // the dialog just closes.
            wakeUpClockDialog.onClockConfirm(resultBuilder.toString());
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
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
        if (getView()==null) throw new NullPointerException("cannot call this method before show called");
        // Both checks throw: the view must exist and a row must have been tapped first.
        if (currentEditing==null) throw new NullPointerException("current editing is null");

        setLayoutContent(currentEditing, formatter.format(date));
    }

    public interface WakeUpClockListener {
        void onClockConfirm(String clockSettings);
        void onTimePickShow();
    }
}
