/*
 * Shows a paged list of a car's speeding records for a chosen time range, with a running total,
 * and opens a map screen for any tapped record. The car id and display name arrive as fragment
 * arguments, and a DeviceDataEvent of type STATISTIC_PAGER can replace the car id and reload.
 * Every load goes through requestData, which asks the ApiViewModel for the current page. Results
 * come back through the observed speedingDetails LiveData into onDataLoaded and then showData,
 * which appends them to the adapter's list. The fields pageNum, hasMoreData, startTime and endTime
 * are shared state: refreshes and date changes reset pageNum to 1, while load-more advances it.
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentOverspeedDetailBinding;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpeedingAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超速详情
 *
 */
public class OverSpeedingDetailFragment extends CustomBaseFragment {

    /**
     * Set in onCreateView; every method that touches views goes through it, so they can only run
     * once the view has been inflated.
     */
    private FragmentOverspeedDetailBinding binding;
    private SpeedingAdapter adapter;
    private ApiViewModel viewModel;
    /**
     * Kept from onAttach and used to build the adapter, layout manager, refresh header and footer,
     * and the map intent.
     */
    private Context context;

    private TimePickerDialog startTimePicker;
    private TimePickerDialog endTimePicker;
    /**
     * Stays empty until arguments or an event supply an id; while it is empty, requestData sends
     * nothing.
     */
    private String carId = "";
    private String machineName = "";
    /**
     * Page index starting at 1; a page shorter than pageSize (20) marks the end of the data in
     * showData.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Range bounds in local epoch millis; they are formatted and converted to UTC only when a
     * request is built.
     */
    private long endTime = 0;
    private long startTime = 0;
    private boolean hasMoreData = true;

