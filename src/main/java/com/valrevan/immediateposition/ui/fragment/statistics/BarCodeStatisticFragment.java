/*
 * Shows a paged, time-filtered list of barcode records for one vehicle, loaded through
 * ApiViewModel.loadBarCodes and shown by BarCodeAdapter. The vehicle id comes from the fragment
 * arguments or from a STATISTIC_PAGER EventBus event. The time pickers, the keyword search,
 * pull-to-refresh and load-more all share one page counter: they either reset it or advance it,
 * and then call requestData. Replies arrive through the observed barCodes LiveData, and addData
 * appends them, turns join times into local time and decides whether more pages remain. Tapping a
 * row opens a map screen, with the coordinates handed over through the OperationStatics singleton.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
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
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentBarcodeStatisticBinding;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.BarCodeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 条码统计
 */

public class BarCodeStatisticFragment extends CustomBaseFragment {
    private FragmentBarcodeStatisticBinding binding;
    private BarCodeAdapter adapter;
    /**
     * When this is empty (or null), requestData sends nothing. It is set from the arguments in
     * onCreate or from a STATISTIC_PAGER event.
     */
    private String carId = "";
    private String machineName = "";
    private String searchKeyword = "";
    /**
     * 1-based page sent with each request. Search, refresh and date changes reset it to 1; only
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Set by addData from the size of the last batch. While it is false, load-more closes the
     * footer without requesting.
     */
    private boolean hasMoreData = true;
    /**
     * Epoch millis bounds of the range. requestData widens them to minute boundaries and converts
     * them to UTC before sending.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    private ApiViewModel viewModel;
    private Context context;
    /**
     * Both dialogs are created once in initTimeViews and reused for every tap.
     */
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;

    private void showStartPicker() {
        // Skips show() while the dialog is already attached, so a second quick tap does not add
        // the same dialog fragment twice.
        if (!startPicker.isAdded())
            startPicker.show(getChildFragmentManager(), "start");
    }

