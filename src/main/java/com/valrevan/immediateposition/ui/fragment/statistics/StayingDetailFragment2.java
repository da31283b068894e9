/*
 * Shows a paged list of ACC stay records for one vehicle over a time range, with a right-side
 * drawer that filters by ACC state and time. The header time fields and the drawer's time fields
 * are two copies of the range: header picks reload at once, while drawer choices reach the header
 * and the query only when confirmed. Requests go through ApiViewModel.loadOperationAccStatics, and
 * results arrive on its operationAccStatics LiveData in handleResult, which appends, sorts and
 * refreshes the summary lines. startTimeMillis and endTimeMillis are shared by all four pickers
 * and the query, while page and hasMore drive paging. A statistics-page DeviceDataEvent swaps
 * carId and reloads.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentStayingDetailBinding;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.AccStatisticsAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ACC 停留明细列表，带筛选抽屉与时间选择
 */
public class StayingDetailFragment2 extends CustomBaseFragment implements AccStatisticsAdapter.OnAccClickListener {
    /**
     * Captured in onAttach and used for the adapter, string lookups, the summary text and the map
     * intent.
     */
    private Context context;
    /**
     * Set from arguments or a DeviceDataEvent; while empty or null, loadData sends no request.
     */
    private String carId = "";
    private String machineName = "";
    private FragmentStayingDetailBinding binding;

    /**
     * Range bounds for the query, written by header picks, drawer picks, reset and drawer close.
     * When parsed from display text they hold only minute precision.
     */
    private long endTimeMillis = 0L;
    private long startTimeMillis = 0L;
    /**
     * Two header pickers and two drawer pickers, each routed to its own callback in
     * initDefaultDates.
     */
    private TimePickerDialog startTimePicker;
    private TimePickerDialog endTimePicker;
    private TimePickerDialog filterStartTimePicker;
    private TimePickerDialog filterEndTimePicker;

    //0=选中全部，1=选中开，2=选中关
    private int filterTypeIndex = 0;
    //0=关,1=开, -1=全部
    private int accType = -1;

    /**
     * Cleared by showResult when a page comes back shorter than CommonParams.PAGE_SIZE, which
     * stops loadMore from advancing page.
     */
    private boolean hasMore = true;
    /**
     * One-based page number, reset to 1 whenever the adapter is cleared for a new query.
     */
    private int page = 1;

    private ApiViewModel viewModel;
    /**
     * Display texts of the last range produced by initDefaultDates or a range builder.
     */
    private String startTimeText = "";
    private String endTimeText = "";

    private AccStatisticsAdapter adapter;