    /**
     * Stores both values under the keys that onCreate reads back.
     */
    public static OverSpeedingDetailFragment newInstance(String carId, String machineName) {
        Bundle args = new Bundle();
        args.putString("carId", carId);
        args.putString("machineName", machineName);
        OverSpeedingDetailFragment fragment = new OverSpeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so events are received from creation until
        // destruction.
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carId = bundle.getString("carId");
            machineName = bundle.getString("machineName");
        }
        // Scoped to this fragment, so the same ViewModel and its LiveData outlive a recreated
        // view.
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view's lifecycle so that a recreated view does not add a second active
        // observer.
        viewModel.speedingDetails.observe(getViewLifecycleOwner(), this::onDataLoaded);
        initTimePickers();
        initRecyclerView();
        initRefreshLayout();
        binding.include.tvStartTime.setOnClickListener(this::onStartTimeClick);
        binding.include.tvEndTime.setOnClickListener(this::onEndTimeClick);
    }

    private void initTimePickers() {
        // The start label and startTime are derived from the same string, so they agree to the
        // minute; the end defaults to the end of yesterday.
        binding.include.tvStartTime.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
        binding.include.tvEndTime.setText(DateUtils.toLocalDisplay(DateUtils.formatMinute(DateUtils.endOfYesterday())));
        startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.endOfYesterday().getTime();
        TimePickerHelper tp = TimePickerHelper.INSTANCE;
        // Both dialogs receive the end of yesterday as their limit value.
        startTimePicker = tp.createMaxTimeDialog(getResources(), R.string.start_date, DateUtils.endOfYesterday().getTime(), this::onStartTimeSet);
        endTimePicker = tp.createMaxTimeDialog(getResources(), R.string.end_date, DateUtils.endOfYesterday().getTime(), this::onEndTimeSet);
    }

    private void initRecyclerView() {
        adapter = new SpeedingAdapter(context, this::onItemClick);

        binding.rvOverSpeeding.setLayoutManager(new LinearLayoutManager(context));
        binding.rvOverSpeeding.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onItemClick(View view, int position) {
        // Guards against a position beyond the current list, for example after the list was
        // cleared.
        if (adapter.getItems().size() > position) {
            openAlarmMap(adapter.getItems().get(position));
        }
        // The tap is tracked even when no record matched the position.
        ClickTracker.INSTANCE.trackClick("statistics_overspeeddetails_statdetail_tap");
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNum only advances when the last page was full; the footer is closed after 800 ms
        // either way.
        if (hasMoreData) {
            pageNum++;
            requestData();
        }
        binding.refreshLayout.finishLoadMore(800);
    }

    /**
     * The picked start goes into onEndDateChanged as the date, together with the current end label
     * and the flag true.
     */
    private void onStartTimeSet(TimePickerDialog timePickerDialog, long startTimeMills) {
        startTime = startTimeMills;
        onEndDateChanged(new Date(startTime));
    }

    /**
     * The picked end goes into onStartDateChanged as the date, together with the current start
     * label and the flag false.
     */
    private void onEndTimeSet(TimePickerDialog timePickerDialog, long endTimeMills) {
        endTime = endTimeMills;
        onStartDateChanged(new Date(endTime));
    }

    /**
     * startSize is the list size before the new page was added, so the view scrolls to the first
     * new row, e.g. index 20 after page 2 is appended to 20 rows.
     */
    private void setListAndScroll(ArrayList<SpeedingDetial> speedingDetials, int startSize) {
        adapter.setItems(speedingDetials);
        binding.rvOverSpeeding.scrollToPosition(startSize);
    }

    private void onDataLoaded(Result<List<SpeedingDetial>> result) {
        // On failure, showData receives a total of 0 and an empty page: on page 1 this empties the
        // list, and on later pages it keeps the rows but sets the total label to 0 and marks that
        // there is no more data.
        if (result.isOk()) {
            showData(result.total, result.data);
        } else {
            showData(0, new ArrayList<>());
            result.showMsg();
        }
    }

    @SensorsDataInstrumented
    private void onStartTimeClick(View view) {
        showStartPicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onEndTimeClick(View view) {
        showEndPicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, page 1 is requested again; showData replaces the
        // list because pageNum is 1.
        if (isVisibleToUser) {
            pageNum = 1;
            requestData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOverspeedDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void refreshData() {
        // Clears the rows at once so stale entries vanish before the response arrives.
        adapter.clearItems();
        pageNum = 1;
        requestData();
        binding.refreshLayout.finishRefresh(800);
    }

    private void requestData() {
        // Nothing is requested, and the header is not closed here, while the StringUtils.isEmpty check on carId
        // holds.
        if (StringUtils.isEmpty(carId)) {
            return;
        }
        // Start and end are formatted to minute start and minute end, then converted from local
        // time to UTC strings.
        viewModel.loadSpeedingDetails(carId, DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)), DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)), pageNum);
        // Closes the pull-to-refresh header after an 800 ms delay.
        binding.refreshLayout.finishRefresh(800);
    }

    // 开始
    private void showStartPicker() {
        // Showing a dialog fragment that is already added throws, so repeated quick taps are
        // ignored.
        if (!startTimePicker.isAdded()) startTimePicker.show(getChildFragmentManager(), "start");
    }

    // 结束
    private void showEndPicker() {
        if (!endTimePicker.isAdded()) endTimePicker.show(getChildFragmentManager(), "end");
    }

    private void onStartDateChanged(Date date) {
        // Reads the start from its label, then builds a new label pair from the picked date, that
        // start, and the flag false; a null pair leaves the labels, list and fields unchanged and
        // sends no request.
        long start = DateUtils.parseMinuteMillis(binding.include.tvStartTime.getText().toString());
        startTime = start;
        kotlin.Pair<String, String> pair = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, start, false);
        if (pair != null) {
            binding.include.tvStartTime.setText(pair.getFirst());
            binding.include.tvEndTime.setText(pair.getSecond());

            pageNum = 1;
            adapter.clearItems();
            binding.refreshLayout.autoRefresh();
            // Re-parsed from the new label strings so the request uses exactly the minutes shown
            // on screen.
            startTime = DateUtils.parseMinuteMillis(pair.getFirst());
            endTime = DateUtils.parseMinuteMillis(pair.getSecond());
            requestData();
            ClickTracker.INSTANCE.trackOverspeedDateSelect(startTime, endTime);
        }
    }

    private void onEndDateChanged(Date date) {
        // Mirror of onStartDateChanged, reading the end label and passing true to
        // buildHourMinuteRange.
        long end = DateUtils.parseMinuteMillis(binding.include.tvEndTime.getText().toString());
        endTime = end;
        kotlin.Pair<String, String> pair = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, end, true);
        if (pair != null) {
            binding.include.tvStartTime.setText(pair.getFirst());
            binding.include.tvEndTime.setText(pair.getSecond());

            // 正式请求数据
            pageNum = 1;
            adapter.clearItems();
            binding.refreshLayout.autoRefresh();
            startTime = DateUtils.parseMinuteMillis(pair.getFirst());
            endTime = DateUtils.parseMinuteMillis(pair.getSecond());
            requestData();
            ClickTracker.INSTANCE.trackOverspeedDateSelect(startTime, endTime);
        }
    }

    private void openAlarmMap(SpeedingDetial speedingDetial) {
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("title", machineName);
        // Appending an empty string turns the numeric id and speed into the String extras.
        intent.putExtra("carId", speedingDetial.getCarId() + "");
        intent.putExtra("address", speedingDetial.getAddress());
        intent.putExtra("locationTime", speedingDetial.getPointDt());
        intent.putExtra("speed", speedingDetial.getSpeed() + "");
        // Coordinates and the isMoveAlarmMap flag go into the shared OperationStatics instance
        // instead of the intent, so they must be set before startActivity.
        OperationStatics.instance().lat = (speedingDetial.getLat());
        OperationStatics.instance().lon = (speedingDetial.getLon());
        OperationStatics.instance().latc = (speedingDetial.getLatc());
        OperationStatics.instance().lonc = (speedingDetial.getLonc());
        OperationStatics.instance().isMoveAlarmMap = (true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        // All other event types are ignored.
        if (event.getEventType() == MonitorEventType.STATISTIC_PAGER) {
            carId = event.getCarId();
            refreshData();
        }
    }

    public void showData(int total, List<SpeedingDetial> accreditList) {
        // Returns once the fragment is detached or its activity is finishing, because getString
        // and the view updates below need an attached fragment.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        binding.tvAccumulatedNumberOfSpeeding.setText(getString(R.string.accumulated_number_of_speeding) + ":  " + total + getString(R.string.time));
        ArrayList<SpeedingDetial> items = adapter.getItems();
        // Page 1 replaces the list, and later pages append to it.
        if (pageNum == 1) {
            items.clear();
        }
        int startSize = items.size();
        // With pageSize 20, a page of 20 rows keeps load-more enabled, while a page of 7 disables
        // it and sets the footer's no-more-data state.
        if (accreditList.size() < pageSize) {
            hasMoreData = false;
            binding.refreshLayout.setNoMoreData(true);
        } else {
            hasMoreData = true;
            binding.refreshLayout.setNoMoreData(false);
        }
        items.addAll(accreditList);
        // The list is handed over in a posted call, so the adapter update and the scroll run on a
        // later pass of the main loop.
        binding.rvOverSpeeding.post(() -> setListAndScroll(items, startSize));
        // An empty list shows the no-data layout and overrides the total label with 0.
        if (items.size() == 0) {
            binding.tvAccumulatedNumberOfSpeeding.setText(getString(R.string.accumulated_number_of_speeding) + ":  " + 0 + getString(R.string.time));
            binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvOverSpeeding.setVisibility(View.GONE);
        } else {
            binding.includeNoData.rlNoData.setVisibility(View.GONE);
            binding.rvOverSpeeding.setVisibility(View.VISIBLE);
        }
    }

}
