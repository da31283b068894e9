/*
 * Lets the user choose a single date and time, then passes it as a minute-precision string to
 * OnTimeSelectListener when OK is pressed. initView starts selectedTime at the current moment.
 * onDateSet replaces it with each value the picker returns, and tvOk hands over whatever is stored
 * at that point. Unlike the multi-time dialogs, the picker fragment is shown on the
 * FragmentManager the caller supplies, not on the top activity's.
 */
package com.valrevan.immediateposition.motorcade.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.databinding.DialogReportTimeCarBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

public class ReportTimeDialog extends Dialog implements View.OnClickListener {

    private DialogReportTimeCarBinding binding;
    /**
     * Public as well as settable through setOnTimeSelectListener; when it is null, OK only closes
     * the dialog.
     */
    public OnTimeSelectListener listener;
    private String title;
    /**
     * A DateUtils minute-formatted string once initView has run, kept equal to the text of
     * tvStartTime.
     */
    private String selectedTime;
    private TimePickerDialog picker;
    /**
     * Supplied by the caller in the constructor and used for every picker show.
     */
    private final FragmentManager fragmentManager;

    public ReportTimeDialog(@NonNull Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(String selectedTime);
    }

    private void initView() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvOk.setOnClickListener(this);
        binding.tvStartTime.setOnClickListener(this);
        this.selectedTime = DateUtils.formatMinuteFromMillis(System.currentTimeMillis());
        binding.tvStartTime.setText(this.selectedTime);
        // An empty or unset title leaves the layout's own title text in place.
        if (!StringUtils.isEmpty(this.title)) {
            binding.tvTitle.setText(this.title);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvCancel == viewId) {
            dismiss();
        } else if (R.id.tvOk == viewId) {
            // Here dismiss comes before the callback, the reverse of the other dialogs; the
            // listener still receives the stored selectedTime.
            dismiss();
            if (listener != null) {
                listener.onTimeSelected(this.selectedTime);
            }
        } else if (R.id.tvStartTime == viewId) {
            showDatePicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDateSet(TimePickerDialog dialog, long millseconds) {
        // Both the stored string and the shown text are set from the same formatted value, so OK
        // always reports what is displayed.
        this.selectedTime = DateUtils.formatMinute(new Date(millseconds));
        binding.tvStartTime.setText(this.selectedTime);
    }

    private void showDatePicker() {
        // The picker is built once and reused; isAdded stops a second show while it is already
        // attached, for example on a double tap.
        if (picker == null) {
            picker = TimePickerHelper.INSTANCE.createAllTypeDialog(R.string.picker_start_time, (dialog, millseconds) -> onDateSet(dialog, millseconds));
        }
        if (!picker.isAdded()) {
            picker.show(fragmentManager, "start");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogReportTimeCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Width is the screen width minus 84dp, e.g. 1080 − 252 = 828 px at density 3,
            // replacing the MATCH_PARENT width from setLayout.
            window.getAttributes().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
    }
}
