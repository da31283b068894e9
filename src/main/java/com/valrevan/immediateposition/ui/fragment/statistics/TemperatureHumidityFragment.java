/*
 * Shows temperature and humidity statistics for a device, or for one of its sub-tags, over a
 * chosen time range: min/max figures plus a line chart with up to four temperature series and one
 * humidity series. loadData starts each load. In tag mode it first fetches the sub-tags through
 * loadSubTags. requestStatistics then asks the ApiViewModel, and the observed result flows through
 * handleResult into bindHumidityData, which hands the point list to a single worker thread
 * (fillChartLists) and gets it back on the main thread for refreshChart. chartSource links a
 * response to its worker result, so results made stale by resetChart or a newer response are
 * dropped. loadingPopup is shown before each request and dismissed at the end of each path. Views
 * exist only after initView, so the guards on view fields and on loadingPopup decide when loading
 * may start.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.donkingliang.labels.LabelsView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.MPListData;
import com.valrevan.immediateposition.data.entity.car.TempHumiData;
import com.valrevan.immediateposition.data.entity.car.TemperatureAndHumidity;
import com.valrevan.immediateposition.data.entity.sub.SubTags;
import com.valrevan.immediateposition.data.entity.sub.SubTagsMainDevice;
import com.valrevan.immediateposition.data.event.TemperatureEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.ApiService;
import com.valrevan.immediateposition.motorcade.pop.ExcelExportPopup;
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureChartFullScreenActivity;
import com.valrevan.immediateposition.ui.widget.TemperatureMarkerView;
import com.valrevan.immediateposition.ui.widget.pop.SubTagsSelectPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * carId and machineName come from the arguments and may be replaced later by a DeviceDataEvent.
 * Every view field stays null until initView runs from onViewCreated.
 */
