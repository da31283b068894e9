/*
 * Shows a centered popup where the user enters a task name and picks a start and an end time, then
 * passes a VoiceDownLoad built from them to a listener. Tapping a time view opens one of two
 * TimePickerDialog fragments through the supplied FragmentManager. Their callbacks store the
 * picked millis and formatted text in fields that the confirm handler later reads. While the popup
 * is shown, the host activity's window alpha is lowered, and it is restored on any dismissal.
 */
package com.valrevan.immediateposition.ui.activity.message;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.voice.VoiceDownLoad;

public class VoiceTaskDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity, because show and setWindowAlpha cast it to one.
     */
    private Context context;
    private TextView nameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    private FragmentManager fragmentManager;
    /**
     * Null until a time is picked; confirm treats empty text as "not chosen".
     */
    private String startTimeText;
    private String endTimeText;
    private OnTaskConfirmListener listener;

    public VoiceTaskDialog(Context context) {
        this(context, null);
    }

    public VoiceTaskDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceTaskDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPopup(context);
    }

    /**
     * Inflates the layout, then sizes the popup to its content and makes it focusable so the name
     * field can take input.
     */
    private void initPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_task, null);
        initViews(view);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, is what lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Runs on every dismissal, whether by cancel, confirm or an outside touch, so the dimmed
        // window is always restored.
        setOnDismissListener(this::onDismissed);
    }

    private void initViews(View view) {
        SpanUtils.with(view.findViewById(R.id.tv_time)).append("*")
                .setForegroundColor(ColorUtils.getColor(R.color.red))
                .append(context.getString(R.string.task_name))
                .setForegroundColor(ColorUtils.getColor(R.color.text_three))
                .create();

        SpanUtils.with(view.findViewById(R.id.tv_name)).append("*")
                .setForegroundColor(ColorUtils.getColor(R.color.red))
                .append(context.getString(R.string.start_time))
                .setForegroundColor(ColorUtils.getColor(R.color.text_three))
                .create();

        SpanUtils.with(view.findViewById(R.id.tv_time_type)).append("*")
                .setForegroundColor(ColorUtils.getColor(R.color.red))
                .append(context.getString(R.string.end_time))
                .setForegroundColor(ColorUtils.getColor(R.color.text_three))
                .create();

        nameView = view.findViewById(R.id.et_name);
        startTimeView = view.findViewById(R.id.tv_start_time);
        endTimeView = view.findViewById(R.id.tv_end_time);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        // Each picker reports through a method reference, so start and end selections update
        // separate fields.
        startPicker = TimePickerHelper.INSTANCE.createCustomDialog(context.getResources(), R.string.cancel, R.string.app_name, R.string.date_select, this::onStartTimePicked);
        endPicker = TimePickerHelper.INSTANCE.createCustomDialog(context.getResources(), R.string.cancel, R.string.app_name, R.string.day_select, this::onEndTimePicked);
    }

    /**
     * Must be set before a time view is tapped, since both pickers are shown through this manager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setListener(OnTaskConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Dims the activity first, then centers the popup over its decor view.
     */
    public void show() {
        setWindowAlpha(0.5f);

        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_start_time == v.getId()) {
            showStartPicker();
        } else if (R.id.tv_end_time == v.getId()) {
            showEndPicker();
        } else if (R.id.tv_cancel == v.getId()) {
            dismiss();
        } else if (R.id.tv_sure == v.getId()) {
            // Checks run in order (name, then start, then end), and the first missing value shows
            // a toast and keeps the popup open.
            String name = nameView.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort(StringUtils.getString(R.string.enter_task_name));
                return;
            }
            if (StringUtils.isEmpty(startTimeText)) {
                ToastUtils.showShort(StringUtils.getString(R.string.fragment_analytics_setting_time_hint));
                return;
            }
            if (StringUtils.isEmpty(endTimeText)) {
                ToastUtils.showShort(StringUtils.getString(R.string.end_time_hint));
                return;
            }

            VoiceDownLoad voiceDownLoad = new VoiceDownLoad();
            voiceDownLoad.setTaskName(name);
            // Parses the displayed local texts with the pattern yyyy-MM-dd HH:mm and converts them
            // to UTC via DateUtils.
            voiceDownLoad.setVoiceStartTime(DateUtils.localToUtcWithPattern(startTimeText, "yyyy-MM-dd HH:mm"));
            voiceDownLoad.setVoiceEndTime(DateUtils.localToUtcWithPattern(endTimeText, "yyyy-MM-dd HH:mm"));

            // Dismissing before notifying means the window alpha is already back to 1.0 when the
            // listener runs.
            dismiss();

            if (listener != null) {
                listener.onTaskConfirm(voiceDownLoad);
            }
        }
    }

    private void onDismissed() {
        setWindowAlpha(1.0f);
    }

    /**
     * Zero means no start has been picked yet; setEndTime relies on this to skip the span check.
     */
    private long startMillis;

    private long endMillis;

    private void onStartTimePicked(TimePickerDialog view, long millseconds) {
        setStartTime(millseconds);
    }

    private void onEndTimePicked(TimePickerDialog view, long millseconds) {
        setEndTime(millseconds);
    }

    /**
     * Changes the whole activity window's attributes, not the popup's, and adds FLAG_DIM_BEHIND on
     * every call.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void setEndTime(long millseconds) {
        // Rejects an end more than 43200000 ms (12 hours) after the start. For example, with a
        // start of 1,000,000 and an end of 44,300,000, the difference is 43,300,000, so the end is
        // refused and the earlier value is kept.
        if (startMillis != 0 && (millseconds - startMillis) > 43200000) {
            ToastUtils.showShort(R.string.day_select_limit);
            return;
        }
        //结束时间必须大于开始时间
        if (startMillis > millseconds) {
            // With no start yet, startMillis is 0, so any positive end passes both checks.
            ToastUtils.showShort(R.string.end_time_tips);
            return;
        }
        endMillis = millseconds;
        endTimeText = DateUtils.formatMinuteFromMillis(millseconds);
        endTimeView.setText(endTimeText);
    }

    /**
     * A new start is always accepted. An existing end that now falls before it, or more than
     * 43200000 ms after it, is cleared so the user must pick it again. endMillis keeps its old
     * value, but confirm checks only endTimeText.
     */
    private void setStartTime(long millseconds) {
        startMillis = millseconds;
        if (!StringUtils.isEmpty(endTimeText) && (endMillis < millseconds || (endMillis - millseconds) > 43200000)) {
            endTimeText = null;
            endTimeView.setText("");
        }
        startTimeText = DateUtils.formatMinuteFromMillis(millseconds);
        startTimeView.setText(startTimeText);
    }

    private void showEndPicker() {
        // Skips the show when the picker fragment is already added, so repeated taps do not add it
        // twice.
        if (!endPicker.isAdded()) {
            endPicker.show(fragmentManager, "end");
        }
    }

    private void showStartPicker() {
        if (!startPicker.isAdded()) {
            startPicker.show(fragmentManager, "start");
        }
    }

    /**
     * Receives the built task after the popup has been dismissed; it is called only when all three
     * fields are filled.
     */
    public interface OnTaskConfirmListener {
        void onTaskConfirm(VoiceDownLoad voiceDownLoad);
    }

}
