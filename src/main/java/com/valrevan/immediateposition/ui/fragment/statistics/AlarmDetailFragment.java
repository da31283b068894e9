/*
 * Shows one vehicle's alarms for a time range and alarm type as a paged timeline, with a header
 * range that applies at once and a side drawer that holds a draft range and type until confirmed.
 * Every load goes through loadAlarms to viewModel.loadAlarmList. Results come back on the
 * alarm_list LiveData to handleResult and showResult, which fill the adapter page by page. The
 * header texts and startTimeMillis and endTimeMillis hold the applied query; the filter texts,
 * selectedTypeId and alarmTypeName hold the drawer draft. onCreate must read the arguments and
 * create the view model before onViewCreated builds the pickers, the adapter and the first load;
 * later vehicle changes arrive as EventBus events.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.donkingliang.labels.LabelsView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentAlarmDetailBinding;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.AlarmTimelineAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's click callback so that tapping a timeline row opens the alarm on a map.
 */
public class AlarmDetailFragment extends CustomBaseFragment implements AlarmTimelineAdapter.OnAlarmClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_CAR_ID = "carId";
    private static final String ARG_MACHINE_NAME = "machineName";

    private FragmentAlarmDetailBinding binding;
    private ApiViewModel viewModel;
    private AlarmTimelineAdapter alarmAdapter;
    private Context context;
    /**
     * An empty vehicle id makes loadAlarms skip the request and show the no-data view; events can
     * replace it at any time.
     */
    private String carId = "";
    private String machineName = "";
    /**
     * Display name of the alarm type shown in the tip line; a drawer label click changes it before
     * confirm, and resetFilter sets it back to "all".
     */
    private String alarmTypeName;
    /**
     * The range actually sent with each request; every handler below sets it back to the parsed
     * header texts, so it always has minute precision.
     */
    private long endTimeMillis = 0L;
    private long startTimeMillis = 0L;
    /**
     * One-based page index; page 1 replaces the list in showResult, and higher pages are appended.
     */
    private int page = 1;
    /**
     * Compared with each page's row count to decide whether load more stays enabled.
     */
    private int pageSize = 20;
    /**
     * Applied range texts shown above the list; the millis fields are parsed from them.
     */
    private String headerStartText = "";
    private String headerEndText = "";
    /**
     * Type filter sent with the request; an empty string asks for all types.
     */
    private String alarmTypeId = "";
    /**
     * Drafted type id from the drawer labels, where 0 is the prepended "all" entry.
     */
    private int selectedTypeId = 0;
    /**
     * Draft range texts shown in the drawer; they become the header range only in applyFilter.
     */
    private String filterStartText = "";
    private String filterEndText = "";
    /**
     * When true, loading with no vehicle also shows the no-vehicle prompt.
     */
    private boolean showEmptyHint = false;

    /**
     * Header pickers change the query and reload at once; filter pickers change only the drawer
     * draft.
     */
    private TimePickerDialog headerStartPicker;
    private TimePickerDialog headerEndPicker;
    private TimePickerDialog filterStartPicker;
    private TimePickerDialog filterEndPicker;

    /**
     * Stores the vehicle id and name as arguments so that onCreate can restore them when the
     * fragment is recreated.
     */
    public static com.valrevan.immediateposition.ui.fragment.statistics.AlarmDetailFragment newInstance(String carId, String machineName) {
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        args.putString(ARG_MACHINE_NAME, machineName);
        com.valrevan.immediateposition.ui.fragment.statistics.AlarmDetailFragment fragment = new com.valrevan.immediateposition.ui.fragment.statistics.AlarmDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the adapter, the refresh header and footer, and the map
        // intent.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so device events are received for the
        // fragment's whole lifetime, not only while its view exists.
        EventBusHelper.register(this);
        Bundle args = getArguments();
        if (args != null) {
            carId = args.getString(ARG_CAR_ID);
            machineName = args.getString(ARG_MACHINE_NAME);
        }
        // Created here so that onViewCreated can observe alarm_list on it.
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAlarmDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        // Only events for the statistics page switch the vehicle; events for other pages are
        // ignored.
        if (event.getPageType() == MonitorEventType.STATISTIC_PAGER) {
            carId = event.getCarId();
            machineName = event.getMachineName();
            // The adapter exists only after onViewCreated; before that, only the fields are
            // updated before the reload.
            if (alarmAdapter != null) {
                alarmAdapter.setTitle(event.getMachineName());
                alarmAdapter.clear();
            }
            refreshList();
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because it fills the header texts and millis used by the first load and
        // the texts that initData copies.
        initDefaultsAndPickers();
        binding.rvAlarmDetail.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with the vehicle name from the arguments; later events replace it
        // through setTitle.
        alarmAdapter = new AlarmTimelineAdapter(context, machineName, 1);
        alarmAdapter.setOnAlarmClickListener(this);
        binding.rvAlarmDetail.setAdapter(alarmAdapter);
        // The tip starts on "all", matching the label that setupFilterLabels prepends at index 0.
        alarmTypeName = getString(R.string.all);
        binding.tvAlarmTypeTip.setText(String.format(getString(R.string.alert_details_tip, alarmTypeName)));
        binding.srLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.srLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.srLayout.setOnRefreshListener(this::onRefresh);
        binding.srLayout.setOnLoadMoreListener(this::onLoadMore);
        // Observing with the view lifecycle owner ties delivery to the view, so results stop when
        // the view is destroyed.
        viewModel.alarm_list.observe(getViewLifecycleOwner(), this::handleResult);
        initListener();
        initData();
        // Loads now only if the page is already visible; otherwise setUserVisibleHint starts the
        // first load.
        if (getUserVisibleHint()) {
            refreshList();
        }
    }

    /**
     * The default range runs from the start of the day six days back to the current minute. The
     * same values go to the header and the drawer, and the millis are parsed back from the display
     * texts.
     */
    private void initDefaultsAndPickers() {
        headerStartText = filterStartText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        headerEndText = filterEndText = DateUtils.toLocalDisplay(DateUtils.nowMinute());
        binding.include.tvStartTime.setText(headerStartText);
        binding.include.tvEndTime.setText(headerEndText);
        binding.includeFilter.tvTimeChoseStart.setText(filterStartText);
        binding.includeFilter.tvTimeChoseEnd.setText(filterEndText);
        startTimeMillis = DateUtils.parseMinuteMillis(headerStartText);
        endTimeMillis = DateUtils.parseMinuteMillis(headerEndText);

        // Each picker routes its chosen millis to a handler that says which end and which range,
        // header or drawer, was picked.
        TimePickerHelper helper = TimePickerHelper.instance;
        headerStartPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.start_time,
                (dialog, millis) -> onHeaderStartPicked(dialog, millis));
        headerEndPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.end_time,
                (dialog, millis) -> onHeaderEndPicked(dialog, millis));
        filterStartPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.start_time,
                (dialog, millis) -> onFilterStartPicked(dialog, millis));
        filterEndPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.end_time,
                (dialog, millis) -> onFilterEndPicked(dialog, millis));
    }

    /**
     * Starts the drawer draft from the applied header range before the labels are built.
     */
    private void initData() {
        filterStartText = headerStartText;
        filterEndText = headerEndText;
        setupFilterLabels();
    }

    private void setupFilterLabels() {
        // Single irrevocable selection keeps one type label selected at all times; clicking the
        // selected one again does not clear it.
        binding.includeFilter.lbAlarmType.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        // A type click only changes the draft; alarmTypeId and the tip change in applyFilter.
        binding.includeFilter.lbAlarmType.setOnLabelClickListener((TextView labelView, Object data, int position) -> {
            AlarmTypeBean typeItem = (AlarmTypeBean) data;
            selectedTypeId = typeItem.getId();
            alarmTypeName = typeItem.getName();
        });

        List<AlarmTypeBean> allTypes = AppCommonUtils.getAllAlarmTypes();
        // Prepending "all" with id 0 puts it at index 0. resetFilter selects index 0, and
        // applyFilter turns id 0 into an empty alarmTypeId.
        allTypes.add(0, new AlarmTypeBean(0, getString(R.string.all)));
        binding.includeFilter.lbAlarmType.setLabels(allTypes,
                (TextView labelView, int index, AlarmTypeBean typeItem) -> typeItem.getName());

        // Time presets start in plain single mode with none selected. A click switches to
        // irrevocable mode so that the choice can't be cleared by a second tap; reset and sync
        // switch back and clear it.
        binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.includeFilter.lbAlarmTime.setOnLabelClickListener((TextView labelView, Object data, int position) -> {
            binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
            binding.includeFilter.lbAlarmTime.setSelects(position);
            applyTimeRangePreset(position);
        });
        binding.includeFilter.lbAlarmTime.setLabels(AppCommonUtils.getDisplayOptionsFull());
    }

    /**
     * Sets only the drawer draft from a preset. Position 0 starts today, 1 starts two days back, 2
     * six days back (the default range) and 3 twenty-nine days back. Any other position keeps the
     * old start, but the end still moves to now.
     */
    private void applyTimeRangePreset(int position) {
        switch (position) {
            case 0:
                filterStartText = DateUtils.toLocalDisplay(DateUtils.todayStartMinute());
                break;
            case 1:
                filterStartText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2));
                break;
            case 2:
                filterStartText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
                break;
            case 3:
                filterStartText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29));
                break;
            default:
                break;
        }
        // Every preset ends at the current minute, whichever start was chosen.
        filterEndText = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        binding.includeFilter.tvTimeChoseStart.setText(filterStartText);
        binding.includeFilter.tvTimeChoseEnd.setText(filterEndText);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded() && binding != null) {
            refreshList();
        }
    }

    /**
     * Shows the total, then either the no-data view or the rows, and decides whether another page
     * can load.
     */
    public void showResult(int total, List<AlarmList> dataList) {
        if (!isAdded()) {
            return;
        }
        hideLoading();
        String tipText = getString(R.string.statistical_alert_number);
        // Drops the last two characters of the count resource text and appends the total after it.
        SpanUtils.with(binding.tvAlarmNumber)
                .append(tipText.substring(0, tipText.length() - 2))
                .setForegroundColor(ColorUtils.getColor(R.color.textColor_9))
                .append("" + total)
                .setForegroundColor(ColorUtils.getColor(R.color.textColor_9)).create();

        // An empty first page hides the list and disables pulling, so neither refresh nor load
        // more can fire until another load succeeds.
        if (dataList.isEmpty() && page == 1) {
            binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvAlarmDetail.setVisibility(View.GONE);
            binding.srLayout.setEnabled(false);
            return;
        }

        // Alarms of type 11 are shown as type 10
        if (CollectionUtils.isNotEmpty(dataList)) {
            for (AlarmList alarm : dataList) {
                if (alarm.alarmType == 11) {
                    alarm.alarmType = 10;
                }
            }
        }

        // The first page replaces the rows and brings the list back if an earlier empty result had
        // hidden it.
        if (page == 1) {
            if (binding.rvAlarmDetail.getVisibility() == View.GONE) {
                binding.includeNoData.rlNoData.setVisibility(View.GONE);
                binding.rvAlarmDetail.setVisibility(View.VISIBLE);
            }
            alarmAdapter.setData(dataList);
            binding.srLayout.setEnabled(true);
        } else {
            alarmAdapter.addAll(dataList);
        }
        // A full page of 20 rows keeps load more on, and 13 rows ends paging. When the total is an
        // exact multiple of 20, one extra request returns nothing and turns it off.
        binding.srLayout.setEnableLoadMore(dataList.size() == pageSize);
    }

    private void initListener() {
        // The filter drawer opens from the end edge, and the same icon closes it.
        binding.ivFilter.setOnClickListener(v -> {
            if (binding.dlLayout.isDrawerOpen(GravityCompat.END)) {
                binding.dlLayout.closeDrawers();
            } else {
                binding.dlLayout.openDrawer(GravityCompat.END);
            }
            // Each click handler reports the tap to analytics after doing its action.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Type 1 selects the header pickers, which apply at once and reload.
        binding.include.tvStartTime.setOnClickListener(v -> {
            showStartTimePicker(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.include.tvEndTime.setOnClickListener(v -> {
            showEndTimePicker(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Type 2 selects the drawer pickers, which change only the draft.
        binding.includeFilter.tvTimeChoseStart.setOnClickListener(v -> {
            showStartTimePicker(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.includeFilter.tvTimeChoseEnd.setOnClickListener(v -> {
            showEndTimePicker(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reset changes only the drawer draft; nothing reloads.
        binding.includeFilter.btnReset.setOnClickListener(v -> {
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Confirm closes the drawer first, then applies the draft and reloads.
        binding.includeFilter.btnSure.setOnClickListener(v -> {
            binding.dlLayout.closeDrawers();
            applyFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Skips showing when the chosen dialog is already added, so repeated taps don't stack copies.
     */
    private void showStartTimePicker(int type) {
        if (type == 1) {
            if (!headerStartPicker.isAdded()) {
                headerStartPicker.show(getChildFragmentManager(), "start");
            }
        } else if (!filterStartPicker.isAdded()) {
            filterStartPicker.show(getChildFragmentManager(), "start");
        }
    }

    private void showEndTimePicker(int type) {
        if (type == 1) {
            if (!headerEndPicker.isAdded()) {
                headerEndPicker.show(getChildFragmentManager(), "end");
            }
        } else if (!filterEndPicker.isAdded()) {
            filterEndPicker.show(getChildFragmentManager(), "start");
        }
    }

    private void resetFilter() {
        alarmTypeName = getString(R.string.all);
        selectedTypeId = 0;
        binding.includeFilter.lbAlarmType.setSelects(0);
        // Reset restores the default range and the "all" type in the drawer and keeps the millis
        // fields on the header range. The header and the list change only on confirm.
        filterStartText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        filterEndText = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        startTimeMillis = DateUtils.parseMinuteMillis(headerStartText);
        endTimeMillis = DateUtils.parseMinuteMillis(headerEndText);
        // Clearing the presets leaves none highlighted after reset, in plain single mode again.
        binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.includeFilter.lbAlarmTime.clearAllSelect();
        binding.includeFilter.tvTimeChoseStart.setText(filterStartText);
        binding.includeFilter.tvTimeChoseEnd.setText(filterEndText);
    }

    @SuppressLint("StringFormatMatches")
    private void applyFilter() {
        showLoading();
        binding.tvAlarmTypeTip.setText(String.format(getString(R.string.alert_details_tip, alarmTypeName)));
        alarmTypeId = selectedTypeId != 0 ? selectedTypeId + "" : "";
        headerStartText = filterStartText;
        headerEndText = filterEndText;
        startTimeMillis = DateUtils.parseMinuteMillis(headerStartText);
        endTimeMillis = DateUtils.parseMinuteMillis(headerEndText);
        binding.include.tvStartTime.setText(headerStartText);
        binding.include.tvEndTime.setText(headerEndText);
        syncRangeAndRefresh();

        // Reports the applied type id after the request has been issued.
        ClickTracker.instance.trackClickWithValue("statistics_alertdetails_filteralert_tap", "alarm_type", alarmTypeId);
    }

    /**
     * The millis set here are recomputed by onHeaderDatePicked, which parses them from the header
     * texts.
     */
    private void onHeaderStartPicked(TimePickerDialog dialog, long millis) {
        startTimeMillis = millis;
        onHeaderDatePicked(new Date(millis), 1);
    }

    private void onHeaderEndPicked(TimePickerDialog dialog, long millis) {
        endTimeMillis = millis;
        onHeaderDatePicked(new Date(millis), 2);
    }

    private void onFilterStartPicked(TimePickerDialog dialog, long millis) {
        onFilterDatePicked(new Date(millis), 1);
    }

    private void onFilterEndPicked(TimePickerDialog dialog, long millis) {
        onFilterDatePicked(new Date(millis), 2);
    }

    /**
     * Type 1 means the start was picked: the other end is parsed from the header end text and
     * passed with true. Type 2 parses the start and passes false. A null pair from
     * buildHourMinuteRange leaves the range unchanged with no reload. Otherwise both texts and
     * millis are replaced, the drawer is synced, and the list reloads.
     */
    private void onHeaderDatePicked(Date date, int type) {
        kotlin.Pair<String, String> range;
        if (type == 1) {
            endTimeMillis = DateUtils.parseMinuteMillis(headerEndText);
            range = TimePickerHelper.instance.buildHourMinuteRange(date, endTimeMillis, true);
        } else {
            startTimeMillis = DateUtils.parseMinuteMillis(headerStartText);
            range = TimePickerHelper.instance.buildHourMinuteRange(date, startTimeMillis, false);
        }
        if (range != null) {
            headerStartText = range.getFirst();
            headerEndText = range.getSecond();
            startTimeMillis = DateUtils.parseMinuteMillis(headerStartText);
            endTimeMillis = DateUtils.parseMinuteMillis(headerEndText);
            binding.include.tvStartTime.setText(range.getFirst());
            binding.include.tvEndTime.setText(range.getSecond());
            syncRangeAndRefresh();
            ClickTracker.instance.trackAlertDetailsDateSelect(startTimeMillis, endTimeMillis);
        }
    }

    /**
     * Uses the same range building as the header handler, but against the draft texts. A valid
     * pair replaces only the draft and clears any preset highlight, because the custom range no
     * longer matches one.
     */
    private void onFilterDatePicked(Date date, int type) {
        kotlin.Pair<String, String> range;
        if (type == 1) {
            endTimeMillis = DateUtils.parseMinuteMillis(filterEndText);
            range = TimePickerHelper.instance.buildHourMinuteRange(date, endTimeMillis, true);
        } else {
            startTimeMillis = DateUtils.parseMinuteMillis(filterStartText);
            range = TimePickerHelper.instance.buildHourMinuteRange(date, startTimeMillis, false);
        }
        if (range != null) {
            binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
            binding.includeFilter.lbAlarmTime.clearAllSelect();
            filterStartText = range.getFirst();
            filterEndText = range.getSecond();
            binding.includeFilter.tvTimeChoseStart.setText(filterStartText);
            binding.includeFilter.tvTimeChoseEnd.setText(filterEndText);
        }
        // The queried range stays on the header values until the filter is confirmed
        startTimeMillis = DateUtils.parseMinuteMillis(headerStartText);
        endTimeMillis = DateUtils.parseMinuteMillis(headerEndText);
    }

    /**
     * Copies the applied range into the drawer so that it reopens showing what the list is using,
     * with no preset highlighted.
     */
    private void syncRangeAndRefresh() {
        binding.includeFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.includeFilter.lbAlarmTime.clearAllSelect();
        filterStartText = headerStartText;
        filterEndText = headerEndText;
        refreshList();
    }

    /**
     * finishRefresh(800) ends the pull animation after a fixed delay, whether or not the response
     * has arrived.
     */
    private void onRefresh(RefreshLayout layout) {
        alarmAdapter.clear();
        refreshList();
        layout.finishRefresh(800);
    }

    /**
     * Resetting to page 1 makes showResult replace the rows instead of appending them.
     */
    private void refreshList() {
        page = 1;
        if (alarmAdapter != null) {
            alarmAdapter.clear();
        }
        loadAlarms(page);
    }

    /**
     * The page is incremented before the request, so the response is appended to the rows already
     * shown.
     */
    private void onLoadMore(RefreshLayout layout) {
        page++;
        loadAlarms(page);
        layout.finishLoadMore(800);
    }

    private void loadAlarms(int pageIndex) {
        // When StringUtils.isEmpty(carId) holds, no request is sent. The count shows 0 and the no-data view
        // replaces the list.
        if (StringUtils.isEmpty(carId)) {
            // Clears the loading state that applyFilter may have shown, since no response will
            // arrive to clear it.
            hideLoading();
            if (showEmptyHint) {
                showMessageIfNotEmpty(getString(R.string.no_vehicle_prompt));
            }
            String countText = getString(R.string.statistical_alert_number);
            SpanUtils.with(binding.tvAlarmNumber)
                    .append(countText.substring(0, countText.length() - 2))
                    .setForegroundColor(ColorUtils.getColor(R.color.textColor_6))
                    .append("0")
                    .setForegroundColor(ColorUtils.getColor(R.color.textColor_c)).create();
            binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvAlarmDetail.setVisibility(View.GONE);
            binding.srLayout.setEnabled(false);
            return;
        }

        // The response arrives on alarm_list and reaches handleResult through the observer
        // registered in onViewCreated.
        viewModel.loadAlarmList(carId, alarmTypeId, startTimeMillis, endTimeMillis, pageIndex);
    }

    @Override
    public void onAlarmClick(AlarmList alarm) {
        openAlarmMap(alarm);
        ClickTracker.instance.trackClick("statistics_alertdetails_alertdetail_tap");
    }

    /**
     * Passes the alarm fields as intent extras; the title comes from the alarm type after
     * showResult remapped it. The vehicle name comes from the fragment, not the alarm.
     */
    private void openAlarmMap(AlarmList alarm) {
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("title", AlarmTypeConfig.getName(context, alarm.alarmType));
        intent.putExtra("carId", alarm.carId);
        intent.putExtra("address", alarm.address);
        intent.putExtra("locationTime", alarm.alarmTime);
        intent.putExtra("speed", alarm.speed);
        intent.putExtra("remark", alarm.remark);
        intent.putExtra("alarmType", alarm.alarmType);
        intent.putExtra("machineName", machineName);
        ArrayList<CarOrderLog.Attachment> attachments = alarm.attachmentList;
        // The json extra is added only when CollectionUtils.isNotEmpty(attachments) holds.
        if (CollectionUtils.isNotEmpty(attachments)) {
            intent.putExtra("json", GsonUtils.toJson(attachments));
        }
        // Coordinates and the isMoveAlarmMap flag go to the shared OperationStatics instance
        // instead of the intent, and they are written before the activity starts.
        OperationStatics.instance().lat = alarm.lat;
        OperationStatics.instance().lon = alarm.lon;
        OperationStatics.instance().latc = alarm.latc;
        OperationStatics.instance().lonc = alarm.lonc;
        OperationStatics.instance().isMoveAlarmMap = true;
        startActivity(intent);
    }

    /**
     * A failed result shows its message and then goes through showResult with a total of 0 and no
     * rows. On page 1 that shows the no-data view; on a later page it turns load more off.
     */
    private void handleResult(Result result) {
        if (result.isOk()) {
            showResult(result.total, (List<AlarmList>) result.data);
        } else {
            hideLoading();
            result.showMsg();
            showResult(0, new ArrayList<AlarmList>());
        }
    }
}
