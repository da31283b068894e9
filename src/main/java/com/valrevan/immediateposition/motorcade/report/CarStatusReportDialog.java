/*
 * Collects a time range and a set of status filters for a vehicle status report and hands them to
 * a StatusReportListener. The caller constructs the dialog with a FragmentManager, sets the
 * listener and title, then shows it. onCreate sizes the window, and setupViews fills in today's
 * full-day range. Tapping either time field opens a lazily created picker whose callback writes
 * into startTime or endTime, chosen by the shared pickerType field. The OK button validates the
 * range, reports the checked status codes and closes the dialog.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.databinding.DialogStatusReportCarBinding;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarStatusReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the start and end text exactly as shown in the time fields, plus the status codes
     * from getSelectedStatuses.
     */
    public interface StatusReportListener {
        void onReport(String start, String end, List<Integer> statusList);
    }

    /**
     * Hosts both picker fragments; the pickers are shown through it and not through this dialog.
     */
    private final FragmentManager fragmentManager;
    private DialogStatusReportCarBinding binding;
    private String startTime;
    private String endTime;
    /**
     * Records which picker was opened last: 1 for start and 2 for end. Both picker callbacks go
     * through updateTime, which routes by this field and not by the calling picker.
     */
    private int pickerType = 1;
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    private String title;
    private StatusReportListener listener;

    public CarStatusReportDialog(@NonNull Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogStatusReportCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 78% of the screen, truncated by the int cast; a 1080 px screen gives 842.4,
            // stored as 842.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.78);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // FLAG_FULLSCREEN hides the status bar while this window is in front.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setupViews();
    }

    private void setupViews() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvOk.setOnClickListener(this);
        binding.tvStartTime.setOnClickListener(this);
        binding.tvEndTime.setOnClickListener(this);

        // The default range covers the whole current day, from 00:00 to 23:59, so OK can be
        // pressed without opening either picker.
        long now = System.currentTimeMillis();
        String date = DateUtils.formatDate(now);
        startTime = date + " 00:00";
        endTime = date + " 23:59";

        binding.tvStartTime.setText(startTime);
        binding.tvEndTime.setText(endTime);
        // title is read only here, so setOnReportListener must be called before the dialog is
        // first shown. A later call stores the title but does not update the view.
        binding.tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.tvCancel == viewId) {
            dismiss();
        } else if (R.id.tvOk == viewId) {
            // The two-day span check runs before the ordering check. A range that fails both shows
            // only the span message, and the dialog stays open.
            if (!DateUtils.isWithinRange(startTime, endTime, 2)) {
                ToastUtils.showShort(R.string.can_only_query_within_two_days);
                return;
            }
            // If either time is null, the listener is skipped but the dialog still closes.
            if (startTime != null && endTime != null) {
                if (!DateUtils.isEarlier(startTime, endTime)) {
                    ToastUtils.showShort(R.string.inappropriate_date);
                    return;
                }
                if (listener != null) {
                    listener.onReport(startTime, endTime, getSelectedStatuses());
                }
            }
            // Reached after a valid report, or when no listener is set; in both cases the dialog
            // closes.
            dismiss();
        } else if (R.id.tvStartTime == viewId) {
            showTimePicker(1);
        } else if (R.id.tvEndTime == viewId) {
            showTimePicker(2);
        }
    }

    /**
     * Maps each checked box to a fixed code in box order, 0 to 5. For example, checking ACC off
     * and offline gives [1, 5]. With nothing checked the list is empty, and it is still passed to
     * the listener.
     */
    private List<Integer> getSelectedStatuses() {
        List<Integer> statuses = new ArrayList<>();
        if (binding.cbAccOn.isChecked()) {
            statuses.add(0);
        }
        if (binding.cbAccOff.isChecked()) {
            statuses.add(1);
        }
        if (binding.cbSpeed.isChecked()) {
            statuses.add(2);
        }
        if (binding.cbIdel.isChecked()) {
            statuses.add(3);
        }
        if (binding.cbAirOn.isChecked()) {
            statuses.add(4);
        }
        if (binding.cbOffline.isChecked()) {
            statuses.add(5);
        }
        return statuses;
    }

    private void showTimePicker(int type) {
        // Set before the picker opens, so that this picker's callback updates the matching field.
        pickerType = type;
        if (type == 2) {
            // Each picker is built once and reused. The isAdded check stops a quick second tap
            // from adding the same fragment again while it is still attached.
            if (endPicker == null) {
                endPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(
                        R.string.end_time,
                        (d, t) -> onEndTimeSet(d, t)
                );
            }
            if (!endPicker.isAdded()) {
                endPicker.show(fragmentManager, "end");
            }
        } else {
            if (startPicker == null) {
                startPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(
                        R.string.start_time,
                        (d, t) -> onStartTimeSet(d, t)
                );
            }
            if (!startPicker.isAdded()) {
                startPicker.show(fragmentManager, "start");
            }
        }
    }

    private void onStartTimeSet(TimePickerDialog dialog, long millis) {
        Date date = new Date(millis);
        updateTime(date);
    }

    private void onEndTimeSet(TimePickerDialog dialog, long millis) {
        Date date = new Date(millis);
        updateTime(date);
    }

    /**
     * Formats to minute precision. The same text is used both for display and for the values sent
     * to the listener.
     */
    private void updateTime(Date date) {
        if (1 == pickerType) {
            startTime = DateUtils.formatMinute(date);
            binding.tvStartTime.setText(startTime);
        } else {
            endTime = DateUtils.formatMinute(date);
            binding.tvEndTime.setText(endTime);
        }
    }

    public void setOnReportListener(StatusReportListener listener, String title) {
        this.listener = listener;
        this.title = title;
    }
}
