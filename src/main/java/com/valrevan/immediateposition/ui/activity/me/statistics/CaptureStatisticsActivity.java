/*
 * Shows a device's snapshot capture records for a chosen time range as a paged list, grouped under
 * one header row per day, with multi-select deletion. onCreate runs initView and then init. init
 * sets a default range, wires the pickers, the adapter and the ApiViewModel observers, and starts
 * the first load. Pages come back through captureStatistics into showStatistics, and delete
 * outcomes come through commonResult into handleDeleteResult. Loaded rows build up in
 * allStatistics and dateTitles across pages until resetList clears them, and each page rebuilds
 * the whole adapter list from them. The device is read from preferences at start, and a
 * DeviceDataEvent replaces it and reloads from page one.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.CaptureStatistic;
import com.valrevan.immediateposition.data.event.DeviceDataEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.CaptureStatisticAdapter;
import com.valrevan.immediateposition.ui.adapter.me.statistics.CaptureStatisticsDetailActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaptureStatisticsActivity extends MySwipBaseBackActivity
        implements UserOrDeviceSwitchBar.OnClickToSwitchListener,
        DateSelectionBar.OnDateSelectionListener,
        OnItemClickListener,
        OnItemLongClickListener, View.OnClickListener {
    private UserOrDeviceSwitchBar userOrDeviceSwitchBar;
    private DateSelectionBar dateSelectionBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout bottomBar;
    private View emptyView;
    private TextView selectAllText;
    private CheckBox selectAllCheckBox;
    private CaptureStatisticAdapter adapter;
    private TimePickerDialog startTimePicker, endTimePicker;
    private ApiViewModel viewModel;
    private String deviceId;
    private long userId;
    private static final int REQUEST_CODE_VIEW_DETAIL = 1001;

    /**
     * The page number starts at 1. onLoadMore raises it and resetList sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * showStatistics sets this from the size of the latest page, and onLoadMore requests nothing
     * more while it is false.
     */
    private boolean hasMoreData;
    /**
     * Holds every non-header row loaded since the last reset, across all pages. groupByDate
     * appends to it and builds the list from it, and the empty view shows only while it is empty.
     */
    private List<CaptureStatistic> allStatistics;
    /**
     * Day titles kept in first-seen order, so headers follow the order their days first appeared,
     * and a day seen on two pages gets only one header.
     */
    private LinkedHashSet<String> dateTitles;
    /**
     * Filled in confirmDelete. deleteStatistics sends these rows' IDs, and handleDeleteResult
     * later removes these same objects from the adapter.
     */
    private List<CaptureStatistic> selectedItems;

    /**
     * Adapter position of the row opened in the detail screen, counting header rows.
     * onActivityResult removes the row at this position.
     */
    private int clickedPosition;

    /**
     * Nothing is requested until a device is known. Each bound is rounded to the start or end of
     * its minute and converted from local time to UTC. Rows arrive later through
     * captureStatistics, not as a return value.
     */
    private void loadStatistics() {
        if (StringUtils.isEmpty(deviceId)) return;
        viewModel.loadCarTrajectory(deviceId,
                DateUtils.localToUtc(DateUtils.formatMinuteStart(dateSelectionBar.getStartTimeLong())),
                DateUtils.localToUtc(DateUtils.formatMinuteEnd(dateSelectionBar.getEndTimeLong())),
                pageIndex);

        // Ends the refresh animation after 800 ms, whether or not the response has arrived.
        refreshLayout.finishRefresh(800);
    }

    // Builds the list with a header row in front of each day's items
    private List<CaptureStatistic> groupByDate(List<CaptureStatistic> statistics) {
        // The list is rebuilt from all accumulated rows, not just the new page. If any step
        // throws, the part built so far is returned and the error is only logged.
        List<CaptureStatistic> result = new ArrayList<>();
        try {

            if (statistics == null) statistics = new ArrayList<>();

            allStatistics.addAll(statistics);

            // Only rows without a title get one, so rows from earlier pages keep theirs. The UTC
            // creation time is turned into local time and cut to yyyy-MM-dd, so each record is
            // grouped under its local day.
            for (CaptureStatistic s : allStatistics) {
                if (!StringUtils.isEmpty(s.getTitle())) continue;
                String dateStr = com.valrevan.immediateposition.core.util.text.DateUtils.formatUtcToLocal(s.getCreateTime());
                String date = DateUtils.formatDateWith("yyyy-MM-dd", DateUtils.parseDate(dateStr));
                dateTitles.add(date);

                s.setTitle(date);

            }

            // Each day gets a synthetic header whose title and attachment ID are both the day,
            // followed by every row of that day. Example: a page with three rows on day A and two
            // on day B gives 2 headers plus 5 rows, 7 entries. If a second page adds one row on
            // day B, the list grows to 8, and that row sits under B's existing header.
            for (String title : dateTitles) {
                CaptureStatistic header = new CaptureStatistic();
                header.setHeader(true);
                header.setTitle(title);
                header.setAttachmentId(title);
                result.add(header);
                for (CaptureStatistic s : allStatistics) {
                    if (s.getTitle().equals(title)) {
                        result.add(s);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return result;
    }

    /**
     * True while some non-header row in the adapter still has this day title. An empty title, a
     * missing adapter or empty data all give false.
     */
    private boolean hasHeaderTitle(String title) {

        if (StringUtils.isEmpty(title) || adapter == null) return false;

        List<CaptureStatistic> data = adapter.getData();

        if (CollectionUtils.isEmpty(data)) return false;

        for (CaptureStatistic d : data) {
            if (d.isHeader()) {
                continue;
            }
            if (title.equals(d.getTitle())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called as the confirm pop's listener. IDs are taken from selectedItems and sent as a JSON
     * array through updateEnv. The rows stay on screen until handleDeleteResult sees a successful
     * result.
     */
    private void deleteStatistics(String attachmentIds) {
        List<String> ids = new ArrayList<>();
        for (CaptureStatistic statistic : selectedItems) {
            ids.add(statistic.getAttachmentId());
        }
        viewModel.updateEnv(GsonUtils.toJson(ids));
    }

    /**
     * A failed result is dropped, so the list stays as it was.
     */
    private void handleStatisticsResult(Result result) {
        if (result.isOk()) {
            //noinspection unchecked
            showStatistics(result.total, (List<CaptureStatistic>) result.data);
        }
    }

    /**
     * Each confirmed row's index is looked up just before it is removed, so the positions given to
     * the adapter allow for earlier removals. Headers whose day has no rows left are dropped
     * afterwards.
     */
    private void handleDeleteResult(Result result) {
        if (!result.isOk()) return;
        List<CaptureStatistic> data = adapter.getData();
        if (CollectionUtils.isEmpty(selectedItems) || CollectionUtils.isEmpty(data)) return;

        if (selectedItems.size() == 1) {
            CaptureStatistic item = selectedItems.get(0);
            int index = data.indexOf(item);
            data.remove(item);
            adapter.notifyItemRemoved(index);
        } else {
            for (CaptureStatistic statistic : selectedItems) {
                int index = data.indexOf(statistic);
                data.remove(statistic);
                adapter.notifyItemRemoved(index);
            }
        }
        removeOrphanHeaders();
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadData();
    }

    /**
     * The footer closes after 800 ms even when there are no more pages to load.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMoreData) {
            pageIndex++;
            loadStatistics();
        }
        this.refreshLayout.finishLoadMore(800);
    }

    /**
     * Shows the device's machine name in the switch bar. A failed call, an error body or missing
     * data leaves the name as it was.
     */
    private void loadCarInfo() {
        if (StringUtils.isEmpty(deviceId)) return;
        AddressResolver.getApiService().getCarInfo(deviceId).enqueue(new Callback<UResponse<Car>>() {
            @Override
            public void onResponse(Call<UResponse<Car>> call, Response<UResponse<Car>> response) {
                UResponse<Car> body = response.body();
                if (body != null && body.isOk()) {
                    Car car = body.getData();
                    if (car == null) return;
                    userOrDeviceSwitchBar.setName(car.machineName);
                }
            }

            @Override
            public void onFailure(Call<UResponse<Car>> call, Throwable t) {
            }
        });
    }

    private void reloadData() {
        resetList();
        loadStatistics();
        refreshLayout.finishRefresh(800);
    }

    /**
     * The helper is given the picked start and the current end. A null pair means nothing changes.
     * Otherwise both bar values are replaced with the pair, the list is reset, page one is loaded,
     * and the range actually applied is tracked.
     */
    private void onStartDateChanged(Date date) {
        long endTimeLong = DateUtils.parseMinuteMillis(dateSelectionBar.getEndTime());
        Pair<String, String> dates = TimePickerHelper.instance.buildHourMinuteRange(date, endTimeLong, true);
        if (dates == null) return;
        dateSelectionBar.setStartTime(dates.getFirst());
        dateSelectionBar.setEndTime(dates.getSecond());
        refreshLayout.autoRefresh();
        resetList();
        loadStatistics();
        ClickTracker.instance.trackDetailTimeRange(
                "profile_snapshotstatistics_changestattime_tap",
                dateSelectionBar.getStartTimeLong(),
                dateSelectionBar.getEndTimeLong()
        );
    }

    /**
     * Works like onStartDateChanged. The picked end is paired with the current start, false is
     * passed to the helper, and the same reset, load and tracking follow.
     */
    private void onEndDateChanged(Date date) {
        long startTimeLong = DateUtils.parseMinuteMillis(dateSelectionBar.getStartTime());
        Pair<String, String> dates = TimePickerHelper.instance.buildHourMinuteRange(date, startTimeLong, false);
        if (dates == null) return;
        dateSelectionBar.setStartTime(dates.getFirst());
        dateSelectionBar.setEndTime(dates.getSecond());
        refreshLayout.autoRefresh();
        resetList();
        loadStatistics();
        ClickTracker.instance.trackDetailTimeRange(
                "profile_snapshotstatistics_changestattime_tap",
                dateSelectionBar.getStartTimeLong(),
                dateSelectionBar.getEndTimeLong()
        );
    }

    private void init() {
        userOrDeviceSwitchBar.setMOnClickToSwitchListener(this);
        dateSelectionBar.setMOnDateSelectionListener(this);

        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);

        // The default range runs from startOfDayOffset(6) to the current minute, both shown in
        // local time.
        dateSelectionBar.setStartTime(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
        dateSelectionBar.setEndTime(DateUtils.toLocalDisplay(DateUtils.nowMinute()));

        TimePickerHelper helper = TimePickerHelper.instance;
        startTimePicker = helper.createDefaultDialog(getApplication().getResources(),
                R.string.picker_start_time,
                new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millis) {
                        onStartDateChanged(new Date(millis));
                    }
                });
        endTimePicker = helper.createDefaultDialog(getApplication().getResources(),
                R.string.picker_end_time,
                new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millis) {
                        onEndDateChanged(new Date(millis));
                    }
                });

        allStatistics = new ArrayList<>();
        dateTitles = new LinkedHashSet<>();
        if (AppCommonUtils.isPersonalMode()) {
            userOrDeviceSwitchBar.disableSwitching();
        }
        // The first device ID is read from preferences under the user ID string. If none is
        // stored, loadCarInfo and loadStatistics return without sending a request.
        deviceId = SPUtils.getInstance().getString(AddressResolver.getUserIdString());

        adapter = new CaptureStatisticAdapter(null);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 10));
        recyclerView.setAdapter(adapter);

        // The observers are attached before the first load below, so its result reaches
        // showStatistics.
        viewModel.captureStatistics.observe(this, this::handleStatisticsResult);
        viewModel.commonResult.observe(this, this::handleDeleteResult);

        loadCarInfo();
        loadStatistics();
        // Comes after all list state is ready, because a sticky DeviceDataEvent can reach
        // onReceiveDeviceData as soon as the subscriber is registered, and that handler reloads
        // the list.
        EventBusHelper.register(this);
    }

    private void initView() {
        userOrDeviceSwitchBar = findViewById(R.id.userOrDeviceSwitchBar);
        dateSelectionBar = findViewById(R.id.delLy);
        refreshLayout = findViewById(R.id.refreshLayout_2);
        recyclerView = findViewById(R.id.recyclerView);
        bottomBar = findViewById(R.id.bottomBar);
        emptyView = findViewById(R.id.empty_view);
        selectAllText = findViewById(R.id.selectAllText);
        selectAllCheckBox = findViewById(R.id.checkBox);

        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.point_interest2Iv).setOnClickListener(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Sets the flags of non-header rows only. The caller must refresh the adapter to show the
     * change.
     */
    private void setItemsSelected(boolean selected) {
        List<CaptureStatistic> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) return;
        for (CaptureStatistic statistic : data) {
            if (statistic.isHeader()) continue;
            statistic.setSelect(selected);
        }
    }

    /**
     * The adapter null check guards calls made before init has created the adapter.
     */
    private void resetList() {
        // Drops every loaded page, so the next response is grouped from scratch instead of
        // appended.
        pageIndex = 1;
        allStatistics.clear();
        dateTitles.clear();
        if (adapter!=null) {
            adapter.setNewInstance(new ArrayList<>());
        }
    }

    /**
     * An explicit iterator lets rows be removed inside the loop without a
     * ConcurrentModificationException. The index is read before removal so the adapter is told the
     * right position. Example: after the only row under day B is deleted, B's header fails
     * hasHeaderTitle and is removed too.
     */
    private void removeOrphanHeaders() {
        List<CaptureStatistic> data = adapter.getData();
        Iterator<CaptureStatistic> it = data.iterator();
        while (it.hasNext()) {
            CaptureStatistic s = it.next();
            if (s == null || !s.isHeader()) continue;
            if (!hasHeaderTitle(s.getTitle())) {
                int index = data.indexOf(s);
                it.remove();
                adapter.notifyItemRemoved(index);
            }
        }
    }

    /**
     * Checked non-header rows are collected into a new selectedItems, and with none checked no pop
     * is shown. The text is the one-item message or the counted one, and confirming calls
     * deleteStatistics.
     */
    private void confirmDelete() {
        List<CaptureStatistic> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) return;
        selectedItems = new ArrayList<>();
        for (CaptureStatistic s : data) {
            if (s.isHeader() || !s.getSelect()) continue;
            selectedItems.add(s);
        }
        if (CollectionUtils.isEmpty(selectedItems)) {
            return;
        }
        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(this);
        String content;
        if (selectedItems.size() == 1) {
            content = getString(R.string.capture_delete_one);
        } else {
            content = getString(R.string.capture_delete_many, selectedItems.size());
        }
        pop.showPop(getString(R.string.dialog_confirm_title), content);
        pop.setListener(this::deleteStatistics);
    }

    public void showStatistics(int total, List<CaptureStatistic> statistics) {
        try {
            // A page of fewer than 20 rows counts as the last one. So 19 rows stop paging, while
            // exactly 20 allow one more request, even if that request comes back empty.
            if (statistics.size() < 20) {
                hasMoreData = false;
                refreshLayout.setNoMoreData(true);
            } else {
                hasMoreData = true;
                refreshLayout.setNoMoreData(false);
            }

            List<CaptureStatistic> result = groupByDate(statistics);

            adapter.setNewInstance(result);

            // Visibility depends on all accumulated rows, so an empty later page leaves earlier
            // rows shown.
            if (CollectionUtils.isEmpty(allStatistics)) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onStartTimeClick() {
        // Checks that the dialog fragment is not already added, so a second tap does not show it
        // again.
        if (!startTimePicker.isAdded()) {
            startTimePicker.show(getSupportFragmentManager(), "start");
        }
    }

    @Override
    public void onEndTimeClick() {
        if (!endTimePicker.isAdded()) {
            endTimePicker.show(getSupportFragmentManager(), "end");
        }
    }

    /**
     * userId is refreshed from currentUserId only when a current user exists. Otherwise the previous
     * value, initially 0, is sent.
     */
    @Override
    public void onSwitchClicked() {
        // Shared statistics flags are reset and isAlarmOverviewDetail is raised before device
        // selection opens. This list changes device only when a DeviceDataEvent arrives.
        StatisticsNavigator.resetStatisticsFlags();
        OperationStatics.instance().isAlarmOverviewDetail = true;
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        if (AddressResolver.getCurrentUser() != null) {
            // currentUserId must hold a plain number, or parseLong throws NumberFormatException.
            userId = Long.parseLong(PosApp.getInstance().currentUserId);
        }
        intent.putExtra("user_id", userId);
        startActivity(intent);

        ClickTracker.instance.trackClick("profile_snapshotstatistics_switchdevice_tap");
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter baseAdapter, @NonNull View view, int position) {
        // The first long press turns on edit mode and shows the delete bar. Later long presses
        // change nothing, and false is returned in both cases.
        boolean editMode = adapter.getEditMode();
        if (editMode) {
            return false;
        }
        adapter.setEditMode(true);
        bottomBar.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen removes a row: the one at clickedPosition goes,
        // along with a header left with no rows.
        if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
            if (Activity.RESULT_OK == resultCode) {
                List<CaptureStatistic> statistics = adapter.getData();
                if (CollectionUtils.isNotEmpty(statistics)) {
                    statistics.remove(clickedPosition);
                }

                adapter.notifyItemRemoved(clickedPosition);
                removeOrphanHeaders();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Cancel leaves edit mode, hides the bar and clears every select flag, so edit mode starts
        // again with nothing checked. The empty-list path returns early but still reports the
        // click.
        if (R.id.tvCancel == id) {
            adapter.setEditMode(false);
            bottomBar.setVisibility(View.GONE);
            List<CaptureStatistic> data = adapter.getData();
            if (CollectionUtils.isEmpty(data)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            for (CaptureStatistic s : data) {
                s.setSelect(false);
            }
        } else if (R.id.tv_delete == id) {
            confirmDelete();
        } else if (R.id.point_interest2Iv == id) {
            // Select-all flips the checkbox, label and row flags together, then redraws the whole
            // list, since any number of rows may have changed.
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
                selectAllText.setText(R.string.message_select_all);
                setItemsSelected(false);
            } else {
                selectAllCheckBox.setChecked(true);
                setItemsSelected(true);
                selectAllText.setText(R.string.message_unselect_all);
            }
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        setContentView(R.layout.activity_capture_statistics);

        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int i) {
        // Taps on header rows are ignored. In edit mode a tap flips the row's flag and redraws
        // only that row. Otherwise the position is kept and the row is passed to the detail
        // screen.
        boolean editMode = adapter.getEditMode();
        CaptureStatistic item = adapter.getItem(i);
        if (item == null) return;
        if (item.isHeader()) return;

        if (editMode) {
            item.setSelect(!item.getSelect());
            adapter.notifyItemChanged(i);
        } else {
            clickedPosition = i;
            Intent intent = new Intent(this, CaptureStatisticsDetailActivity.class);
            intent.putExtra("item", item);
            startActivityForResult(intent, REQUEST_CODE_VIEW_DETAIL);
        }
    }

    /**
     * Being sticky, the latest device event is delivered even if it was posted before
     * registration. It is handled on the main thread because it updates views. The new device
     * replaces deviceId and the shown name, and the list reloads from page one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        deviceId = event.getDeviceId();
        userOrDeviceSwitchBar.setName(event.getDeviceName());
        reloadData();
    }
}
