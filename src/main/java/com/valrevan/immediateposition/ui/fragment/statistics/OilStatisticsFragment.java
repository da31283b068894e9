/*
 * Shows fuel statistics for one vehicle: summary figures, a two-line fuel chart and a list of
 * refuel and theft intervals. loadData sends carId and the startTime/endTime millis to
 * ApiViewModel, and the oilStatistic LiveData result goes through handleResult into
 * showStatistics, which fills the texts, the chart and the list. The filter drawer holds pending
 * startDate/endDate strings until applyFilter parses them into millis and reloads, while the date
 * pickers go through updateDateRange and reload at once. Tapping a list row looks up the matching
 * chart day on a background executor and highlights it on the main thread. Tapping a row's
 * location reverse-geocodes it and opens a map, handing coordinates through the OperationStatics
 * singleton.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.donkingliang.labels.LabelsView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.jzxiang.pickerview.TimePickerDialog;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.OilStatisticBean;
import com.valrevan.immediateposition.data.entity.statistics.RefuelData;
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData;
import com.valrevan.immediateposition.data.event.DeviceDataChangeEvent;
import com.valrevan.immediateposition.data.event.FuelDataEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsChartFullScreenActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.RefuelAdapter;
import com.valrevan.immediateposition.ui.widget.CustomMarkerView;
import com.valrevan.immediateposition.ui.widget.chart.CustomXAxisRenderer;
import com.valrevan.immediateposition.ui.widget.pop.PopTips;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 燃料统计页
 */