    private void setupSearch() {
        binding.searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so input made only of spaces ends up as an empty keyword.
                String s = v.getText().toString().trim();
                // The Send action and an Enter key press are handled; any other action falls
                // through and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    KeyboardUtils.hideSoftInput(getActivity()); //关闭键盘
                    searchKeyword = TextUtils.isEmpty(s) ? "" : s;
                    // A new search starts again at page 1 with an empty list, so the new results
                    // are not appended after rows of the previous keyword.
                    page = 1;
                    adapter.clearList();
                    requestData();
                    // Returning true consumes the action, so the editor does not also handle Send
                    // or Enter by default.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Fires the request asynchronously; the reply reaches onDataLoaded through viewModel.barCodes,
     * not as a return value.
     */
    private void requestData() {
        if (StringUtils.isEmpty(carId)) return;
        viewModel.loadBarCodes(carId, DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)),
                DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)), searchKeyword, page);
        // Closes the refresh header after 800 ms, whether or not the reply has arrived by then.
        binding.refreshLayout.finishRefresh(800);
    }

    private void initRecyclerView() {
        // carId and machineName are handed to the adapter once, at creation.
        adapter = new BarCodeAdapter(context, this::onItemClick, carId, machineName);
        binding.rvData.setLayoutManager(new LinearLayoutManager(context));
        binding.rvData.setAdapter(adapter);
    }

    private void initRefresh() {
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void initTimeViews() {
        // The default range runs from DateUtils.startOfDayOffset(6) to the current minute. The
        // same strings fill the labels and, once parsed, the millis fields, so the labels and the
        // fields start out equal.
        binding.include.tvStartTime.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
        binding.include.tvEndTime.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));
        startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.parseMinuteMillis(DateUtils.nowMinute());
        TimePickerHelper helper = TimePickerHelper.INSTANCE;
        startPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.mc_select_start_time, this::onStartTimeSet);
        endPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.mc_select_end_time, this::onEndTimeSet);
    }

    private void setupListeners() {
        // Tied to the view lifecycle, so observation stops when the view is destroyed. Each
        // emission goes to onDataLoaded.
        viewModel.barCodes.observe(getViewLifecycleOwner(), this::onDataLoaded);
        binding.include.tvStartTime.setOnClickListener(this::onStartTimeClick);
        binding.include.tvEndTime.setOnClickListener(this::onEndTimeClick);
        binding.ivSearch.setOnClickListener(this::onSearchClick);
        setupSearch();
    }

    private void onItemClick(View v, int position) {
        // position indexes the adapter's own list, which is the list addData fills.
        openAlarmMap(adapter.getBarCodes().get(position));
        ClickTracker.instance.trackClick("statistics_barcodestat_statdetail_tap");
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMoreData) {
            page++;
            requestData();
        }
        binding.refreshLayout.finishLoadMore(800);
    }

    /**
     * Hands the picked start value to onEndDateChanged, which builds the new range from it
     * together with the time shown in the end label.
     */
    private void onStartTimeSet(TimePickerDialog picker, long time) {
        startTime = time;
        onEndDateChanged(new Date(time));
    }

    /**
     * Hands the picked end value to onStartDateChanged, which builds the new range from it
     * together with the time shown in the start label.
     */
    private void onEndTimeSet(TimePickerDialog picker, long time) {
        endTime = time;
        onStartDateChanged(new Date(time));
    }

    private void onDataLoaded(Result<List<BarCodeBean>> result) {
        hideLoading();
        if (result.isOk()) {
            // On success the returned page is appended to the rows already shown.
            addData(result.total, result.data);
        } else {
            result.showMsg();
            // On failure, appending an empty batch marks the list as having no more data and shows
            // the empty view if no rows are shown yet.
            addData(0, new ArrayList<>());
        }
    }

    /**
     * 根据时间选择时间
     */
    private void onStartTimeClick(View view) {
        showStartPicker();
    }

    /**
     * 根据时间选择时间
     */
    private void onEndTimeClick(View view) {
        showEndPicker();
    }

    private void showEndPicker() {
        if (!endPicker.isAdded())
            endPicker.show(getChildFragmentManager(), "end");
    }

    /**
     * 查询
     */
    private void onSearchClick(View view) {
        // Toggles between the search bar and the time row, and switches the icon to match. The
        // stored keyword is kept when the bar is hidden.
        if (binding.searchRt.getVisibility() == View.GONE) {
            binding.searchRt.setVisibility(View.VISIBLE);
            binding.include.llTime.setVisibility(View.GONE);
            binding.ivSearch.setImageResource(R.drawable.ic_search_close);
        } else {
            binding.searchRt.setVisibility(View.GONE);
            binding.include.llTime.setVisibility(View.VISIBLE);
            binding.ivSearch.setImageResource(R.drawable.ic_search2);
        }
    }

    public static BarCodeStatisticFragment newInstance(String carId, String carName, String lastImei) {
        // onCreate reads these arguments back by the same keys.
        Bundle args = new Bundle();
        args.putString("carId", carId);
        args.putString("machineName", carName);
        args.putString("deviceImei", lastImei);
        BarCodeStatisticFragment fragment = new BarCodeStatisticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshData() {
        // Clears the rows and restarts at page 1, so the reload replaces the list instead of
        // appending to it.
        adapter.clearList();
        page = 1;
        requestData();
        binding.refreshLayout.finishRefresh(800);
    }

    private void onStartDateChanged(Date date) {
        // Re-reads startTime from the label, overwriting the value the picker callback stored just
        // before.
        startTime = DateUtils.parseMinuteMillis(binding.include.tvStartTime.getText().toString());
        kotlin.Pair<String, String> result = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, startTime, false);
        // A null result leaves the labels, time fields, page and list unchanged.
        if (result != null) {
            binding.include.tvStartTime.setText(result.getFirst());
            binding.include.tvEndTime.setText(result.getSecond());
            page = 1;
            adapter.clearList();
            binding.refreshLayout.autoRefresh();
            // The fields are set from the returned strings before requestData, so the request uses
            // the range now shown in the labels.
            startTime = DateUtils.parseMinuteMillis(result.getFirst());
            endTime = DateUtils.parseMinuteMillis(result.getSecond());
            requestData();
            ClickTracker.instance.trackStatTimeRange("statistics_barcodestat_selectdate_tap", startTime, endTime);
        }
    }

    private void onEndDateChanged(Date date) {
        // Re-reads endTime from the label, overwriting the value the picker callback stored just
        // before.
        endTime = DateUtils.parseMinuteMillis(binding.include.tvEndTime.getText().toString());
        kotlin.Pair<String, String> result = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, endTime, true);
        // A null result leaves the labels, time fields, page and list unchanged.
        if (result != null) {
            binding.include.tvStartTime.setText(result.getFirst());
            binding.include.tvEndTime.setText(result.getSecond());
            page = 1;
            adapter.clearList();
            binding.refreshLayout.autoRefresh();
            // The fields are set from the returned strings before requestData, so the request uses
            // the range now shown in the labels.
            startTime = DateUtils.parseMinuteMillis(result.getFirst());
            endTime = DateUtils.parseMinuteMillis(result.getSecond());
            requestData();
            ClickTracker.instance.trackStatTimeRange("statistics_barcodestat_selectdate_tap", startTime, endTime);
        }
    }

    /**
     * 打开报警记录定位界面
     */
    private void openAlarmMap(BarCodeBean barCode) {
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("title", machineName);
        intent.putExtra("carId", carId);
        // By the time a row is tapped, addData has already turned the join time into local time.
        intent.putExtra("address", barCode.getAddress());
        intent.putExtra("locationTime", barCode.getJoinTime());
        intent.putExtra("speed", "-");
        // The coordinates go through the OperationStatics singleton rather than the intent, so
        // they must be set before startActivity.
        OperationStatics.instance().lat = barCode.getLat();
        OperationStatics.instance().lon = barCode.getLon();
        OperationStatics.instance().latc = barCode.getLatc();
        OperationStatics.instance().lonc = barCode.getLonc();
        OperationStatics.instance().isMoveAlarmMap = true;
        startActivity(intent);
    }

    public void addData(int total, List<BarCodeBean> data) {
        ArrayList<BarCodeBean> barCodes = adapter.getBarCodes();
        int size = barCodes.size();
        // 20 is treated as the page size. A batch of 20 means more may follow; a batch of 7 ends
        // paging and puts the footer in the no-more-data state.
        if (data.size() < 20) {
            hasMoreData = false;
            binding.refreshLayout.setNoMoreData(true);
        } else {
            hasMoreData = true;
            binding.refreshLayout.setNoMoreData(false);
        }
        for (BarCodeBean barCodeBean : data) {
            // Changes the bean itself, so the adapter and openAlarmMap both see local time from
            // then on.
            barCodeBean.setJoinTime(DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", barCodeBean.getJoinTime()));
            barCodes.add(barCodeBean);

        }
        adapter.setBarCodes(barCodes);
        // size is the row count before appending. With 20 rows already shown and 20 new ones, this
        // scrolls to index 20, the first new row.
        binding.rvData.scrollToPosition(size);
        // The empty view depends on the whole list, not on this batch, so an empty later page
        // keeps the earlier rows visible.
        if (CollectionUtils.isEmpty(barCodes)) {
            binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvData.setVisibility(View.GONE);
        } else {
            binding.includeNoData.rlNoData.setVisibility(View.GONE);
            binding.rvData.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent deviceDataEvent) {
        // Only STATISTIC_PAGER events count here. They replace the vehicle and reload from page 1.
        if (deviceDataEvent.getType() == MonitorEventType.STATISTIC_PAGER) {
            carId = deviceDataEvent.getCarId();
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(com.valrevan.immediateposition.data.event.DeviceDataEvent deviceChangeEvent) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription lasts from creation to
        // destruction of the fragment.
        EventBusHelper.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            carId = arguments.getString("carId");
            machineName = arguments.getString("machineName");
        }
        // Created before the view exists, so setupListeners can observe it in onViewCreated.
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBarcodeStatisticBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTimeViews must run first because requests read the time fields, and initRecyclerView
        // must run before refreshData because refreshData clears the adapter.
        initTimeViews();
        initRecyclerView();
        initRefresh();
        setupListeners();
        // Loads at once only when already visible. Otherwise setUserVisibleHint triggers the first
        // load later.
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated. A null adapter means the views are not ready
        // yet, and onViewCreated then does the first load.
        if (isVisibleToUser && adapter != null) {
            refreshData();
        }
    }
}
