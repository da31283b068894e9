/*
 * Shows a vehicle's alarm history as a paged list with pull-to-refresh and load-more, filtered by
 * alarm type and a time range chosen in a right-hand drawer. onCreate reads the car id and name
 * from the intent, sets up the time range, filter labels and click handlers, then requests page 1.
 * Filter edits only change fields (alarmTypes, selectedAlarmTypeIds, startTime/endTime and their
 * millis) and the drawer text. Nothing is fetched again until the confirm button, a refresh or
 * load-more calls loadAlarms, which reads those fields and pageIndex. Tapping an alarm fetches its
 * detail and opens the map screen with it.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chenenyu.router.annotation.Route;
import com.donkingliang.labels.LabelsView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.params.AlarmRecordParamBean;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean;
import com.valrevan.immediateposition.databinding.ActivityAlarmRecordBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.AlarmRecordSettingActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.AlarmTimelineAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route("AlarmRecordActivity")
public class AlarmRecordActivity extends MySwipBaseBackActivity implements AlarmTimelineAdapter.OnAlarmClickListener {
    private ActivityAlarmRecordBinding binding;
    private AlarmTimelineAdapter alarmAdapter;
    private TimePickerDialog startTimeDialog;
    private TimePickerDialog endTimeDialog;
    private Context context;
    /**
     * Car id from the intent extras; loadAlarms skips the request while it is empty.
     */
    private String carId = "";
    private String machineName = "";
    /**
     * 1-based page number sent with each request. onRefresh and onSureClick reset it to 1,
     * onLoadMore increments it, and a failed later page decrements it back.
     */
    private int pageIndex = 1;
    /**
     * Comma-joined type ids sent to the server. It is rebuilt from selectedAlarmTypeIds only in
     * onSureClick, and is the empty string when no type is ticked.
     */
    private String alarmTypes = "";
    /**
     * Ids of the currently ticked type labels, kept in sync by the label select listener. They are
     * stored as strings, so remove(id) matches by value rather than by index.
     */
    private final List<String> selectedAlarmTypeIds = new ArrayList<>();
    /**
     * Start and end as display text. The millis fields below are normally parsed back from this
     * text, so the request and the drawer show the same range.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Range bounds in milliseconds. loadAlarms sends these, not the text fields, after formatting
     * them to minute start and end and converting to UTC.
     */
    private long endMillis = 0, startMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTimeRange must run before loadAlarms because the first request reads startTime,
        // endTime and their millis. The adapter is set before the refresh listeners, since both
        // load callbacks use it.
        super.onCreate(savedInstanceState);
        binding = ActivityAlarmRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtils.applyStatusBar(this, null);
        setStatusBarDarkMode(true);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves these null rather than the empty defaults; loadAlarms treats a
            // null carId as empty.
            carId = extras.getString("carId");
            machineName = extras.getString("machineName");
        }
        binding.rvAlarmDetail.setLayoutManager(new LinearLayoutManager(context));
        alarmAdapter = new AlarmTimelineAdapter(context, machineName, 2);
        alarmAdapter.setOnAlarmClickListener(this);
        binding.rvAlarmDetail.setAdapter(alarmAdapter);
        binding.srLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.srLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.srLayout.setOnRefreshListener(this::onRefresh);
        binding.srLayout.setOnLoadMoreListener(this::onLoadMore);
        initTimeRange();
        initFilterLabels();
        initListener();
        loadAlarms();
    }

    @Override
    public void onAlarmClick(AlarmList alarm) {
        // The map screen opens only after the asynchronous detail request succeeds, so the click
        // is logged before anything is shown.
        fetchAlarmDetail(alarm);
        ClickTracker.INSTANCE.trackClick("alertrecord_alertmessage_tap");
    }

    /**
     * Puts the drawer back to the startOfDayOffset(6) start through the current minute and clears
     * label highlights, without reloading. Results change only when the confirm button runs
     * onSureClick.
     */
    private void resetFilter() {
        alarmTypes = "";
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        startMillis = DateUtils.parseMinuteMillis(startTime);
        endMillis = DateUtils.parseMinuteMillis(endTime);
        // Type labels stay multi-select. The time labels are switched back from
        // SINGLE_IRREVOCABLY, which a preset tap sets, before their selection is cleared.
        binding.includeFilter.lbAlarmType.setSelectType(LabelsView.SelectType.MULTI);
        binding.includeFilter.lbAlarmType.clearAllSelect();
        binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.includeFilter.lbAlarmTime.clearAllSelect();
        binding.includeFilter.tvTimeChoseStart.setText(startTime);
        binding.includeFilter.tvTimeChoseEnd.setText(endTime);
    }

    /**
     * Loads the full record for a list item by alarmId with the current map type code, then opens
     * the map with it. A null item, a blank id, a failed call or a response that is not ok opens
     * nothing.
     */
    private void fetchAlarmDetail(AlarmList alarm) {
        if (alarm == null) return;
        String id = alarm.alarmId;
        if (StringUtils.isEmpty(id)) return;
        AddressResolver.getApiService().getAlarmById(id, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<UserAlarm>>() {
            public void onResponse(Call<UResponse<UserAlarm>> call, Response<UResponse<UserAlarm>> response) {
                UResponse<UserAlarm> body = response.body();
                if (body != null && body.isOk()) {
                    UserAlarm alarmDetail = body.getData();
                    // The list item's address overrides whatever the detail carries before it goes
                    // to the map screen.
                    alarmDetail.address = alarm.address;
                    openAlarmMap(alarmDetail);
                }
            }

            public void onFailure(Call<UResponse<UserAlarm>> call, Throwable t) {
            }
        });
    }

    /**
     * Requests one page of 10 alarms for carId with the current type and time filters. Page 1
     * replaces the adapter contents, and later pages are appended.
     */
    private void loadAlarms() {
        // The loading dialog is shown before the carId check, so the early return has to dismiss
        // it too.
        showLoadingDialog();
        if (com.blankj.utilcode.util.StringUtils.isEmpty(carId)) {
            dismissLoadingDialog();
            return;
        }

        AlarmRecordParamBean alarmRecordParamBean = new AlarmRecordParamBean();
        alarmRecordParamBean.carId = carId;
        alarmRecordParamBean.mapType = MapTypeUtils.getMapType() + "";
        alarmRecordParamBean.alarmTypes = alarmTypes;
        alarmRecordParamBean.pageSize = 10;
        alarmRecordParamBean.pageIndex = pageIndex;
        // The time range is sent only when both text fields are non-empty. The server gets
        // minute-aligned bounds built from the millis fields and converted from local time to UTC.
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(startTime) && !com.blankj.utilcode.util.StringUtils.isEmpty(endTime)) {
            alarmRecordParamBean.startTime = DateUtils.localToUtc(DateUtils.formatMinuteStart(startMillis));
            alarmRecordParamBean.endTime = DateUtils.localToUtc(DateUtils.formatMinuteEnd(endMillis));

        }

        AddressResolver.getApiService().getAlarmRecords(alarmRecordParamBean).enqueue(new Callback<UResponse<List<AlarmList>>>() {
            public void onResponse(Call<UResponse<List<AlarmList>>> call, Response<UResponse<List<AlarmList>>> response) {
                dismissLoadingDialog();
                // A missing body or a total of 0 ends paging. Only on page 1 is the list swapped
                // for the empty view, so an empty later page keeps the rows already shown.
                if (response.body() == null || response.body().getTotal() == 0) {
                    binding.srLayout.setNoMoreData(true);
                    if (pageIndex == 1) {
                        binding.rvAlarmDetail.setVisibility(View.GONE);
                        binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                List<AlarmList> alarms = response.body().getData();
                // Alarm type 11 is listed as type 10
                for (AlarmList item : alarms) {
                    if (item.alarmType == 11) {
                        item.alarmType = 10;
                    }
                }
                // Page 1 also brings the list back from an empty view left by an earlier empty
                // result.
                if (pageIndex == 1) {
                    binding.rvAlarmDetail.setVisibility(View.VISIBLE);
                    binding.includeNoData.rlNoData.setVisibility(View.GONE);
                    alarmAdapter.setData(alarms);
                } else {
                    alarmAdapter.addAll(alarms);
                }
                // A page shorter than pageSize is taken as the last one. For example, 7 rows on
                // page 3 stop load-more, while exactly 10 rows allow one more request.
                if (alarms.size() < 10) {
                    binding.srLayout.setNoMoreData(true);
                }
            }

            public void onFailure(Call<UResponse<List<AlarmList>>> call, Throwable t) {
                dismissLoadingDialog();
                // The empty view appears only when page 1 fails with nothing already listed, so a
                // failed refresh keeps the old rows on screen.
                if (alarmAdapter.getItems().isEmpty() && pageIndex == 1) {
                    binding.rvAlarmDetail.setVisibility(View.GONE);
                    binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
                }
                // A failed later page steps back so the next load-more requests it again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Builds the two drawer label groups. The alarm types are the core list when CarMonitorManager
     * reports a special car, and all types otherwise; the second group holds the time presets.
     */
    private void initFilterLabels() {
        binding.includeFilter.lbAlarmType.setSelectType(LabelsView.SelectType.MULTI);
        List<AlarmTypeBean> alarmTypeList = AppCommonUtils.getAllAlarmTypes();
        List<AlarmTypeBean> displayList = CarMonitorManager.getInstance().hasSpecialCar()
                ? AppCommonUtils.getCoreAlarmTypes() : alarmTypeList;
        binding.includeFilter.lbAlarmType.setLabels(displayList,
                (label, i, data) -> data.getName());
        // Each tick or untick adds or removes the type id as text; nothing is sent until
        // onSureClick joins them.
        binding.includeFilter.lbAlarmType.setOnLabelSelectChangeListener((label, data, isSelected, position) -> {
            String id = ((AlarmTypeBean) data).getId() + "";
            if (isSelected) {
                selectedAlarmTypeIds.add(id);
            } else {
                selectedAlarmTypeIds.remove(id);
            }
        });

        binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        // A preset tap locks the group to SINGLE_IRREVOCABLY, so tapping the selected preset again
        // does not deselect it. It then fills the range for that position.
        binding.includeFilter.lbAlarmTime.setOnLabelClickListener((label, o, i) -> {
            binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
            binding.includeFilter.lbAlarmTime.setSelects(i);
            applyTimePreset(i);
        });
        // The position that applyTimePreset receives is the index in this options list.
        binding.includeFilter.lbAlarmTime.setLabels(AppCommonUtils.getDisplayOptionsFull());
    }

    /**
     * Sets the first-load range, from the startOfDayOffset(6) start to the current minute. It
     * builds the two picker dialogs once, and their callbacks feed onStartTimePicked and
     * onEndTimePicked.
     */
    private void initTimeRange() {
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute());
        binding.includeFilter.tvTimeChoseStart.setText(startTime);
        binding.includeFilter.tvTimeChoseEnd.setText(endTime);
        // The millis are parsed from the displayed text so the request and the text agree.
        startMillis = DateUtils.parseMinuteMillis(startTime);
        endMillis = DateUtils.parseMinuteMillis(endTime);

        TimePickerHelper helper = TimePickerHelper.INSTANCE;
        startTimeDialog = helper.createDefaultDialog(getResources(),
                R.string.alarm_start_time,
                (dialog, millis) -> onStartTimePicked(dialog, millis));
        endTimeDialog = helper.createDefaultDialog(getResources(),
                R.string.alarm_end_time,
                (dialog, millis) -> onEndTimePicked(dialog, millis));
    }

    /**
     * Passes the alarm's fields to AlarmMapNewActivity as extras. Speed goes as text, and
     * attachments go as a JSON string, added only when the list has entries.
     */
    private void openAlarmMap(UserAlarm alarm) {
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("title", AlarmTypeConfig.getName(context, alarm.alarmType));
        intent.putExtra("carId", carId);
        intent.putExtra("address", alarm.address);
        intent.putExtra("locationTime", alarm.alarmTime);
        intent.putExtra("speed", String.valueOf(alarm.speed));
        intent.putExtra("machineName", machineName);
        intent.putExtra("remark", alarm.remark);
        intent.putExtra("alarmType", alarm.alarmType);
        ArrayList<CarOrderLog.Attachment> attachments = alarm.attachments;
        if (CollectionUtils.isNotEmpty(attachments)) {
            intent.putExtra("json", GsonUtils.toJson(attachments));
        }
        // The coordinates go through the shared OperationStatics instance, not the intent. They
        // are written, with isMoveAlarmMap set to true, before startActivity.
        OperationStatics.instance().lat = alarm.lat;
        OperationStatics.instance().lon = alarm.lon;
        OperationStatics.instance().latc = alarm.latC;
        OperationStatics.instance().lonc = alarm.lonC;
        OperationStatics.instance().isMoveAlarmMap = true;
        startActivity(intent);
    }

    private void initListener() {
        binding.backIv.setOnClickListener(v -> onBackClick(v));
        binding.settingIv.setOnClickListener(v -> onSettingClick(v));
        binding.ivFilter.setOnClickListener(v -> onFilterClick(v));
        binding.includeFilter.tvTimeChoseStart.setOnClickListener(v -> onStartTimeClick(v));
        binding.includeFilter.tvTimeChoseEnd.setOnClickListener(v -> onEndTimeClick(v));
        binding.includeFilter.btnReset.setOnClickListener(v -> onResetClick(v));
        binding.includeFilter.btnSure.setOnClickListener(v -> onSureClick(v));
    }

    @SensorsDataInstrumented
    private void onStartTimeClick(View v) {
        // The argument 2 passes the v != 1 check in showStartTimeDialog, so the dialog can open.
        showStartTimeDialog(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEndTimeClick(View v) {
        showEndTimeDialog(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSureClick(View v) {
        // Applies the drawer filters: it closes the drawer, goes back to page 1 and joins the
        // ticked type ids with a trailing comma. For example, ids 3 and 7 give "3,7,", and no
        // ticked ids give an empty string.
        binding.dlLayout.closeDrawers();
        pageIndex = 1;
        alarmTypes = "";
        if (CollectionUtils.isNotEmpty(selectedAlarmTypeIds)) {
            for (String id : selectedAlarmTypeIds) {
                alarmTypes += id + ",";
            }
        }
        // This request reads the time fields as they stand, so any picker or preset change made in
        // the drawer is picked up here.
        loadAlarms();
        ClickTracker.INSTANCE.trackClickWithValue("alertrecord_filteralerttype_tap", "alarm_type", alarmTypes);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSettingClick(View v) {
        AlarmRecordSettingActivity.Companion.start(context, carId);
        ClickTracker.INSTANCE.trackClick("alertrecord_alertsettings_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFilterClick(View v) {
        // The drawer slides from the end edge; the filter button toggles it open or closed.
        if (binding.dlLayout.isDrawerOpen(Gravity.END)) {
            binding.dlLayout.closeDrawers();
        } else {
            binding.dlLayout.openDrawer(Gravity.END);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onStartTimePicked(TimePickerDialog dialog, long millis) {
        // startMillis is stored first; applyPickedTime then checks the new start against
        // endMillis.
        startMillis = millis;
        applyPickedTime(new Date(millis), 1);
    }

    private void onEndTimePicked(TimePickerDialog dialog, long millis) {
        endMillis = millis;
        applyPickedTime(new Date(millis), 2);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadAlarms();
        // finishRefresh(800) ends the header animation after 800 ms whether or not the request has
        // answered; the loading dialog covers the wait.
        binding.srLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request, and the failure path in loadAlarms steps it
        // back.
        pageIndex++;
        loadAlarms();
        binding.srLayout.finishLoadMore(800);
    }

    private void showEndTimeDialog(int v) {
        // Shows the picker unless v is 1 or it is already attached, so a second tap while it is
        // open does not add the fragment twice.
        if (v != 1 && !endTimeDialog.isAdded()) {
            endTimeDialog.show(getSupportFragmentManager(), "start");
        }
    }

    private void showStartTimeDialog(int v) {
        if (v != 1 && !startTimeDialog.isAdded()) {
            startTimeDialog.show(getSupportFragmentManager(), "start");
        }
    }

    /**
     * Sets the start by preset position: 0 uses today's start, and 1 to 3 use startOfDayOffset
     * with 2, 6 and 29. The end always moves to the current minute, and any other position keeps
     * the old start. Nothing is reloaded here.
     */
    private void applyTimePreset(int position) {
        switch (position) {
            case 0:
                startTime = DateUtils.toLocalDisplay(DateUtils.todayStartMinute());
                break;
            case 1:
                startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2));
                break;
            case 2:
                startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
                break;
            case 3:
                startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29));
                break;
        }
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        binding.includeFilter.tvTimeChoseStart.setText(startTime);
        binding.includeFilter.tvTimeChoseEnd.setText(endTime);
        startMillis = DateUtils.parseMinuteMillis(startTime);
        endMillis = DateUtils.parseMinuteMillis(endTime);
    }

    private void applyPickedTime(Date date, int chosen) {
        // A chosen value of 1 means the start was picked and is checked against endMillis; 2 means
        // the end, checked against startMillis. The helper returns both texts or null, and null
        // leaves the range and labels as they were.
        Pair<String, String> range = (chosen == 1)
                ? TimePickerHelper.INSTANCE.buildHourMinuteRange(date, endMillis, true)
                : TimePickerHelper.INSTANCE.buildHourMinuteRange(date, startMillis, false);
        if (range == null) return;
        // A hand-picked time no longer matches a preset, so the time labels are unlocked and
        // cleared.
        binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.includeFilter.lbAlarmTime.clearAllSelect();
        startTime = range.getFirst();
        endTime = range.getSecond();
        startMillis = DateUtils.parseMinuteMillis(startTime);
        endMillis = DateUtils.parseMinuteMillis(endTime);
        binding.includeFilter.tvTimeChoseStart.setText(startTime);
        binding.includeFilter.tvTimeChoseEnd.setText(endTime);
    }
}