public class OilStatisticsFragment extends CustomBaseFragment{
    private Context context;
    private TextView oilConsumptionText;
    private TextView totalRefuelText;
    private TextView refuelCountText;
    private TextView stealCountText;
    private TextView startDateText;
    private TextView endDateText;
    private ImageView backButton;
    private DrawerLayout drawerLayout;
    private LineChart lineChart;
    private RecyclerView recyclerView;
    private LinearLayout chartLayout;
    private RelativeLayout emptyLayout;
    private FrameLayout filterLayout;
    private Button queryButton;
    private Button resetButton;
    private LabelsView labelsView;
    private LinearLayout typeLayout;
    private ImageView toolbarIcon;
    private ImageView infoIcon;
    private ImageView typeArrow;
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    private RefuelAdapter refuelAdapter;
    private LineChartHelper chartHelper;
    private TextView popupText;
    private ApiViewModel viewModel;
    /**
     * Coordinates of the last tapped list row, set in onLocationClick and read by openLocationMap
     * once the address lookup ends.
     */
    private double lat = 0.0;
    private double lon = 0.0;
    private double latc = 0.0;
    private double lonc = 0.0;
    /**
     * UTC string from toUtcString; openLocationMap turns it back into local "yyyy-MM-dd HH:mm:ss"
     * for the map screen.
     */
    private String locationTime = "";
    private String address = "";
    private String speed = "-";
    private String carId = "";
    /**
     * Pending range strings edited by the labels and the reset action; they reach the query only
     * when applyFilter parses them.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Day points last passed to initLineChart. The row lookup (on rowExecutor), the highlight and
     * the full-screen event all read this list, so it must match what the chart shows.
     */
    private List<RefuelDayData> refuelDays = new ArrayList<>();
    /**
     * Order matters: setDateRangeByIndex maps positions 0, 1 and 2 of this list to date ranges.
     */
    private List<String> labelList = new ArrayList<>();
    private String machineName;
    /**
     * Millis of the range actually sent by loadData; they stay 0 until initDatePickers runs.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * Used to return chart highlighting from rowExecutor to the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so row lookups run one at a time in tap order; it is shut down in
     * onDestroy.
     */
    private final ExecutorService rowExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the DeviceDataEvent handler checks for that.
        EventBusHelper.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            carId = arguments.getString("carId");
            machineName = arguments.getString("machineName");
        }
        // The labels must be in the list before onViewCreated calls initLabels, which hands the
        // list to labelsView.
        labelList.add(getString(R.string.oil_statistic_show_all));
        labelList.add(getString(R.string.oil_statistic_show_week));
        labelList.add(getString(R.string.oil_statistic_show_today));
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oil_statistics, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // After shutdown, any further submit from a row tap is rejected with
        // RejectedExecutionException, as ExecutorService defines.
        rowExecutor.shutdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataChangeEvent e) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads every time the page becomes visible. If this runs before onViewCreated,
            // loadData still sends whatever startTime/endTime hold, which is 0 before
            // initDatePickers.
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oilConsumptionText = view.findViewById(R.id.oil_consumption_text);
        totalRefuelText = view.findViewById(R.id.total_refuel_text);
        refuelCountText = view.findViewById(R.id.refuel_count_text);
        stealCountText = view.findViewById(R.id.steal_count_text);
        startDateText = view.findViewById(R.id.start_date_text);
        endDateText = view.findViewById(R.id.end_date_text);
        backButton = view.findViewById(R.id.back_button);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        lineChart = view.findViewById(R.id.line_chart);
        recyclerView = view.findViewById(R.id.recycler_view);
        chartLayout = view.findViewById(R.id.chart_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        filterLayout = view.findViewById(R.id.filter_layout);
        queryButton = view.findViewById(R.id.query_button);
        resetButton = view.findViewById(R.id.reset_button);
        labelsView = view.findViewById(R.id.labels_view);
        typeLayout = view.findViewById(R.id.type_layout);
        toolbarIcon = view.findViewById(R.id.toolbarIcon);
        infoIcon = view.findViewById(R.id.info_icon);
        typeArrow = view.findViewById(R.id.typeArrow);
        initLabels();
        chartHelper = new LineChartHelper(context, lineChart);
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and no result reaches views that no longer exist.
        viewModel.oilStatistic.observe(getViewLifecycleOwner(), result -> handleResult(result));
        // initDatePickers must run before initListener, since the date click handlers use
        // startPicker and endPicker.
        initDatePickers();
        initAdapter();
        initListener();
    }


    /**
     * The argument keys here are the ones onCreate reads back into carId and machineName.
     */
    public static OilStatisticsFragment newInstance(String carId, String machineName) {
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("machineName", machineName);
        OilStatisticsFragment fragment = new OilStatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On failure the loading state is hidden here, because showStatistics(null) then resets every
     * figure to "-" and clears the chart and list; on success showStatistics hides it itself.
     */
    private void handleResult(Result<OilStatisticBean> result) {
        if (result.isOk()) {
            showStatistics(result.data);
        } else {
            hideLoading();
            result.showMsg();
            showStatistics(null);
        }
    }

    /**
     * Reached from the asynchronous address callback, so it first checks that the fragment is
     * still attached and its activity alive before starting an activity.
     */
    private void openLocationMap() {
        if (!isAdded()
                || getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("title", machineName);
        intent.putExtra("carId", carId);
        intent.putExtra("address", address);
        intent.putExtra("locationTime", DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", locationTime));
        intent.putExtra("speed", speed);
        // Coordinates go to the map screen through fields of the OperationStatics singleton
        // instead of intent extras; isMoveAlarmMap is set along with them.
        OperationStatics.instance().lat = lat;
        OperationStatics.instance().lon = lon;
        OperationStatics.instance().latc = latc;
        OperationStatics.instance().lonc = lonc;
        OperationStatics.instance().isMoveAlarmMap = true;
        startActivity(intent);
    }

    /**
     * Only the pending startDate/endDate strings change; nothing reloads until applyFilter. Index
     * 0 starts at today's first minute, index 1 at startOfDayOffset(2) and index 2 at
     * startOfDayOffset(6), which matches the default range set by initDatePickers. Any other index
     * keeps the previous startDate, and endDate is always set to the current minute.
     */
    private void setDateRangeByIndex(int index) {
        switch (index) {
            case 0:
                startDate = DateUtils.toLocalDisplay(DateUtils.todayStartMinute());
                break;
            case 1:
                startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2));
                break;
            case 2:
                startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
                break;
        }
        endDate = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
    }

    /**
     * With which == 1 the end time is re-read from endDateText and buildWeekRange is called with
     * true; otherwise the start time is re-read from startDateText and the call uses false. A
     * non-null pair replaces both texts and both millis, then reloads and logs the range. A null
     * pair changes no text and does not reload, so only the millis the picker callback already
     * stored remain.
     */
    private void updateDateRange(Date date, int which) {
        kotlin.Pair<String, String> dateRange;
        if (which == 1) {
            endTime = DateUtils.parseMinuteMillis(endDateText.getText().toString());
            dateRange = TimePickerHelper.INSTANCE.buildWeekRange(date, endTime, true);
        } else {
            startTime = DateUtils.parseMinuteMillis(startDateText.getText().toString());
            dateRange = TimePickerHelper.INSTANCE.buildWeekRange(date, startTime, false);
        }
        if (dateRange != null) {
            startDateText.setText(dateRange.getFirst());
            endDateText.setText(dateRange.getSecond());
            startTime = DateUtils.parseMinuteMillis(dateRange.getFirst());
            endTime = DateUtils.parseMinuteMillis(dateRange.getSecond());
            loadData();
            ClickTracker.INSTANCE.trackStatTimeRange("statistics_fuelstat_selectdate_tap", startTime, endTime);
        }
    }

    /**
     * Resets only the selected label and the pending strings; the shown dates and the query stay
     * as they are until applyFilter.
     */
    private void resetFilter() {
        labelsView.setSelects(0);
        startDate = DateUtils.toLocalDisplay(DateUtils.todayStartMinute());
        endDate = DateUtils.toLocalDisplay(DateUtils.nowMinute());
    }

    /**
     * Copies the pending strings into the visible date fields, closes the drawer, parses the same
     * strings into millis, and only then reloads, so the request uses the new range.
     */
    private void applyFilter() {
        startDateText.setText(startDate);
        endDateText.setText(endDate);
        drawerLayout.closeDrawer(GravityCompat.END);
        startTime = DateUtils.parseMinuteMillis(startDate);
        endTime = DateUtils.parseMinuteMillis(endDate);
        loadData();
        ClickTracker.INSTANCE.trackQueryTimeRange("statistics_fuelstat_filterquery_tap", startTime, endTime);
    }

    private void requestAddress() {
        showLoading();
        // Both outcomes end in openLocationMap; a failure or an empty result shows the "unknown"
        // text as the address instead of blocking navigation.
        AddressResolver.reverseGeocode(lat, lon, latc, lonc, carId, 112, new AddressResolver.AddressCallback() {
            @Override
            public void onFail() {
                hideLoading();
                address = context.getString(R.string.unknown);
                openLocationMap();
            }

            @Override
            public void onSuccess(String resolvedAddress) {
                hideLoading();
                if (resolvedAddress == null || TextUtils.isEmpty(resolvedAddress)) {
                    address = context.getString(R.string.unknown);
                } else {
                    address = resolvedAddress;
                }
                openLocationMap();
            }
        });
    }

    private void initListener() {
        backButton.setOnClickListener(this::onDrawerToggleClick);
        typeLayout.setOnClickListener(this::onTypeClick);
        startDateText.setOnClickListener(this::onStartDateClick);
        endDateText.setOnClickListener(this::onEndDateClick);
        queryButton.setOnClickListener(this::onResetClick);
        resetButton.setOnClickListener(this::onQueryClick);
        filterLayout.setOnClickListener(this::onZoomClick);
        infoIcon.setOnClickListener(this::onInfoClick);
    }

    /**
     * Does nothing without a carId, for example before arguments are read or after an event
     * carries an empty id. The start is widened to its minute start and the end to its minute end,
     * each turned from local time into UTC; mapType goes as a string.
     */
    private void loadData() {
        if (StringUtils.isEmpty(carId)) {
            return;
        }
        showLoading();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("carId", carId);
        params.put("mapType", MapTypeUtils.getMapType() + "");
        params.put("startTime", DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)));
        params.put("endTime", DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)));
        params.put("filter", "true");
        viewModel.loadOilStatistic(params);
    }

    /**
     * Created once on the first tap and reused; popupText lives and dies with it.
     */
    private  QMUIPopup typePopup = null;

    /**
     * The arrow argument is not read. On first use the popup gets a 300dp-wide text with 20dp
     * padding and 4dp extra line spacing.
     */
    private void showTipPopup(View anchorView, int arrow) {
        if (typePopup == null) {
            typePopup = new QMUIPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupText = new TextView(context);
            popupText.setLayoutParams(new ViewGroup.LayoutParams(
                    QMUIDisplayHelper.dp2px(context, 300),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popupText.setLineSpacing(QMUIDisplayHelper.dp2px(context, 4), 1.0f);
            int padding = QMUIDisplayHelper.dp2px(context, 20);
            popupText.setPadding(padding, padding, padding, padding);
            popupText.setTextColor(ContextCompat.getColor(context, R.color.block_primary));
            popupText.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            typePopup.view(popupText);

        }
        // Returns without showing when the popup already reports a decor view.
        if (typePopup != null && typePopup.getDecorView() != null) {
            return;
        }
        popupText.setText(getString(R.string.me_device_all_goup_tip));
        typePopup.animStyle(1);
        typePopup.preferredDirection(2);

        typePopup.show(anchorView);
    }

    private void initLabels() {
        // Single selection that cannot be cleared by tapping the selected label again, so one
        // range label is always chosen; index 2 starts selected.
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        labelsView.setOnLabelClickListener((view, data, position) -> onLabelSelected(view, data, position));
        labelsView.setLabels(labelList);
        labelsView.setSelects(2);
    }

    /**
     * Builds two series over the same x indices, one from getOil and one from getOil1, so point i
     * on both lines is day i of dayData.
     */
    private void initLineChart(final List<RefuelDayData> dayData) {
        LogUtils.e("--initLineChart--");
        refuelDays = dayData;
        // An empty day list only sets the empty text, and the list is still kept as refuelDays.
        // In that case the chart area is hidden and the empty view is shown.
        if (CollectionUtils.isEmpty(dayData)) {
            chartHelper.setEmptyText(getString(R.string.unknown));
            chartLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        chartHelper.getChart().setVisibility(View.VISIBLE);
        chartLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        Drawable oilDrawable = ResourceUtils.getDrawable(R.drawable.ic_oil_stat_refuel);
        Drawable endDrawable = ResourceUtils.getDrawable(R.drawable.ic_refueling_end);
        ArrayList<Entry> oilValues = new ArrayList<>();
        ArrayList<Entry> extraOilValues = new ArrayList<>();
        for (int i = 0; i < dayData.size(); i++) {
            RefuelDayData day = dayData.get(i);
            Entry oilEntry = new Entry(i, (float) day.getOil());
            Entry extraOilEntry = new Entry(i, (float) day.getOil1());
            // Icons are set only on days flagged by isAmountEndTime. Count 2 puts the refuel icon
            // on the second line only, count 3 puts the refuel icon on the second line and the end
            // icon on the first, and any other count puts the end icon on the first line only. For
            // example, a flagged day at index 4 with count 3 gets both icons at x = 4.
            if (day.isAmountEndTime()) {
                switch (day.getOilNum()) {
                    case 2:
                        extraOilEntry.setIcon(oilDrawable);
                        break;
                    case 3:
                        extraOilEntry.setIcon(oilDrawable);
                        oilEntry.setIcon(endDrawable);
                        break;
                    default:
                        oilEntry.setIcon(endDrawable);
                        break;
                }
            }
            oilValues.add(oilEntry);
            extraOilValues.add(extraOilEntry);
        }
        ArrayList<ArrayList<Entry>> multiData = new ArrayList<>();
        multiData.add(oilValues);
        multiData.add(extraOilValues);
        // Color resource IDs, given in the same order as the series in multiData.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.panel_oil_ruler_color);
        colors.add(R.color.oil_other);
        chartHelper.setMultiLineData(multiData, colors, false, false, R.color.fade_blue, LineDataSet.Mode.HORIZONTAL_BEZIER);
        chartHelper.setXValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis can ask for values outside the data, so the index is clamped. With 5
                // days, 7.6 becomes 7 and then 4; -0.3 becomes 0. With the "yyyy-MM-dd HH:mm:ss"
                // pattern, substring(5) drops the year and its dash, and the space becomes a
                // newline, so each label shows the date over the time.
                int index = Math.max(0, Math.min((int) value, dayData.size() - 1));
                return DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", ((RefuelDayData) dayData.get(index)).getPointDt())
                        .substring(5)
                        .replace(" ", "\n");
            }
        });
        chartHelper.enableXGridDashedLine(10.0f, 10.0f, 0.0f);
        chartHelper.enableYGridDashedLine(10.0f, 10.0f, 0.0f);
        chartHelper.setXScaleEnabled(true);
        LineChart chart = chartHelper.getChart();
        chart.getXAxis().setTextSize(8.0f);
        chart.setExtraBottomOffset(16.0f);
        // The custom renderer is needed for the two-line labels; the extra bottom offset leaves
        // room for the second line.
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        CustomMarkerView markerView = new CustomMarkerView(context, R.layout.marker_view);
        // The marker gets the same day list as the chart, so a highlighted index maps to the
        // matching day's details.
        markerView.setOilStatisticsBeans(dayData);
        chartHelper.setMarker(markerView);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        refuelAdapter = new RefuelAdapter(context, new RefuelAdapter.RefuelItemListener() {
            @Override
            public void onItemClick(@NonNull View v, int position) {
                // The lookup runs on rowExecutor, off the UI thread; only the final highlight
                // comes back to the main thread.
                rowExecutor.submit(() -> locateRow(position));
            }

            // Compares each chart day's pointDt with the tapped item's end time formatted to local
            // text. The first match is highlighted and the search stops; with no match nothing
            // happens. It also stops if the activity is gone or finishing, so nothing is posted to
            // a closing screen.
            private void locateRow(int index) {
                for (int i = 0; i < refuelDays.size(); i++) {
                    if (!((RefuelDayData) refuelDays.get(i)).getPointDt().equals(DateUtils.formatUtcToLocal(((RefuelData) refuelAdapter.getItems().get(index)).getEndTime()))) {
                        continue;
                    } else if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    } else {
                        int pos = i;
                        mainHandler.post(() -> highlightRow(pos));
                        return;
                    }
                }
            }

            private void highlightRow(int position) {
                // The day index found by locateRow is passed along with the day count, so it
                // points into the same refuelDays list the chart was built from.
                chartHelper.highlightEntry(position, refuelDays.size());
            }

            @Override
            public void onLocationClick(@NonNull View v, int pos) {
                // These fields must be set before requestAddress, because openLocationMap reads
                // them after the asynchronous lookup finishes.
                RefuelData item = (RefuelData) refuelAdapter.getItems().get(pos);
                lat = item.getLat();
                lon = item.getLon();
                latc = item.getLatc();
                lonc = item.getLonc();
                locationTime = DateUtils.toUtcString(item.getEndTime());
                requestAddress();
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(refuelAdapter);
    }

    /**
     * The default range runs from startOfDayOffset(6) to the current minute and is stored both as
     * the pending strings and as the query millis, so the first load and the drawer agree.
     */
    private void initDatePickers() {
        startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        endDate = DateUtils.toLocalDisplay(DateUtils.nowMinute());
        startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.parseMinuteMillis(DateUtils.nowMinute());
        startDateText.setText(startDate);
        endDateText.setText(endDate);
        TimePickerHelper helper = TimePickerHelper.INSTANCE;
        // The start picker's callback reaches updateDateRange with which = 1 and the end picker's
        // with which = 2.
        startPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.alarm_query_start, (dialog, millis) -> onStartDateSet(dialog, millis));
        endPicker = helper.createDefaultDialog(getActivity().getResources(), R.string.alarm_query_end, (dialog, millis) -> onEndDateSet(dialog, millis));
    }

    private void onLabelSelected(TextView label, Object data, int position) {
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        labelsView.setSelects(position);
        setDateRangeByIndex(position);
    }

    /**
     * startTime is set before updateDateRange, so if buildWeekRange returns null the picked value
     * is kept even though nothing reloads.
     */
    private void onStartDateSet(TimePickerDialog dialog, long millis) {
        startTime = millis;
        updateDateRange(new Date(millis), 1);
    }

    private void onEndDateSet(TimePickerDialog dialog, long millis) {
        endTime = millis;
        updateDateRange(new Date(millis), 2);
    }

    @SensorsDataInstrumented
    private void onZoomClick(View v) {
        // The event is sticky so the full-screen activity, started just before, can still receive
        // the current day list when it registers later.
        startActivity(new Intent(context, OilStatisticsChartFullScreenActivity.class));
        EventBus.getDefault().postSticky(new FuelDataEvent(refuelDays));
        ClickTracker.INSTANCE.trackClick("statistics_fuelstat_zoominchart_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onInfoClick(View v) {
        new XPopup.Builder(context)
                .asCustom(new PopTips(context, getString(R.string.statistics_refuel_tip), getString(R.string.confirm)))
                .show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDrawerToggleClick(View v) {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTypeClick(View v) {
        showTipPopup(typeArrow,1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStartDateClick(View v) {
        // The isAdded check stops a fast double tap from adding the same dialog fragment twice.
        if (!startPicker.isAdded()) {
            startPicker.show(getChildFragmentManager(), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEndDateClick(View v) {
        if (!endPicker.isAdded()) {
            endPicker.show(getChildFragmentManager(), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onQueryClick(View v) {
        applyFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("SetTextI18n")
    public void showStatistics(OilStatisticBean bean) {
        hideLoading();
        if (bean != null) {
            double consumption = bean.getOilConsumption();
            // Negative totals from the server are shown as "0" rather than as a negative amount.
            if (consumption < 0.0) {
                oilConsumptionText.setText("0");
            } else {
                oilConsumptionText.setText(AppCommonUtils.formatDecimal(consumption));
            }
            double refuel = bean.getTotalRefuel();
            if (refuel < 0.0) {
                totalRefuelText.setText("0");
            } else {
                totalRefuelText.setText(AppCommonUtils.formatDecimal(refuel));
            }
            refuelCountText.setText(bean.getRefuelCount() + "");
            // One list for the adapter: refuel intervals first, then theft intervals.
            ArrayList<RefuelData> refuelList = new ArrayList<>();
            // Stays 1 when there are no day points; otherwise it is the number of days between the
            // first and last pointDt, and it controls how fillMissingRefuelPoints fills the
            // series.
            int dayCount = 1;
            LogUtils.e(bean.getStealCount() + "");
            if (bean.getStealCount() != 0) {
                stealCountText.setText(bean.getStealCount() + "");
            } else {
                stealCountText.setText("0");
            }
            if (CollectionUtils.isNotEmpty(bean.getRefuelIntervals())) {
                refuelList.addAll(bean.getRefuelIntervals());
            }
            if (CollectionUtils.isNotEmpty(bean.getStealIntervals())) {
                refuelList.addAll(bean.getStealIntervals());
            }
            if (CollectionUtils.isNotEmpty(bean.getOilStas())) {
                dayCount = AppCommonUtils.daysBetween(
                        DateUtils.parseMinuteMillis(((RefuelDayData) bean.getOilStas().get(0)).getPointDt()),
                        DateUtils.parseMinuteMillis(((RefuelDayData) bean.getOilStas().get(bean.getOilStas().size() - 1)).getPointDt()));
            }
            // markRefuelPoints runs on the bean before its day list is filled and handed to the
            // chart.
            AppCommonUtils.markRefuelPoints(bean);
            initLineChart(AppCommonUtils.fillMissingRefuelPoints(bean.getOilStas(), dayCount));
            // With no intervals only the list is hidden, and its old items stay in the adapter.
            // With intervals the empty view is hidden even if initLineChart just showed it for an
            // empty day list.
            if (refuelList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refuelAdapter.setItems(refuelList);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            oilConsumptionText.setText("-");
            totalRefuelText.setText("-");
            refuelCountText.setText("-");
            stealCountText.setText("-");
            if (refuelAdapter != null) {
                refuelAdapter.clearItems();
            }
            if (lineChart != null) {
                lineChart.setData(null);
                lineChart.invalidate();
            }

            initLineChart(new ArrayList<>());
        }
    }

    /**
     * Only STATISTIC_PAGER events switch the vehicle. The view reset runs only once views exist,
     * tested through oilConsumptionText, since the fragment is registered from onCreate; loadData
     * then runs for the new carId either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent e) {
        if (e.getEventType() == MonitorEventType.STATISTIC_PAGER) {
            carId = e.getCarId();
            if (oilConsumptionText != null) {
                if (refuelAdapter != null) {
                    refuelAdapter.clearItems();
                }
                showStatistics(null);
            }
            loadData();
        }
    }
}
