/*
 * Lets the user pick a date range for one tag and opens SuppleDataInfoActivity with it. The range
 * starts as the last seven days up to now. Two date pickers overwrite the start or the end in
 * epoch milliseconds, and both labels are refreshed after each pick. The tag's current temperature
 * comes from the shared AddressResolver.bleDeviceList; if the tag is not listed yet, a loading
 * dialog stays up until a DataEvent arrives on the main thread and the lookup runs again. The
 * activity is registered for those events in onCreate and unregistered in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.velviria.mcblelibrary.data.BleTag;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.event.DataEvent;
import com.valrevan.immediateposition.databinding.ActivitySuppleDataQueryBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuppleDataQueryActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySuppleDataQueryBinding binding;
    private String tagId = "";
    private long labelId = 0;
    private BleTag matchedTag = null;

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week; the product is computed in int, fits
     * below Integer.MAX_VALUE and is then widened to long. Field initializers run in order, so it
     * is set before startTime uses it.
     */
    long weekMillis = 7 * 24 * 60 * 60 * 1000;
    private long startTime = DateUtils.parseSecondMillis(DateUtils.nowDateTime()) - weekMillis;
    private long endTime = DateUtils.parseSecondMillis(DateUtils.nowDateTime());

    private TimePickerDialog startTimePicker = null;
    private TimePickerDialog endTimePicker = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        tagId = getIntent().getStringExtra("tagId");
        labelId = getIntent().getLongExtra("labelId", 0);
        // binding must be inflated before initData, because updateMatchedTag writes the
        // temperature into it.
        binding = ActivitySuppleDataQueryBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        EventBusHelper.register(this);
        initData();
        initView();
        initListener();
    }

    /**
     * The loading dialog is dismissed here only if the tag is already in the device list;
     * otherwise onMCEvent dismisses it on the next DataEvent.
     */
    private void initData() {
        showLoadingDialog();
        updateMatchedTag();
        TimePickerHelper instance = TimePickerHelper.instance;
        // Both pickers choose year, month and day, and the picked millisecond value replaces the
        // field as it is.
        startTimePicker = instance.createTypedDialog(getResources(), R.string.set_start_date, Type.YEAR_MONTH_DAY,
                (dialog, millSeconds) -> onStartTimeSelected(dialog, millSeconds));
        endTimePicker = instance.createTypedDialog(getResources(), R.string.set_end_date, Type.YEAR_MONTH_DAY,
                (dialog, millSeconds) -> onEndTimeSelected(dialog, millSeconds));
    }

    private void initListener() {
        binding.tvConfirm.setOnClickListener(this);
        binding.tvStartTimeContent.setOnClickListener(this);
        binding.tvEndTimeContent.setOnClickListener(this);
    }

    private void initView() {
        binding.titleView.setTitle(R.string.ble_sub_history_data);
        binding.tvSubIdContent.setText(tagId);
        if (matchedTag != null) {
            binding.tvTemperatureContent.setText(matchedTag.getTemperature() + "℃");
        }
        refreshTimeLabels();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time_content:
                showStartPicker(1);
                break;
            case R.id.tv_end_time_content:
                showEndPicker(1);
                break;
            case R.id.tvConfirm:
                openInfoActivity();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Takes the first non-null tag with the same id; with a null tagId nothing matches, and
     * matchedTag keeps its earlier value.
     */
    private void updateMatchedTag() {
        for (BleTag tag : AddressResolver.bleDeviceList) {
            if (tag == null) {
                continue;
            }
            if (tagId != null && tagId.equals(tag.getTagId())) {
                matchedTag = tag;
                binding.tvTemperatureContent.setText(matchedTag.getTemperature() + "℃");
                dismissLoadingDialog();
                break;
            }
        }
    }

    private void onStartTimeSelected(TimePickerDialog dialog, long millSeconds) {
        startTime = millSeconds;
        refreshTimeLabels();
    }

    private void onEndTimeSelected(TimePickerDialog dialog, long millSeconds) {
        endTime = millSeconds;
        refreshTimeLabels();
    }

    private void showEndPicker(int type) {
        // Only type 1 is handled, and every caller passes 1. isAdded stops a second show while the
        // dialog fragment is still attached, for example on a quick second tap, which the fragment
        // manager would reject.
        if (type == 1 && !endTimePicker.isAdded()) {
            endTimePicker.show(getSupportFragmentManager(), "end");
        }
    }

    private void showStartPicker(int type) {
        if (type == 1 && !startTimePicker.isAdded()) {
            startTimePicker.show(getSupportFragmentManager(), "start");
        }
    }

    /**
     * Passes the range in epoch milliseconds plus the tag and label ids, under the same keys the
     * info screen reads.
     */
    private void openInfoActivity() {
        Intent intent = new Intent(this, SuppleDataInfoActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("tagId", tagId);
        intent.putExtra("labelId", labelId);
        startActivity(intent);
    }

    private void refreshTimeLabels() {
        binding.tvStartTimeContent.setText(DateUtils.toLocalDisplay(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", startTime)));
        binding.tvEndTimeContent.setText(DateUtils.toLocalDisplay(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", endTime)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMCEvent(DataEvent event) {
        updateMatchedTag();
        dismissLoadingDialog();
        if (matchedTag == null) {
            ToastUtils.showShort(R.string.data_error);
        }
    }
}