public class TemperatureHumidityFragment extends CustomBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_CAR_ID = "carId";
    private static final String ARG_MACHINE_NAME = "machineName";

    /**
     * Built on the first showHelpPopup call and reused for later ones.
     */
    private QMUIPopup helpPopup = null;
    private TextView helpTextView;

    private ConstraintLayout chartLayout;
    private LinearLayout statsPanel3;
    private LinearLayout statsPanel4;
    private LinearLayout statsPanel2;
    private LinearLayout statsPanel1;
    private ImageView downloadIcon;

    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;

    /**
     * An empty carId stops loadSubTags, and stops requestStatistics in device mode; both dismiss
     * the loading popup and send no request.
     */
    private String carId = "";
    private String machineName = "";
    /**
     * Saved in onAttach and used for the spinner adapter, the marker view, the loading popup and
     * the help popup.
     */
    private Context context;

    private DrawerLayout drawerLayout;
    private AppCompatSpinner countSpinner;
    private LinearLayout helpLayout;
    private ImageView helpAnchor;
    private Button resetButton;
    private Button confirmButton;

    private LabelsView rangeLabels;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Display strings staged by the drawer labels and the reset button. They reach the date views
     * and the millisecond fields only on confirm, or directly through applyPickedDate.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Millisecond bounds of the query. requestStatistics and onDownloadClick format them to the
     * start and end of their minutes and convert them to UTC.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * 当前应用的数据范围：0=今天，1=前3天，2=前7天
     */
    private int appliedRange = 2;
    /**
     * 抽屉中待应用的范围
     */
    private int pendingRange = 0;

    private TextView maxTempText;
    private TextView minTempText;
    private TextView maxHumidText;
    private TextView minHumidText;

    private ImageView menuButton;
    private LineChart lineChart;
    private FrameLayout fullScreenContainer;
    private ConstraintLayout subTagPanel;
    private TextView subTagNameView;
    private LinearLayout allModeLayout;
    private LinearLayout tagModeLayout;
    private ImageView allModeIcon;
    private ImageView tagModeIcon;
    private TextView allModeText;
    private TextView tagModeText;
    private RelativeLayout emptyView;
    private ImageView chartPlaceholder;
    private LinearLayout legendLayout;
    private LinearLayout legendItem1;
    private LinearLayout legendItem2;
    private LinearLayout legendItem3;
    private LinearLayout legendItem4;

    private TextView chartTitleText;
    private TextView chartLabelText;

    private TemperatureMarkerView markerView;

    private ApiViewModel viewModel;

    /**
     * Points shown by the marker view. fillChartLists replaces the reference on the main thread;
     * resetChart clears the list in place.
     */
    private ArrayList<TempHumiData> records = new ArrayList<>();
    /**
     * Set through scaleByHundred from the response. setupChart rounds them outward to multiples of
     * 50 for the left axis.
     */
    private float maxTemp = 0;
    private float minTemp = 0;
    /**
     * Taken from the first record of a response. Values 1 to 4 choose how many temperature series
     * and legend items appear; 0, the value after resetChart, leaves only humidity.
     */
    private int tempCount = 0;
    /**
     * Last non-empty response, posted to the full-screen chart. resetChart does not clear it.
     */
    private TemperatureAndHumidity humidityData = null;

    /**
     * Index-aligned x-axis labels, one per record, assigned together with the series lists.
     */
    private String[] dateLabels;

    /**
     * maxHumidity alone decides whether the right axis tops out at 50 or at 100.
     */
    private float maxHumidity = 0;
    private float minHumidity = 0;

    /**
     * 筛选模式：0=设备，1=子标签
     */
    private int filterMode = 0;
    public long selectedLabelId = 0;
    /**
     * Null in device mode. In tag mode its isParent flag decides whether requests use carId with
     * type 0 or its labelId with type 1, and whether fillChartLists fills gaps.
     */
    public SubTags selectedSubTag = null;
    /**
     * Cleared only by loadSubTags(true); a load with false appends to whatever is already here.
     */
    private final List<SubTags> subTags = new ArrayList<>();

    /**
     * One value per record for each series. They are replaced as whole lists on the main thread,
     * so the worker never touches the lists the chart reads.
     */
    private List<Integer> temperatureList = new ArrayList<>();
    private List<Integer> temperature1List = new ArrayList<>();
    private List<Integer> temperature2List = new ArrayList<>();
    private List<Integer> temperature3List = new ArrayList<>();
    private List<Integer> humidityList = new ArrayList<>();

    /**
     * Sampling interval taken from the spinner on each request, falling back to 5. Export reuses
     * the last value.
     */
    private int pointCount = 5;

    /**
     * Carries worker results back to the UI thread; onDestroy removes anything still queued.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Single worker that prepares chart data, shut down in onDestroy.
     */
    private final ExecutorService chartExecutor = Executors.newSingleThreadExecutor();

    /**
     * Response whose prepared data may still be applied. Cleared by resetChart.
     */
    private TemperatureAndHumidity chartSource = null;

    /**
     * The order must match the cases in setDateRangeByIndex and the appliedRange values 0, 1 and
     * 2.
     */
    private List<String> labelNames = new ArrayList<>();

    /**
     * Created in initView, so a non-null value also tells setUserVisibleHint that the views exist.
     */
    private BasePopupView loadingPopup = null;

    /**
     * The two strings are stored as arguments so they survive fragment recreation and are read
     * back in onCreate.
     */
    public static TemperatureHumidityFragment newInstance(String carId, String machineName) {
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        args.putString(ARG_MACHINE_NAME, machineName);
        TemperatureHumidityFragment fragment = new TemperatureHumidityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the whole attachment; initView and the adapters use it instead of
        // requireContext.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only the view's, and unregistered in
        // onDestroy.
        EventBusHelper.register(this);
        Bundle args = getArguments();
        if (args != null) {
            carId = args.getString(ARG_CAR_ID);
            machineName = args.getString(ARG_MACHINE_NAME);
        }
        // Created here so it exists before onViewCreated attaches the observer to its LiveData.
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);

        // Index 0 is today, 1 the 3-day range and 2 the 7-day range, matching setDateRangeByIndex.
        labelNames.add(getString(R.string.total_record));
        labelNames.add(getString(R.string.gps_tag));
        labelNames.add(getString(R.string.more_tag));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_temperature_humidity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued hand-overs so refreshChart cannot run after destruction. shutdown then
        // refuses new work, while a task already running still finishes.
        mainHandler.removeCallbacksAndMessages(null);
        chartExecutor.shutdown();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        // Only statistics-pager events switch the device. A hidden page loads later, when
        // setUserVisibleHint reports it visible.
        if (event.getEventType() == MonitorEventType.STATISTIC_PAGER) {
            carId = event.getCarId();
            machineName = event.getMachineName();
            // In tag mode loadData then reloads the new device's tags and selects the first one.
            selectedSubTag = null;
            resetChart();
            if (getUserVisibleHint()) {
                loadData();
            }
        }
    }

    private Button.OnClickListener menuClick = new Button.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Toggles the end-side drawer that holds the range labels, count spinner and
            // reset/confirm buttons.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private Button.OnClickListener lineChartClick = new Button.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The activity starts before the sticky post, and stickiness lets it receive the event
            // once it subscribes. With no prior data it opens with no event.
            TemperatureChartFullScreenActivity.Companion.start(context);
            if (humidityData != null) {
                // Both flags are set so the full-screen chart shows both temperature and humidity.
                humidityData.isTemperature = true;
                humidityData.isHumidity = true;
                EventBus.getDefault().postSticky(new TemperatureEvent(humidityData));
            }
            ClickTracker.instance.trackClick("statistics_temphumiditystat_zoominchart_tap");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private LabelsView.OnLabelClickListener onLabelClickListener = new LabelsView.OnLabelClickListener() {
        @Override
        public void onLabelClick(TextView label, Object data, int position) {
            // Irrevocable single selection keeps a label selected when it is tapped again. The tap
            // only stages the range until confirm.
            rangeLabels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
            rangeLabels.setSelects(position);
            setDateRangeByIndex(position);
        }
    };

    /**
     * 开始时间选择回调。
     */
    private void onStartTimeSet(TimePickerDialog view, long millseconds) {
        // The value is overwritten in applyPickedDate with the minute-precision time parsed from
        // the returned range.
        startTime = millseconds;
        // Position 1 tells applyPickedDate that the start bound was picked.
        applyPickedDate(new Date(millseconds), 1);
    }

    /**
     * 结束时间选择回调。
     */
    private void onEndTimeSet(TimePickerDialog view, long millseconds) {
        endTime = millseconds;
        // Position 2 marks the end bound.
        applyPickedDate(new Date(millseconds), 2);
    }

    /**
     * 切到全部模式。
     */
    private void switchToAllMode() {
        // Guards against clicks arriving before initView has bound the mode views.
        if (allModeIcon == null) {
            return;
        }
        allModeIcon.setImageResource(R.drawable.car_all_select);
        allModeText.setTextColor(ColorUtils.getColor(R.color.bg_login_form));
        tagModeIcon.setImageResource(R.drawable.owner_select_normal);
        tagModeText.setTextColor(ColorUtils.getColor(R.color.main_item_text_unselect));
        // Device mode clears the sub-tag so that fillChartLists and requestStatistics take the
        // carId path.
        filterMode = 0;
        selectedSubTag = null;
        updateFilterPanel();
        subTagNameView.setText(machineName);
        // The chart is cleared before the new request, so a pending worker result for the old
        // filter is discarded.
        resetChart();
        requestStatistics();
    }

    /**
     * 切到子标签模式。
     */
    private void switchToTagMode() {
        // Same guard as switchToAllMode: without views there is nothing to switch.
        if (tagModeIcon == null) {
            return;
        }
        allModeIcon.setImageResource(R.drawable.car_all_normal);
        allModeText.setTextColor(ColorUtils.getColor(R.color.main_item_text_unselect));
        tagModeIcon.setImageResource(R.drawable.owner_select_select);
        tagModeText.setTextColor(ColorUtils.getColor(R.color.bg_login_form));
        filterMode = 1;
        updateFilterPanel();
        // true clears the old tag list and selection; the callback then selects the first tag and
        // requests statistics.
        loadSubTags(true);
    }

    /**
     * 根据范围下标设置开始日期，结束日期统一取当前时间。
     */
    private void setDateRangeByIndex(int position) {
        // Only the start moves with the label. Position 1 uses a day offset of 2 and position 2 an
        // offset of 6, matching the 3-day and 7-day ranges in the field docs. Any other position
        // keeps the previous start and pendingRange.
        switch (position) {
            case 0:
                startDate = DateUtils.toLocalDisplay(DateUtils.todayStartMinute());
                pendingRange = 0;
                break;
            case 1:
                startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2));
                pendingRange = 1;
                break;
            case 2:
                startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
                pendingRange = 2;
                break;
        }
        // Runs for every position, so the staged end is always the current minute.
        endDate = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
    }

    /**
     * 应用选择的日期，得到有效范围后刷新数据。
     */
    private void applyPickedDate(Date date, int position) {
        kotlin.Pair<String, String> range;
        // When the start was picked, the other bound is re-read from the end view so that earlier
        // picks or confirms are respected; the else branch does the same for the start view.
        if (position == 1) {
            endTime = DateUtils.parseMinuteMillis(endDateView.getText().toString());
            // The flag tells the helper which bound was picked. A null result leaves the dates,
            // views and data unchanged.
            range = TimePickerHelper.instance.buildHourMinuteRange(date, endTime, true);
        } else {
            startTime = DateUtils.parseMinuteMillis(startDateView.getText().toString());
            range = TimePickerHelper.instance.buildHourMinuteRange(date, startTime, false);
        }
        if (range != null) {
            // Both strings, both views and both millisecond fields are rewritten from the helper's
            // pair, so all four agree at minute precision before the request.
            startDate = range.getFirst();
            endDate = range.getSecond();
            startDateView.setText(range.getFirst());
            endDateView.setText(range.getSecond());
            startTime = DateUtils.parseMinuteMillis(startDate);
            endTime = DateUtils.parseMinuteMillis(endDate);
            requestStatistics();
            // The start and end times are passed to the tracker in the order end, then start.
            ClickTracker.instance.trackDateSelection("statistics_temphumiditystat_selectdate_tap", endTime, startTime);
        }
    }

    /**
     * 根据筛选方式调整筛选面板展示状态。
     */
    private void updateFilterPanel() {
        // Called from initView and from the mode switches; the guard covers calls before the views
        // exist.
        if (subTagPanel == null) {
            return;
        }
        // The sub-tag name row is shown only in tag mode.
        if (filterMode == 0) {
            subTagPanel.setVisibility(View.GONE);
        } else {
            subTagPanel.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initDateRange, initListener and the observer's
        // handlers all use the views it binds.
        initView(view);
        initDateRange();
        initListener();
        // Bound to the view lifecycle, so a recreated view observes again and a destroyed one
        // stops receiving results.
        viewModel.temperatureAndHumidity.observe(getViewLifecycleOwner(), result -> handleResult(result));
        // Visibility is checked here because setUserVisibleHint may fire before the view exists,
        // when it cannot load.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Old ViewPager visibility callback; the two null checks make it load only once onCreate
        // and initView have both run.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewModel != null && loadingPopup != null) {
                loadData();
            }
        }
    }

    /**
     * 初始化界面控件。
     */
    private void initView(View rootView) {
        // Many layout ids are generic, so the field names are the only hint to each view's role.
        maxTempText = rootView.findViewById(R.id.textView1);
        minTempText = rootView.findViewById(R.id.tv_temp_min);
        maxHumidText = rootView.findViewById(R.id.textView2);
        minHumidText = rootView.findViewById(R.id.tv_humi_min);

        chartTitleText = rootView.findViewById(R.id.textView4);

        statsPanel3 = rootView.findViewById(R.id.layout3);
        statsPanel4 = rootView.findViewById(R.id.layout4);
        statsPanel2 = rootView.findViewById(R.id.layout2);
        statsPanel1 = rootView.findViewById(R.id.layout1);

        downloadIcon = rootView.findViewById(R.id.download);
        fullScreenContainer = rootView.findViewById(R.id.layout5);
        startDateView = rootView.findViewById(R.id.time1);
        endDateView = rootView.findViewById(R.id.time2);

        menuButton = rootView.findViewById(R.id.menuid);
        lineChart = rootView.findViewById(R.id.linechart1);

        TextView legendText1 = rootView.findViewById(R.id.textView_legend1);
        TextView legendText2 = rootView.findViewById(R.id.textView_legend2);
        TextView legendText3 = rootView.findViewById(R.id.textView_legend3);
        TextView legendText4 = rootView.findViewById(R.id.textView_legend4);

        legendItem1 = rootView.findViewById(R.id.legend_item1);
        legendItem2 = rootView.findViewById(R.id.legend_item2);
        legendItem3 = rootView.findViewById(R.id.legend_item3);
        legendItem4 = rootView.findViewById(R.id.legend_item4);

        legendLayout = rootView.findViewById(R.id.layout_legend);
        chartLabelText = rootView.findViewById(R.id.textView9);

        emptyView = rootView.findViewById(R.id.tips);
        chartPlaceholder = rootView.findViewById(R.id.linechart1_loading);

        chartLayout = rootView.findViewById(R.id.chart1_layout);
        subTagPanel = rootView.findViewById(R.id.liear_title);
        subTagNameView = rootView.findViewById(R.id.temp_name);
        allModeLayout = rootView.findViewById(R.id.layout_all);
        tagModeLayout = rootView.findViewById(R.id.layout_owner);
        allModeIcon = rootView.findViewById(R.id.create_image);
        tagModeIcon = rootView.findViewById(R.id.owner_image);
        allModeText = rootView.findViewById(R.id.temp_by_all);
        tagModeText = rootView.findViewById(R.id.temp_by_owner);

        // 显示设备名称
        subTagNameView.setText(machineName);
        // filterMode is 0 on first creation, so the sub-tag panel starts hidden.
        updateFilterPanel();
        // 将图例名称中的 ":" 去掉
        String nameAll = getString(R.string.chart_temp_humi_all);
        if (nameAll.contains(":")) nameAll = nameAll.replace(":", "");
        String nameTemp = getString(R.string.chart_temp);
        if (nameTemp.contains(":")) nameTemp = nameTemp.replace(":", "");
        String nameHumi = getString(R.string.chart_humi);
        if (nameHumi.contains(":")) nameHumi = nameHumi.replace(":", "");
        String nameAlarm = getString(R.string.chart_alarm);
        if (nameAlarm.contains(":")) nameAlarm = nameAlarm.replace(":", "");

        legendText1.setText(nameAll);
        legendText2.setText(nameTemp);
        legendText3.setText(nameHumi);
        legendText4.setText(nameAlarm);
        // 标题去掉中英文冒号
        String tempTitle = getString(R.string.temp_temp_humi);
        // Only one colon kind is removed: when an ASCII colon is present, the full-width check is
        // skipped.
        if (tempTitle.contains(":")) {
            tempTitle = tempTitle.replace(":", "");
        } else if (tempTitle.contains("：")) {
            tempTitle = tempTitle.replace("：", "");
        }
        chartLabelText.setText(tempTitle);

        drawerLayout = rootView.findViewById(R.id.drawerlayout);
        countSpinner = rootView.findViewById(R.id.spinner_count);
        // countSpinner and context must be set before the adapter is built.
        setupCountSpinner();
        helpLayout = rootView.findViewById(R.id.help_group);
        helpAnchor = rootView.findViewById(R.id.help_img);
        rangeLabels = rootView.findViewById(R.id.drawer_month_labels);
        resetButton = rootView.findViewById(R.id.drawer_btn_reset);
        confirmButton = rootView.findViewById(R.id.drawer_btn_apply);
        lineChart.setNoDataText(getString(R.string.online_no_data));
        // Initial state: the empty tip shows and the chart placeholder hides until updateChartData
        // finds data sets.
        emptyView.setVisibility(View.VISIBLE);
        chartPlaceholder.setVisibility(View.GONE);
        // One marker instance serves every refresh; resetChart clears its data and refreshChart
        // refills it.
        markerView = new TemperatureMarkerView(context, R.layout.layout_stat_mark_line_chart);
        // Built once here and reused by show and dismiss on every request path.
        loadingPopup = new XPopup.Builder(context).asLoading(getString(R.string.loading));
    }

    /**
     * 清空图表和缓存数据。
     */
    private void resetChart() {
        // Highlight and zoom are reset first, so a new data set is not shown with a stale marker
        // or viewport.
        lineChart.highlightValue(null);
        lineChart.fitScreen();
        // Nulling chartSource makes any worker result still in flight fail its identity check and
        // be dropped.
        chartSource = null;
        // Only the current lists are cleared. Stat texts, dateLabels, humidityData and the axis
        // bounds keep their old values until the next bind.
        records.clear();
        tempCount = 0;
        temperatureList.clear();
        temperature1List.clear();
        temperature2List.clear();
        temperature3List.clear();
        humidityList.clear();
        markerView.clearData();
        legendLayout.setVisibility(View.GONE);
        legendItem1.setVisibility(View.GONE);
        legendItem2.setVisibility(View.GONE);
        legendItem3.setVisibility(View.GONE);
        legendItem4.setVisibility(View.GONE);
        // Clearing the data and invalidating makes the chart draw its no-data text.
        lineChart.setData(null);
        lineChart.invalidate();
    }

    /**
     * 加载车辆子标签，并默认选中第一项。
     */
    private void loadSubTags(boolean showLoading) {
        // Without a car id there is nothing to query. The popup is dismissed in case a caller
        // already showed it.
        if (StringUtils.isEmpty(carId)) {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
            return;
        }
        // A fresh load drops the old tags and selection. With false the earlier selection stays
        // and new tags are appended.
        if (showLoading) {
            selectedSubTag = null;
            subTags.clear();
        }
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Retrofit delivers these callbacks on the main thread; the isAdded checks skip UI work
        // once the fragment has left its host.
        AddressResolver.getApiService().getLabelMsgByCarId(carId).enqueue(new Callback<UResponse<SubTagsMainDevice>>() {
            @Override
            public void onResponse(@NonNull Call<UResponse<SubTagsMainDevice>> call, @NonNull Response<UResponse<SubTagsMainDevice>> response) {
                if (!isAdded()) return;
                // A null data field takes the failure path: the name shows "-" and the chart is
                // cleared.
                if (AppCommonUtils.isSuccessResponse(response) && null != response.body().data) {
                    if (CollectionUtils.isNotEmpty(response.body().data.labelList)) {
                        subTags.addAll(response.body().data.labelList);
                    }
                    // Auto-selects the first tag only when nothing is selected; a kept selection
                    // stays as it was.
                    if (selectedSubTag == null && !subTags.isEmpty()) {
                        selectedSubTag = subTags.get(0);
                        selectedSubTag.isSelect = true;
                        selectedLabelId = selectedSubTag.labelId;
                    }
                    // With no tags the name shows "-" and requestStatistics dismisses the popup,
                    // because selectedSubTag is still null.
                    subTagNameView.setText(selectedSubTag != null ? selectedSubTag.tagName : "-");
                    requestStatistics();
                } else {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    subTagNameView.setText("-");
                    resetChart();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UResponse<SubTagsMainDevice>> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                subTagNameView.setText("-");
                resetChart();
            }
        });
    }

    /**
     * 根据当前筛选条件请求统计数据。
     */
    private void requestStatistics() {
        // Device mode and parent tags query carId with type 0; a child tag queries its labelId
        // with type 1.
        String deviceId = carId;
        int type = 0;
        if (filterMode == 0) {
            if (StringUtils.isEmpty(deviceId)) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                return;
            }
        } else {
            // Tag mode with no selected tag sends nothing and only dismisses the popup.
            if (selectedSubTag == null) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                return;
            }
            if (selectedSubTag.isParent) {
                type = 0;
            } else {
                type = 1;
                deviceId = String.valueOf(selectedSubTag.labelId);
            }
        }

        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Spinner items are numeric strings; "10" gives 10. No selection or a non-numeric item
        // falls back to 5.
        try {
            Object selectedItem = countSpinner.getSelectedItem();
            pointCount = selectedItem != null ? Integer.parseInt(selectedItem.toString()) : 5;
        } catch (NumberFormatException e) {
            pointCount = 5;
        }
        // Both bounds are widened to the start and end of their minutes and converted from local
        // time to UTC before the request.
        viewModel.loadTemperatureAndHumidity(
                deviceId,
                DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)),
                DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)),
                pointCount,
                type
        );
    }

    /**
     * 从接口结果更新界面和图表数据。
     */
    public void bindHumidityData(TemperatureAndHumidity humidity) {
        // Clears the chart and its lists first.
        resetChart();

        // The four stats panels are shown on every bind, success or failure.
        statsPanel4.setVisibility(View.VISIBLE);
        statsPanel3.setVisibility(View.VISIBLE);
        statsPanel2.setVisibility(View.VISIBLE);
        statsPanel1.setVisibility(View.VISIBLE);
        chartTitleText.setText(StringUtils.getString(R.string.stat_temp_humi_title));

        // An empty list draws the empty chart at once with tempCount 0 and hides download and full
        // screen, since there is nothing to export or enlarge.
        if (humidity.tempHumidList.isEmpty()) {
            markerView.setDisplayFlags(true, true);
            markerView.setData(tempCount, records);
            setupChart();
            updateChartData();
            loadingPopup.dismiss();
            downloadIcon.setVisibility(View.GONE);
            fullScreenContainer.setVisibility(View.GONE);
        } else {
            // chartLayout becomes visible only here, on the first non-empty response.
            chartLayout.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            fullScreenContainer.setVisibility(View.VISIBLE);
        }

        // The raw values go to formatCents for the text; the scaleByHundred values feed only the
        // chart axes.
        maxTempText.setText(DecimalFormatUtil.INSTANCE.formatCents(humidity.tempMax));
        minTempText.setText(DecimalFormatUtil.INSTANCE.formatCents(humidity.tempMin));
        minHumidText.setText(DecimalFormatUtil.INSTANCE.formatCents(humidity.humidMin));
        maxHumidText.setText(DecimalFormatUtil.INSTANCE.formatCents(humidity.humidMax));

        maxTemp = (float) AppCommonUtils.scaleByHundred(humidity.tempMax);
        minTemp = (float) AppCommonUtils.scaleByHundred(humidity.tempMin);
        maxHumidity = (float) AppCommonUtils.scaleByHundred(humidity.humidMax);
        minHumidity = (float) AppCommonUtils.scaleByHundred(humidity.humidMin);

        if (CollectionUtils.isNotEmpty(humidity.tempHumidList)) {
            // The sensor count comes from the first record and is applied to every record in
            // fillChartLists.
            tempCount = humidity.tempHumidList.get(0).tempCount;
            humidityData = humidity;
            // Marks this response as the one whose worker result may be applied; a later bind or
            // reset replaces it.
            chartSource = humidity;
            legendLayout.setVisibility(View.VISIBLE);

            // Shows legend items 1 up to tempCount. Any other count leaves all four hidden.
            switch (tempCount) {
                case 1:
                    legendItem1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    legendItem1.setVisibility(View.VISIBLE);
                    legendItem2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    legendItem1.setVisibility(View.VISIBLE);
                    legendItem2.setVisibility(View.VISIBLE);
                    legendItem3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    legendItem1.setVisibility(View.VISIBLE);
                    legendItem2.setVisibility(View.VISIBLE);
                    legendItem3.setVisibility(View.VISIBLE);
                    legendItem4.setVisibility(View.VISIBLE);
                    break;
            }

            // Parsing runs off the main thread. The single worker runs tasks in submit order, and
            // the loading popup stays up until the hand-over calls refreshChart.
            chartExecutor.execute(() -> fillChartLists(humidity));
        } else {
            // Reached only for an empty list, so the chart is drawn again with the cleared state.
            markerView.setDisplayFlags(true, true);
            markerView.setData(tempCount, records);
            setupChart();
            updateChartData();
            loadingPopup.dismiss();
        }
    }

    /**
     * setupChart must run before updateChartData, because each data set takes the axis minimum
     * that setupChart just set.
     */
    private void refreshChart() {
        markerView.setDisplayFlags(true, true);
        markerView.setData(tempCount, records);
        setupChart();
        updateChartData();
        loadingPopup.dismiss();
    }

    /**
     * 处理接口返回结果，判断成功失败。
     */
    private void handleResult(Result result) {
        // On failure the message is shown and an empty response is bound, so the panel shows the
        // empty chart rather than data from the earlier filter.
        if (result.isOk()) {
            bindHumidityData((TemperatureAndHumidity) result.data);
        } else {
            loadingPopup.dismiss();
            result.showMsg();
            TemperatureAndHumidity emptyHumidity = new TemperatureAndHumidity();
            emptyHumidity.tempHumidList = new ArrayList<>();
            bindHumidityData(emptyHumidity);
        }
    }

    /**
     * 初始化点击和开关事件。
     */
    private void initListener() {
        menuButton.setOnClickListener(menuClick);
        fullScreenContainer.setOnClickListener(lineChartClick);
        helpLayout.setOnClickListener(v -> {
            showHelpPopup(helpAnchor);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer re-selects the label of the last confirmed range, hiding any
                // selection left unconfirmed.
                switch (appliedRange) {
                    case 0:
                        rangeLabels.setSelects(0);
                        break;
                    case 1:
                        rangeLabels.setSelects(1);
                        break;
                    case 2:
                        rangeLabels.setSelects(2);
                        break;
                }
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@NonNull View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }
        });

        // Reset sets the spinner to its first entry, selects label 2, and sets start to the start
        // of the 7-day range and end to now. Nothing is applied until confirm.
        resetButton.setOnClickListener(v -> {
            countSpinner.setSelection(0);
            pendingRange = 2;
            rangeLabels.setSelects(pendingRange);
            startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
            endDate = DateUtils.toLocalDisplay(DateUtils.nowMinute());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            // Confirm commits the staged strings: they go to the views and the range index, and
            // are parsed into the query bounds.
            startDateView.setText(startDate);
            endDateView.setText(endDate);
            appliedRange = pendingRange;
            startTime = DateUtils.parseMinuteMillis(startDate);
            endTime = DateUtils.parseMinuteMillis(endDate);
            KeyboardUtils.hideSoftInput(getActivity());
            drawerLayout.closeDrawer(GravityCompat.END);
            // requestStatistics reads the spinner first, so the pointCount tracked just below is
            // the interval of this request, unless the request returned early.
            requestStatistics();
            ClickTracker.instance.trackIntervalStat(
                    "statistics_temphumiditystat_filterquery_tap",
                    pointCount,
                    startTime,
                    endTime);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Labels are filled and selected after the drawer listener is attached; label 2 matches
        // the default appliedRange.
        setupLabels();
        startDateView.setOnClickListener(v -> {
            // Only position 1 opens a picker, as showStartPicker checks.
            showStartPicker(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        endDateView.setOnClickListener(v -> {
            showEndPicker(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        allModeLayout.setOnClickListener(v -> {
            switchToAllMode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tagModeLayout.setOnClickListener(v -> {
            switchToTagMode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping the tag name opens the picker only in tag mode.
        subTagNameView.setOnClickListener(this::showSubTagPicker);
        downloadIcon.setOnClickListener(this::onDownloadClick);
    }

    /**
     * 按当前筛选条件弹出温湿度统计导出弹窗。
     */
    @SensorsDataInstrumented
    private void onDownloadClick(View v) {
        // The popup's selection callback is the empty onPopupItemSelected.
        ExcelExportPopup popup = new ExcelExportPopup(requireActivity(), position -> onPopupItemSelected(position));
        String deviceId = carId;
        int deviceType = 0;
        // Chooses the id and type like requestStatistics, but a missing or parent tag falls back
        // to carId with type 0 instead of stopping.
        if (filterMode == 1 && selectedSubTag != null && !selectedSubTag.isParent) {
            deviceType = 1;
            deviceId = String.valueOf(selectedSubTag.labelId);
        }
        popup.setFileInfo(
                ApiService.queryTempAndHumidExportUrl,
                getString(R.string.stat_type_temperature) + "&" + DateUtils.formatMinuteStart(startTime) + "&" + DateUtils.formatMinuteEnd(endTime)
        );
        popup.setDeviceId(deviceId);
        popup.setTimeRange(DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)), DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)));
        popup.setDeviceType(deviceType);
        // Uses pointCount from the last request, not the spinner's current item.
        popup.setInterval(pointCount);
        popup.showAtBottom(requireActivity().getWindow().getDecorView());
        ClickTracker.instance.trackClick("statistics_temphumiditystat_downloadexcel_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onPopupItemSelected(int position) {
    }

    /**
     * 展示子标签筛选弹窗，未加载到数据时触发重新加载。
     */
    @SensorsDataInstrumented
    private void showSubTagPicker(View view) {
        // Outside tag mode the tap is tracked and nothing else happens.
        if (filterMode != 1) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // With no tags loaded the tap reloads without clearing; that load picks the first tag and
        // requests statistics.
        if (CollectionUtils.isEmpty(subTags)) {
            loadSubTags(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // A pick in the popup calls selectSubTag, which updates the selection flags and requests
        // statistics.
        SubTagsSelectPop subTagsSelectPop = new SubTagsSelectPop(requireContext(), subTags, this::selectSubTag);
        new XPopup.Builder(requireContext()).dismissOnBackPressed(true).dismissOnTouchOutside(true).isLightNavigationBar(true).asCustom(subTagsSelectPop).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置数量下拉框的选项与样式。
     */
    private void setupCountSpinner() {
        // The entries must parse as integers, because requestStatistics reads the selected one as
        // the interval.
        List<String> dataList = Arrays.asList(getResources().getStringArray(R.array.count_select));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_select_count, dataList) {
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Inflated views are reused; the closed spinner shows each number through the
                // temp_count format.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_select_count, parent, false);
                }
                String item = getItem(position);
                TextView tvContent = convertView.findViewById(R.id.tv_content);
                tvContent.setText(getString(R.string.temp_count, item));
                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_select_spinner_center, parent, false);
                }
                TextView tvContent = (TextView) convertView;
                String item = getItem(position);

                int count;
                // The open list marks the current selection with the highlight color and a rounded
                // blue background; other rows get the default color and no background.
                boolean checked = (position == countSpinner.getSelectedItemPosition());
                if (checked) {
                    count = 1;
                } else {
                    count = 0;
                }
                tvContent.setText(getString(R.string.temp_count, item));
                tvContent.setTextColor(ContextCompat.getColor(context, count != 0 ? R.color.bg_login_form : R.color.font_default));
                tvContent.setBackground(count != 0 ? ContextCompat.getDrawable(context, R.drawable.shapre_bg_blue_round) : null);
                return convertView;
            }
        };
        countSpinner.setAdapter(adapter);
        // Passing false selects the first entry without animation, making it the default interval.
        countSpinner.setSelection(0, false);
    }

    /**
     * 初始化默认时间范围（近 7 天到当前分钟）。
     */
    private void initDateRange() {
        // Default range: start of the day six days back, up to the current minute. The text and
        // the millisecond values come from the same helper calls.
        startDate = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        startDateView.setText(startDate);
        endDate = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        endDateView.setText(endDate);
        startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.parseMinuteMillis(DateUtils.formatMinute(new Date()));

        TimePickerHelper helper = TimePickerHelper.instance;
        // Both dialogs are created once and reused. Each passes its picked time to onStartTimeSet
        // or onEndTimeSet, which then reconcile it with the other bound.
        startPicker = helper.createDefaultDialog(
                getActivity().getResources(),
                R.string.drawer_start_date,
                (timePickerView, millseconds) -> onStartTimeSet(timePickerView, millseconds));
        endPicker = helper.createDefaultDialog(
                getActivity().getResources(),
                R.string.drawer_end_date,
                (timePickerView, millseconds) -> onEndTimeSet(timePickerView, millseconds));
    }

    /**
     * 初始化并绑定抽屉日期范围标签。
     */
    private void setupLabels() {
        // Sets the same irrevocable single mode the click listener applies, then selects label 2
        // to match the seven-day default.
        rangeLabels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        rangeLabels.setOnLabelClickListener(onLabelClickListener);
        rangeLabels.setLabels(labelNames);
        rangeLabels.setSelects(2);
    }

    /**
     * 初始化折线图样式和坐标配置。
     */
    private void setupChart() {
        // Only horizontal scaling is allowed, so the axis ranges set below stay fixed vertically.
        lineChart.setPinchZoom(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.getDescription().setEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.getLegend().setEnabled(false);
        // Scale factors of 1 leave the current zoom as it is; resetChart's fitScreen does the
        // actual reset.
        lineChart.zoom(1.0f, 1.0f, 0, 0);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setExtraLeftOffset(15f);
        lineChart.setExtraRightOffset(15f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.disableGridDashedLine();
        // With granularity 0.5 the formatter truncates values to indices, so 2.5 shows label 2 and
        // negative or out-of-range values show nothing.
        xAxis.setGranularity(0.5f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(5);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(7);
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                return (index >= 0 && index < dateLabels.length && !StringUtils.isEmpty(dateLabels[index]))
                        ? dateLabels[index] : "";
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        // The right axis is enabled again below to carry humidity.
        lineChart.getAxisRight().setEnabled(false);
        leftAxis.setZeroLineColor(Color.WHITE);
        leftAxis.setGranularity(10.0f);
        // Rounds outward to multiples of 50: maxTemp 37.5 gives a top of 50, and minTemp -3 gives
        // a bottom of -50.
        leftAxis.setAxisMaximum((float) (Math.ceil(maxTemp / 50.0) * 50.0));
        leftAxis.setAxisMinimum((float) (Math.floor(minTemp / 50.0) * 50.0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawGridLinesBehindData(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGranularity(5.0f);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setDrawAxisLine(false);
        // maxHumidity 62 gives an axis from 0 to 100; exactly 50 keeps it at 0 to 50.
        rightAxis.setAxisMaximum(maxHumidity > 50 ? 100f : 50f);
        rightAxis.setAxisMinimum(0f);
    }

    /**
     * 将返回数据转换为温度/湿度数据集。
     */
    private void updateChartData() {
        List<ILineDataSet> dataSets = new LinkedList<>();
        // Lists for sensors beyond tempCount are empty, and the switch below never uses them.
        List<MPListData> temperatures0 = AppCommonUtils.toMPListData(temperatureList);
        List<MPListData> temperatures1 = AppCommonUtils.toMPListData(temperature1List);
        List<MPListData> temperatures2 = AppCommonUtils.toMPListData(temperature2List);
        List<MPListData> temperatures3 = AppCommonUtils.toMPListData(temperature3List);
        List<MPListData> humidities = AppCommonUtils.toMPListData(humidityList);

        // With one sensor its single series gets the suffix 1. With more sensors the first series
        // has no suffix and the later ones get 1, 2 and 3.
        switch (tempCount) {
            case 1:
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures0,
                        StringUtils.getString(R.string.temp_temp).toString() + "1",
                        R.color.chart_temp,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                break;
            case 2:
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures0,
                        StringUtils.getString(R.string.temp_temp),
                        R.color.chart_temp,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures1,
                        StringUtils.getString(R.string.temp_temp) + "1",
                        R.color.chart_temp_1,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                break;
            case 3:
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures0,
                        StringUtils.getString(R.string.temp_temp),
                        R.color.chart_temp,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures1,
                        StringUtils.getString(R.string.temp_temp) + "1",
                        R.color.chart_temp_1,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures2,
                        StringUtils.getString(R.string.temp_temp) + "2",
                        R.color.chart_temp_2,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                break;
            case 4:
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures0,
                        StringUtils.getString(R.string.temp_temp),
                        R.color.chart_temp,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures1,
                        StringUtils.getString(R.string.temp_temp) + "1",
                        R.color.chart_temp_1,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures2,
                        StringUtils.getString(R.string.temp_temp) + "2",
                        R.color.chart_temp_2,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                dataSets.addAll(AppCommonUtils.buildLineDataSets(
                        temperatures3,
                        StringUtils.getString(R.string.temp_temp) + "3",
                        R.color.chart_temp_3,
                        lineChart.getAxisLeft().getAxisMinimum(),
                        YAxis.AxisDependency.LEFT
                ));
                break;
        }

        // Humidity is always added on the right axis, whatever the sensor count.
        dataSets.addAll(AppCommonUtils.buildLineDataSets(
                humidities,
                StringUtils.getString(R.string.humi),
                R.color.chart_humi,
                lineChart.getAxisRight().getAxisMinimum(),
                YAxis.AxisDependency.RIGHT
        ));

        // Whether this branch is taken depends on what buildLineDataSets returns for empty lists.
        if (!dataSets.isEmpty()) {
            LineData lineData = new LineData(dataSets);
            lineData.setValueTextSize(9f);
            lineData.setDrawValues(false);
            lineChart.setData(lineData);
            // The empty tip and the chart placeholder are toggled as a pair: data hides the tip
            // and shows the placeholder.
            emptyView.setVisibility(View.GONE);
            chartPlaceholder.setVisibility(View.VISIBLE);
        } else {
            lineChart.setData(null);
            emptyView.setVisibility(View.VISIBLE);
            chartPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * 从请求结果中提取温湿度列表。
     */
    private void fillChartLists(TemperatureAndHumidity humidity) {
        // Runs on a worker thread. It fills local records, dateLabels and series lists, which are
        // handed to the fields on the main thread before refreshChart reads them. The hand-over is
        // posted to mainHandler, so that onDestroy can drop a refresh that has not run yet.
        // Records for a child tag go through convertTempHumidList; parent tags and device mode
        // use the response list as is.
        ArrayList<TempHumiData> records;
        List<Integer> temperatureList = new ArrayList<>();
        List<Integer> temperature1List = new ArrayList<>();
        List<Integer> temperature2List = new ArrayList<>();
        List<Integer> temperature3List = new ArrayList<>();
        List<Integer> humidityList = new ArrayList<>();
        if (selectedSubTag != null && !selectedSubTag.isParent) {
            // Both branches cast to ArrayList, so fillTempGaps and the response list must return
            // ArrayList instances.
            records = (ArrayList<TempHumiData>) AppCommonUtils.fillTempGaps(humidity.tempHumidList);
        } else {
            records = (ArrayList<TempHumiData>) humidity.tempHumidList;
        }

        String[] dateLabels = new String[records.size()];

        for (int i = 0; i < records.size(); i++) {
            // pointDt is overwritten in place, from UTC to local display time. The records belong
            // to the response too, so a second pass over the same records would convert them
            // again.
            records.get(i).pointDt = DateUtils.toLocalDisplay(DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", records.get(i).pointDt));
            // Each local time is reparsed and formatted as month-day hour:minute for its axis
            // label.
            String label = DateUtils.toLocalDisplay(DateUtils.formatMillis("MM-dd HH:mm", DateUtils.parseMinuteMillis(records.get(i).pointDt)));
            dateLabels[i] = label;

            // tempCount was set on the main thread before the task was submitted, so the worker
            // sees that value.
            humidityList.add(records.get(i).humidity);
            switch (tempCount) {
                case 1:
                    temperatureList.add(records.get(i).temperature);
                    break;
                case 2:
                    temperatureList.add(records.get(i).temperature);
                    temperature1List.add(records.get(i).temperature1);
                    break;
                case 3:
                    temperatureList.add(records.get(i).temperature);
                    temperature1List.add(records.get(i).temperature1);
                    temperature2List.add(records.get(i).temperature2);
                    break;
                case 4:
                    temperatureList.add(records.get(i).temperature);
                    temperature1List.add(records.get(i).temperature1);
                    temperature2List.add(records.get(i).temperature2);
                    temperature3List.add(records.get(i).temperature3);
                    break;
            }
        }
        // Results replaced by a newer response or a reset are dropped on the main thread.
        mainHandler.post(() -> {
            if (humidity != chartSource) {
                loadingPopup.dismiss();
                return;
            }
            // The processed records are written back into the response, which is the same object
            // as humidityData, so the full-screen event carries local times and filled gaps.
            humidity.tempHumidList = records;
            this.records = records;
            this.dateLabels = dateLabels;
            this.temperatureList = temperatureList;
            this.temperature1List = temperature1List;
            this.temperature2List = temperature2List;
            this.temperature3List = temperature3List;
            this.humidityList = humidityList;
            // Runs only after every field has been assigned, so the marker, axes and data sets all
            // read the same response.
            refreshChart();
        });
    }

    /**
     * 显示帮助浮层。
     */
    private void showHelpPopup(View anchor) {
        // Built once: a 300dp-wide text view with 20dp padding and 4dp extra line spacing.
        if (helpPopup == null) {
            helpPopup = new QMUIPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            helpTextView = new TextView(context);
            helpTextView.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
            helpTextView.setLineSpacing(QMUIDisplayHelper.dp2px(context, 4), 1f);
            int p = QMUIDisplayHelper.dp2px(context, 20);
            helpTextView.setPadding(p, p, p, p);
            helpTextView.setTextColor(ContextCompat.getColor(context, R.color.font_default));
            helpTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            helpPopup.view(helpTextView);
        }
        // The text is set and the popup shown only while getDecorView returns null.
        if (helpPopup != null && helpPopup.getDecorView() != null) return;
        helpTextView.setText(getString(R.string.stat_temp_humi_help));
        helpPopup.animStyle(1);
        helpPopup.preferredDirection(2);
        helpPopup.show(anchor);
    }

    /**
     * 展示开始日期选择器。
     */
    private void showStartPicker(int position) {
        // Only position 1 is handled. The isAdded check keeps a second tap from adding the same
        // dialog fragment twice.
        if (position == 1) {
            if (!startPicker.isAdded()) {
                startPicker.show(getChildFragmentManager(), "start");
            }
        }
    }

    /**
     * 展示结束日期选择器。
     */
    private void showEndPicker(int position) {
        if (position == 1) {
            if (!endPicker.isAdded()) {
                endPicker.show(getChildFragmentManager(), "end");
            }
        }
    }

    /**
     * 选中子标签并刷新数据。
     */
    private void selectSubTag(SubTags subTags1) {
        // The selection is stored even if no tag matches. The name and label id change only on a
        // tagId match, and tags with a null tagId never match.
        selectedSubTag = subTags1;
        for (int i = 0; i < subTags.size(); i++) {
            if (subTags.get(i).tagId != null && subTags.get(i).tagId.equals(subTags1.tagId)) {
                subTagNameView.setText(subTags1.tagName);
                selectedLabelId = subTags1.labelId;
                subTags.get(i).isSelect = true;
            } else {
                subTags.get(i).isSelect = false;
            }
        }

        // Requests with the new tag; the request id and type follow its isParent flag.
        requestStatistics();
    }

    /**
     * 按当前筛选方式刷新数据。
     */
    private void loadData() {
        // No name view means initView has not run, so nothing can load yet.
        if (subTagNameView == null) {
            return;
        }
        if (filterMode == 0) {
            subTagNameView.setText(machineName);
            requestStatistics();
        } else {
            // Tag mode always reloads tags from scratch, selecting the first one again.
            loadSubTags(true);
        }
    }

}