    /**
     * Arguments are read back in onCreate, which takes only carId and machineName; machineType is
     * stored but not read there.
     */
    public static StayingDetailFragment2 newInstance(String carId, String machineName, int machineType) {
        StayingDetailFragment2 myFragment = new StayingDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("machineName", machineName);
        bundle.putInt("machineType", machineType);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    private void initData() {

    }

    /**
     * Wires all click handlers plus a drawer listener that makes the drawer mirror the applied
     * filter each time it opens.
     */
    private void initListener() {
        binding.ivFilter.setOnClickListener(this::onFilterIconClick);
        binding.includeFilter.tvTypeAccAll.setOnClickListener(this::onAllTypeClick);
        binding.includeFilter.tvTypeAccOn.setOnClickListener(this::onOnTypeClick);
        binding.includeFilter.tvTypeAccOff.setOnClickListener(this::onOffTypeClick);
        binding.include.tvStartTime.setOnClickListener(this::onStartTimeClick);
        binding.include.tvEndTime.setOnClickListener(this::onEndTimeClick);
        binding.includeFilter.tvTimeChoseStart.setOnClickListener(this::onFilterStartClick);
        binding.includeFilter.tvTimeChoseEnd.setOnClickListener(this::onFilterEndClick);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @SensorsDataInstrumented
            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Replays a click on the button for the applied accType, so the highlight and
                // filterTypeIndex return to the confirmed filter and any unconfirmed type choice
                // is lost. For example, accType 0 clicks tvTypeAccOff, setting filterTypeIndex to
                // 2. Each replay also records a tracked click.
                switch (accType) {
                    case 0:
                        binding.includeFilter.tvTypeAccOff.performClick();
                        break;
                    case 1:
                        binding.includeFilter.tvTypeAccOn.performClick();
                        break;
                    case -1:
                        binding.includeFilter.tvTypeAccAll.performClick();
                        break;
                }
                // Drawer times are copied from the header text, not from the millis fields.
                binding.includeFilter.tvTimeChoseStart.setText(binding.include.tvStartTime.getText());
                binding.includeFilter.tvTimeChoseEnd.setText(binding.include.tvEndTime.getText());
                SensorsDataAutoTrackHelper.trackDrawerOpened(view);
            }

            @SensorsDataInstrumented
            @Override
            public void onDrawerClosed(@NonNull View view) {
                // Drawer picks left unconfirmed are dropped; the millis follow the applied header times.
                startTimeMillis = DateUtils.parseMinuteMillis(binding.include.tvStartTime.getText().toString());
                endTimeMillis = DateUtils.parseMinuteMillis(binding.include.tvEndTime.getText().toString());
                SensorsDataAutoTrackHelper.trackDrawerClosed(view);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {

            }
        });
        // Reset changes only the drawer and the millis; accType and the header stay as they are
        // until the confirm button is pressed.
        binding.includeFilter.btnReset.setOnClickListener(this::onResetClick);
        //确定按钮
        binding.includeFilter.btnSure.setOnClickListener(this::onSureClick);
    }

    /**
     * Default range runs from DateUtils.startOfDayOffset(6) to the current minute. This must run
     * before any load, because the millis fields start at 0, and it needs an attached activity for
     * picker resources.
     */
    private void initDefaultDates() {
        startTimeText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        endTimeText = DateUtils.toLocalDisplay(DateUtils.nowMinute());
        binding.include.tvStartTime.setText(startTimeText);
        binding.include.tvEndTime.setText(endTimeText);
        binding.includeFilter.tvTimeChoseStart.setText(startTimeText);
        binding.includeFilter.tvTimeChoseEnd.setText(endTimeText);
        startTimeMillis = DateUtils.parseMinuteMillis(startTimeText);
        endTimeMillis = DateUtils.parseMinuteMillis(endTimeText);
        TimePickerHelper pickerHelper = TimePickerHelper.instance;
        // Header picker callbacks reload the list; drawer picker callbacks only update the drawer
        // fields.
        startTimePicker = pickerHelper.createDefaultDialog(getActivity().getResources(), R.string.wheelpicker_date_picker_start_title, this::onStartDatePicked);
        endTimePicker = pickerHelper.createDefaultDialog(getActivity().getResources(), R.string.wheelpicker_date_picker_end_title, this::onEndDatePicked);
        filterStartTimePicker = pickerHelper.createDefaultDialog(getActivity().getResources(), R.string.wheelpicker_date_picker_start_title, this::onFilterStartDatePicked);
        filterEndTimePicker = pickerHelper.createDefaultDialog(getActivity().getResources(), R.string.wheelpicker_date_picker_end_title, this::onFilterEndDatePicked);
    }

    @SensorsDataInstrumented
    private void onStartTimeClick(View v) {
        // Type 1 selects the header picker; any other value selects the drawer picker.
        showStartTimePicker(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEndTimeClick(View v) {
        showEndTimePicker(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFilterStartClick(View v) {
        showStartTimePicker(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFilterEndClick(View v) {
        showEndTimePicker(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        // performClick on the All button sets filterTypeIndex back to 0 and restyles all three
        // buttons.
        binding.includeFilter.tvTypeAccAll.performClick();
        binding.includeFilter.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
        binding.includeFilter.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));
        startTimeMillis = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTimeMillis = DateUtils.parseMinuteMillis(DateUtils.nowMinute());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSureClick(View v) {
        // Maps the drawer index to the query's ACC code: 0 becomes -1 (all), 1 becomes 1 (on), 2
        // becomes 0 (off).
        if (filterTypeIndex == 0) {
            accType = -1;
        } else if (filterTypeIndex == 1) {
            accType = 1;
        } else if (filterTypeIndex == 2) {
            accType = 0;
        }
        // The header takes the drawer's texts; the millis fields already hold the drawer's picks,
        // so loadData below queries the confirmed range.
        binding.include.tvStartTime.setText(binding.includeFilter.tvTimeChoseStart.getText());
        binding.include.tvEndTime.setText(binding.includeFilter.tvTimeChoseEnd.getText());
        binding.drawerLayout.closeDrawer(GravityCompat.END);
        // Clearing the adapter first matters because showResult appends to the adapter's existing
        // items.
        page = 1;
        adapter.clearData();
        loadData();
        // Tracking receives filterTypeIndex, not the mapped accType.
        ClickTracker.instance.trackAccEvent("statistics_accstat_filterquery_tap", filterTypeIndex, startTimeMillis, endTimeMillis);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFilterIconClick(View v) {
        // The filter icon toggles the end-side drawer.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawers();
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.END);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAllTypeClick(View v) {
        // The three type buttons act as one exclusive choice; only filterTypeIndex changes here,
        // and accType waits for confirm.
        updateAllTypeButton(true);
        updateOnTypeButton(false);
        updateOffTypeButton(false);
        filterTypeIndex = 0;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOnTypeClick(View v) {
        updateAllTypeButton(false);
        updateOnTypeButton(true);
        updateOffTypeButton(false);
        filterTypeIndex = 1;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOffTypeClick(View v) {
        updateAllTypeButton(false);
        updateOnTypeButton(false);
        updateOffTypeButton(true);
        filterTypeIndex = 2;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 日期选择器
     */
    private void onStartDatePicked(TimePickerDialog dialog, long time) {
        //开始时间
        startTimeMillis = time;
        // Type 1 tells applyDateRange that this date is the new start, to be checked against the
        // current end.
        Date date = new Date(time);
        applyDateRange(date, 1);
    }

    private void onEndDatePicked(TimePickerDialog dialog, long time) {
        endTimeMillis = time;
        Date date = new Date(time);
        applyDateRange(date, 2);
    }

    /**
     * Drawer picks write the shared millis right away; if the drawer closes without confirm,
     * onDrawerClosed restores them from the header text.
     */
    private void onFilterStartDatePicked(TimePickerDialog dialog, long time) {
        startTimeMillis = time;
        Date date = new Date(time);
        updateDateRangeFilter(date, 1);
    }

    private void onFilterEndDatePicked(TimePickerDialog dialog, long time) {
        endTimeMillis = time;
        Date date = new Date(time);
        updateDateRangeFilter(date, 2);
    }

    /**
     * The adapter receives the whole merged list, then the view scrolls to the row count from
     * before this page was appended.
     */
    private void updateList(List<OperationAccStatics> itemList, int positionStart) {
        adapter.setData(itemList);
        binding.rvStaying.scrollToPosition(positionStart);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * page only advances while hasMore is true, but finishLoadMore always runs so the footer
     * spinner stops after 800 ms even when nothing is fetched.
     */
    private void loadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            page++;
            loadData();
        }
        binding.refreshLayout.finishLoadMore(800);
    }

    /**
     * A failed result is shown as an empty page, which sets hasMore to false and leaves rows
     * already in the adapter in place.
     */
    private void handleResult(Result result) {
        if (result.isOk()) {
            showResult(result.total, (List<OperationAccStatics>) result.data, result.accOnCount, result.accOnTime, result.accOffTime);
        } else {
            showResult(0, new ArrayList<>(), 0, 0, 0);
        }
    }

    /**
     * Appends the new page into the adapter's own item list, re-sorts it, posts the list update,
     * then toggles the empty placeholder and rewrites the summary from the server totals.
     */
    public void showResult(int total, List<OperationAccStatics> itemList, int accOnCount, int accOnTime, int accOffTime) {
        List<OperationAccStatics> allItems = (List<OperationAccStatics>) adapter.getItems();
        int positionStart = allItems.size();

        for (OperationAccStatics item : itemList) {
            // Converts the server's seconds into elapsed display text in place. For example, "90"
            // becomes formatElapsed(90000). The converted text is later passed to the map as
            // stopTime.
            item.time = DateUtils.formatElapsed(Long.parseLong(item.time) * 1000L);
            allItems.add(item);
        }
        // A page shorter than PAGE_SIZE is treated as the last one. A final page of exactly
        // PAGE_SIZE rows leaves hasMore true, so one more empty fetch is needed before it turns
        // false.
        if (itemList.size() < CommonParams.PAGE_SIZE) {
            hasMore = false;
            binding.refreshLayout.setNoMoreData(true);
        } else {
            hasMore = true;
            binding.refreshLayout.setNoMoreData(false);
        }
        // Sorting uses OperationAccStatics' natural order over the whole merged list, not just the
        // new page.
        Collections.sort(allItems);
        // The adapter update is posted to the RecyclerView's message queue, so it runs after the
        // current main-thread work finishes.
        binding.rvStaying.post(() -> updateList(allItems, positionStart));

        // The zeroed summary here is followed by the switch below, which writes the summary again
        // for every accType value that is set.
        if (CollectionUtils.isEmpty(allItems)) {
            showStatsSummary(0, 0, 0, 0);
            binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvStaying.setVisibility(View.GONE);
        } else {
            binding.includeNoData.rlNoData.setVisibility(View.GONE);
            binding.rvStaying.setVisibility(View.VISIBLE);
        }

        // With filter off only, total counts as off stays; with on only, as on stays; with all,
        // off stays are total minus accOnCount. For example, total 10 and accOnCount 4 give 4 on
        // and 6 off.
        switch (accType) {
            case 0:
                showStatsSummary(0, total, 0, accOffTime);
                break;
            case 1:
                showStatsSummary(total, 0, accOnTime, 0);
                break;
            case -1:
                showStatsSummary(accOnCount, total - accOnCount, accOnTime, accOffTime);
                break;
        }
    }

    /**
     * The isAdded check stops a double tap from showing the same dialog twice; header and drawer
     * start pickers share the tag "start".
     */
    private void showStartTimePicker(int type) {
        if (type == 1) {
            if (startTimePicker.isAdded()) return;
            startTimePicker.show(getChildFragmentManager(), "start");
        } else {
            if (filterStartTimePicker.isAdded()) return;
            filterStartTimePicker.show(getChildFragmentManager(), "start");
        }
    }

    private void showEndTimePicker(int type) {
        if (type == 1) {
            if (endTimePicker.isAdded()) return;
            endTimePicker.show(getChildFragmentManager(), "end");
        } else {
            if (filterEndTimePicker.isAdded()) return;
            filterEndTimePicker.show(getChildFragmentManager(), "end");
        }
    }

    /**
     * Reloads from page 1 with an empty adapter; the refresh header is finished after 800 ms
     * whether or not a response has arrived.
     */
    private void refreshData() {
        adapter.clearData();
        page = 1;
        loadData();
        binding.refreshLayout.finishRefresh(800);
    }


    @Override
    public void onAccClick(OperationAccStatics item) {
        openAlarmMap(item);
        ClickTracker.instance.trackClick("statistics_accstat_statdetail_tap");
    }

    /**
     * Coordinates and the isMoveAlarmMap flag are handed over through the OperationStatics
     * singleton rather than the intent, so they must be set before startActivity. The speed extra
     * is fixed at "-".
     */
    private void openAlarmMap(OperationAccStatics item) {
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("title", machineName);
        intent.putExtra("carId", carId);
        intent.putExtra("address", item.address);
        intent.putExtra("locationTime", item.pointDt);
        intent.putExtra("stopTime", item.time);
        intent.putExtra("speed", "-");
        OperationStatics.instance().lat = item.lat;
        OperationStatics.instance().lon = item.lon;
        OperationStatics.instance().latc = item.latc;
        OperationStatics.instance().lonc = item.lonc;
        OperationStatics.instance().isMoveAlarmMap = true;
        startActivity(intent);
    }

    /**
     * Builds the drawer range from the picked date and the opposite bound: type 1 treats the date
     * as start against endTimeMillis, and type 2 as end against startTimeMillis. A null range
     * leaves the drawer texts unchanged.
     */
    private void updateDateRangeFilter(Date date, int type) {
        Pair<String, String> range;
        if (type == 1) {
            range = TimePickerHelper.instance.buildHourMinuteRange(date, endTimeMillis, true);
        } else {
            range = TimePickerHelper.instance.buildHourMinuteRange(date, startTimeMillis, false);
        }
        if (range == null) return;
        startTimeText = range.getFirst();
        endTimeText = range.getSecond();
        // The millis are re-parsed from the built texts, so they match what the fields display.
        startTimeMillis = DateUtils.parseMinuteMillis(startTimeText);
        endTimeMillis = DateUtils.parseMinuteMillis(endTimeText);
        binding.includeFilter.tvTimeChoseStart.setText(startTimeText);
        binding.includeFilter.tvTimeChoseEnd.setText(endTimeText);
    }

    /**
     * Same range building as updateDateRangeFilter, but it writes the header fields and restarts
     * the query from page 1 with an empty adapter.
     */
    private void applyDateRange(Date date, int type) {
        Pair<String, String> range;
        if (type == 1) {
            range = TimePickerHelper.instance.buildHourMinuteRange(date, endTimeMillis, true);
        } else {
            range = TimePickerHelper.instance.buildHourMinuteRange(date, startTimeMillis, false);
        }
        if (range == null) return;
        startTimeText = range.getFirst();
        endTimeText = range.getSecond();
        binding.include.tvStartTime.setText(range.getFirst());
        binding.include.tvEndTime.setText(range.getSecond());
        startTimeMillis = DateUtils.parseMinuteMillis(startTimeText);
        endTimeMillis = DateUtils.parseMinuteMillis(endTimeText);
        page = 1;
        adapter.clearData();
        binding.refreshLayout.autoRefresh();
        loadData();
        ClickTracker.instance.trackDateSelection("statistics_accstat_selectdate_tap", startTimeMillis, endTimeMillis);
    }

    /**
     * The selected style is white text on the main rounded shape; the unselected style is dark
     * text on the light grey shape.
     */
    private void updateAllTypeButton(boolean isSelect) {
        if (isSelect) {
            binding.includeFilter.tvTypeAccAll.setTextColor(ColorUtils.getColor(R.color.white));
            binding.includeFilter.tvTypeAccAll.setBackground(ResourceUtils.getDrawable(R.drawable.shape_rec_main_r2));
        } else {
            binding.includeFilter.tvTypeAccAll.setTextColor(ColorUtils.getColor(R.color.text_color333));
            binding.includeFilter.tvTypeAccAll.setBackground(ResourceUtils.getDrawable(R.drawable.shape_rec_f7f7f7_r2));
        }
    }

    private void updateOffTypeButton(boolean isSelect) {
        if (isSelect) {
            binding.includeFilter.tvTypeAccOff.setTextColor(ColorUtils.getColor(R.color.white));
            binding.includeFilter.tvTypeAccOff.setBackground(ResourceUtils.getDrawable(R.drawable.shape_rec_main_r2));
        } else {
            binding.includeFilter.tvTypeAccOff.setTextColor(ColorUtils.getColor(R.color.text_color333));
            binding.includeFilter.tvTypeAccOff.setBackground(ResourceUtils.getDrawable(R.drawable.shape_rec_f7f7f7_r2));
        }
    }

    private void updateOnTypeButton(boolean isSelect) {
        if (isSelect) {
            binding.includeFilter.tvTypeAccOn.setTextColor(ColorUtils.getColor(R.color.white));
            binding.includeFilter.tvTypeAccOn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_rec_main_r2));
        } else {
            binding.includeFilter.tvTypeAccOn.setTextColor(ColorUtils.getColor(R.color.text_color333));
            binding.includeFilter.tvTypeAccOn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_rec_f7f7f7_r2));
        }
    }

    /**
     * The first line shows accumulatedTime and accumulatedCount, the second shows offTime and
     * offCount, and the second line is always made visible.
     */
    private void showStatsSummary(int accumulatedCount, int offCount, int accumulatedTime, int offTime) {
        binding.tvAccumulatedNumberOfStays.setText(context.getString(R.string.accumulated_staying_durations) + ": " + formatDuration(accumulatedTime) + "  " + accumulatedCount + context.getString(R.string.times));
        binding.tvAccOffNumberOfStays.setText(context.getString(R.string.accumulated_staying_stops) + ": " + formatDuration(offTime) + "  " + offCount + context.getString(R.string.times));
        binding.tvAccOffNumberOfStays.setVisibility(View.VISIBLE);
    }

    /**
     * Takes seconds; negative values are clamped to 0 before formatting.
     */
    private String formatDuration(int timesBySecondCount) {
        return DateUtils.formatHourDuration(context, Math.max(timesBySecondCount, 0));
    }

    /**
     * Both bounds are formatted to the start of their minute in local time and then converted to
     * UTC before the request. accType and page go through unchanged.
     */
    private void loadData() {
        if (StringUtils.isEmpty(carId)) return;
        viewModel.loadOperationAccStatics(carId, DateUtils.localToUtc(DateUtils.formatMinuteStart(startTimeMillis)),
                DateUtils.localToUtc(DateUtils.formatMinuteStart(endTimeMillis)), accType, page);
        binding.refreshLayout.finishRefresh(800);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        Bundle args = getArguments();
        if (args != null) {
            carId = args.getString("carId");
            machineName = args.getString("machineName");
        }
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentStayingDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDefaultDates();
        //隐藏停留时长筛选区域
        binding.includeFilter.rlStayingTime.setVisibility(View.GONE);

        binding.rvStaying.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccStatisticsAdapter(context, carId);
        adapter.setListener(this);
        binding.rvStaying.setAdapter(adapter);

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::loadMore);

        initListener();
        // Observing with the view lifecycle owner delivers results only while the view exists.
        viewModel.operationAccStatics.observe(getViewLifecycleOwner(), this::handleResult);
        initData();
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        if (event.getEventType() == MonitorEventType.STATISTIC_PAGER) {
            carId = event.getCarId();
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            refreshData();
        }
    }
}
