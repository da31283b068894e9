/*
 * Charts one vehicle's voltage and ACC state over a chosen time range. The request runs when the
 * fragment becomes visible or when a statistics-pager DeviceDataEvent names a new car: requestData
 * asks ApiViewModel for history points between startTime and endTime in UTC, and the observed
 * result flows through handleResult into renderChart. renderChart rewrites each point's time to
 * local, fills timeLabels and the marker, and builds two line data sets. The start and end pickers
 * feed updateDateRange, which settles both ends of the range and then requests again. The zoom
 * button hands historyList to the full-screen activity through a sticky EventBus post.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.ParamTextUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.event.HistoryListEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageAnalysisFullScreenActivity;
import com.valrevan.immediateposition.ui.widget.VoltageAnalysisMarker;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoltageAnalysisFragment extends CustomBaseFragment {
    private LineChart chart;
    private ApiViewModel viewModel;
    private ImageView chartHint;
    private TimePickerDialog startPicker, endPicker;
    private FrameLayout zoomLayout;
    private RelativeLayout emptyView;
    private VoltageAnalysisMarker marker;
    /**
     * One local time string per plotted point, indexed by the entry's x value; rebuilt on each
     * non-empty render and set to null by resetChart.
     */
    private String[] timeLabels;
    private TextView startDateView, endDateView;
    private Context context;
    /**
     * requestData sends nothing while this is empty; it comes from the arguments and is replaced
     * when a statistics-pager event names another car.
     */
    private String carId = "";
    private ArrayList<History> historyList = new ArrayList<>();
    private String startDateText = "";
    private String endDateText = "";
    /**
     * Query bounds in milliseconds, kept in step with the date texts by initDateRange and
     * updateDateRange.
     */
    private long endTime = 0;
    private long startTime = 0;

    /**
     * Only "carId" is read back, in onCreate; the fragment needs no other setup before it is
     * added.
     */
    public static VoltageAnalysisFragment newInstance(String carId, String machineName) {
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("machineName", machineName);
        VoltageAnalysisFragment fragment = new VoltageAnalysisFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData() {
    }

    private void initListener() {
        // The activity is started before the post, but because the event is sticky EventBus keeps
        // it, so the activity still receives the current list when it subscribes later.
        zoomLayout.setOnClickListener(v -> {
            startActivity(new Intent(context, VoltageAnalysisFullScreenActivity.class));
            EventBus.getDefault().postSticky(new HistoryListEvent(historyList));
            ClickTracker.instance.trackClick("statistics_voltageanalysis_zoominchart_tap");
        });

        startDateView.setOnClickListener(v -> showStartPicker(1));
        endDateView.setOnClickListener(v -> showEndPicker(1));
    }

    private void initView(View rootView) {
        zoomLayout = rootView.findViewById(R.id.zoom_layout);
        startDateView = rootView.findViewById(R.id.tv_start_date);
        endDateView = rootView.findViewById(R.id.tv_end_date);
        chart = rootView.findViewById(R.id.voltage_chart);
        emptyView = rootView.findViewById(R.id.empty_view);
        chartHint = rootView.findViewById(R.id.chart_hint);
    }

    private void showEndPicker(int type) {
        // The isAdded check stops a second show of the same dialog fragment on repeated taps,
        // which the fragment manager would reject.
        if (type == 1 && !endPicker.isAdded()) {
            endPicker.show(getChildFragmentManager(), "end");
        }
    }

    private void showStartPicker(int type) {
        if (type == 1 && !startPicker.isAdded()) {
            startPicker.show(getChildFragmentManager(), "start");
        }
    }

    /**
     * Clears the previous car's curve and points so nothing stale shows while the next request
     * loads; the views are null-checked because the event that calls this can arrive when no view
     * exists.
     */
    private void resetChart() {
        if (null != chart) {
            chart.setData(null);
            chart.invalidate();
        }
        if (null != emptyView) emptyView.setVisibility(View.VISIBLE);
        if (null != chartHint) chartHint.setVisibility(View.GONE);
        historyList.clear();
        timeLabels = null;
    }

    /**
     * 初始化图表
     */
    private void setupChart() {
        // An empty no-data text leaves emptyView as the only thing shown when the chart has no
        // data.
        chart.setNoDataText("");
        chartHint.setVisibility(View.GONE);

        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setDragEnabled(true);
        chart.getLegend().setEnabled(false);
        // enable touch gestures
        chart.setPinchZoom(true);
        marker = new VoltageAnalysisMarker(context, R.layout.statistics_voltage_marker_view);
        marker.setChartView(chart);
        chart.setMarker(marker);

        XAxis xAxis = chart.getXAxis();
        xAxis.disableGridDashedLine();
        // X values are point indexes (0, 1, 2 …), so a granularity of 1 and a minimum of 0 keep
        // labels on whole indexes.
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(4);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);

        xAxis.setGridColor(Color.TRANSPARENT);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float is truncated to an index, e.g. 3.7 becomes 3 and shows timeLabels[3];
                // indexes outside the array, or empty labels, draw as blank.
                int index = (int) value;
                return index < 0 || index >= timeLabels.length || StringUtils.isEmpty(timeLabels[index]) ?
                        "" : timeLabels[index];
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
        leftAxis.disableAxisLineDashedLine();
        leftAxis.setZeroLineColor(Color.WHITE);

        // renderChart overrides this granularity with max / 4 once data arrives.
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount(5);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
    }

    private void observeData() {
        // Using the view lifecycle owner drops the observer when the view is destroyed, so results
        // never reach detached chart views.
        viewModel.histories.observe(getViewLifecycleOwner(), this::handleResult);
    }

    private void initDateRange() {
        // The text and the millis are both derived from the same DateUtils strings, so the
        // displayed range and the query range agree at minute precision.
        startDateText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        startDateView.setText(startDateText);
        endDateText = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        endDateView.setText(endDateText);

        startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.parseMinuteMillis(DateUtils.formatMinute(new Date()));

        // 时间选择器
        TimePickerHelper helper = TimePickerHelper.instance;
        // The pickers exist only after this runs, which is why onViewCreated calls it before
        // initListener wires the date views to them.
        startPicker = helper.createDefaultDialog(getActivity().getResources(),
                R.string.select_begin_date, (timePickerView, millSeconds) -> onStartPicked(timePickerView, millSeconds));

        endPicker = helper.createDefaultDialog(getActivity().getResources(),
                R.string.end_date, (timePickerView, millSeconds) -> onEndPicked(timePickerView, millSeconds));
    }

    private void onStartPicked(TimePickerDialog timePickerView, long millSeconds) {
        // The picked value is stored at once, but updateDateRange may replace it after rebuilding
        // the range.
        startTime = millSeconds;
        updateDateRange(new Date(millSeconds), 1);
    }

    private void onEndPicked(TimePickerDialog timePickerView, long millSeconds) {
        endTime = millSeconds;
        updateDateRange(new Date(millSeconds), 2);
    }

    /**
     * type 1 means the start was picked, anything else the end. The other end is reread from its
     * text view, because that text is what the user sees. buildHourMinuteRange then returns both
     * display strings, and its boolean tells it whether the given date is the start.
     */
    private void updateDateRange(Date date, int type) {
        kotlin.Pair<String, String> pair;
        // 选开始日期
        if (type == 1) {
            // 先从另一端的文本更新结束日期值
            endTime = DateUtils.parseMinuteMillis(endDateView.getText().toString());
            pair = TimePickerHelper.instance.buildHourMinuteRange(date, endTime, true);
        }
        // 选结束日期
        else {
            // 先从另一端的文本更新开始日期值
            startTime = DateUtils.parseMinuteMillis(startDateView.getText().toString());
            pair = TimePickerHelper.instance.buildHourMinuteRange(date, startTime, false);
        }
        // With a null pair the texts stay as they were and no request is made; otherwise both
        // millis are parsed back from the new texts so they match what is displayed.
        if (pair != null) {
            startDateText = pair.getFirst();
            endDateText = pair.getSecond();
            startDateView.setText(pair.getFirst());
            endDateView.setText(pair.getSecond());
            startTime = DateUtils.parseMinuteMillis(startDateText);
            endTime = DateUtils.parseMinuteMillis(endDateText);
            requestData();

            ClickTracker.instance.trackDetailTimeRange("statistics_voltageanalysis_selectdate_tap", startTime, endTime);
        }
    }

    private void requestData() {
        // Before onCreate reads the arguments carId is still empty, so an early visibility call
        // sends nothing.
        if (StringUtils.isEmpty(carId)) return;
        showLoading();
        // The minute-start and minute-end strings widen the range to the whole first and last
        // minute before conversion to UTC; the reply comes back through the histories observer.
        viewModel.loadHistoryPoints(carId,
                DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)),
                DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)));
    }

    private void handleResult(Result result) {
        hideLoading();
        // On failure the message is shown and an empty list is rendered, which clears the old
        // curve and shows emptyView.
        if (result.isOk()) renderChart((List) result.data);
        else {
            result.showMsg();
            renderChart(new ArrayList<>());
        }
    }

    /**
     * 根据数据重置图表范围
     */
    public void renderChart(List<History> list) {
        hideLoading();
        // This is an identity check, true only when the caller passes the very list already held,
        // whose pointDt values a previous render made local.
        boolean converted = list == historyList;
        historyList = (ArrayList<History>) list;

        if (CollectionUtils.isNotEmpty(list)) {
            timeLabels = new String[list.size()];
            // The marker gets the same list, so a highlighted x index maps straight to its
            // History.
            marker.setHistoryList((ArrayList<History>) list);
        } else {
            chart.setData(null);
            chart.invalidate();
            emptyView.setVisibility(View.VISIBLE);
            chartHint.setVisibility(View.GONE);
            return;
        }
        ArrayList<Entry> values0 = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();

        // max starts from the first point's "v" value; if that does not parse it starts at 0, and
        // the loop below raises it to the largest voltage.
        String voltage = ParamTextUtils.getParam(list.get(0).exData, "v");
        voltage = TextHelper.formatThousandth(voltage);
        float max;
        try {
            max = Float.parseFloat(voltage);
        } catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
            max = 0f;
        }
        for (int j = 0; j < list.size(); j++) {
            History history = list.get(j);
            String date = converted ? history.pointDt
                    : DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", history.pointDt);
            // pointDt is overwritten in place with the local-time string. The marker and the
            // full-screen view therefore see local times, and passing the same list here a second
            // time reuses the times already converted.
            history.pointDt = date;
            timeLabels[j] = date;
            voltage = ParamTextUtils.getParam(history.exData, "v");
            // A missing or empty voltage is plotted as 0 rather than skipped, so every point keeps
            // its own x index.
            if (null == voltage || StringUtils.isEmpty(voltage)) voltage = "0";
            else voltage = TextHelper.formatThousandth(voltage);
            float y = AppCommonUtils.parseFloatOrDefault(voltage, 0f);
            if (max < y) max = y;
            // ACC is drawn as a 0/1 step on the same axis: status "5" gives 1, any other status
            // gives 0.
            float acc = "5".equals(history.status) ? 1f : 0f;
            values0.add(new Entry(j, y));
            values1.add(new Entry(j, acc));
        }

        YAxis leftAxis = chart.getAxisLeft();
        // With every voltage at 0 the axis tops out at 5, so the flat lines stay visible.
        if (max == 0) leftAxis.setAxisMaximum(5);
        else leftAxis.setAxisMaximum(max);
        // For example, a max of 12.8 gives a step of 3.2, so with five labels the axis reads 0,
        // 3.2, 6.4, 9.6, 12.8.
        leftAxis.setGranularity(max / 4F);
        leftAxis.setAxisMinimum(0F);

        // Index 0 is the voltage set and index 1 the ACC set; both share the x indexes built
        // above.
        List<ILineDataSet> dataSets = new LinkedList<>();
        dataSets.add(createDataSet(values0, "voltage", ColorUtils.getColor(R.color.voltage_line_color)));
        dataSets.add(createDataSet(values1, "acc", ColorUtils.getColor(R.color.phone_driving_line_color)));
        LineData data = new LineData(dataSets);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        chart.setData(data);
        emptyView.setVisibility(View.GONE);
        chartHint.setVisibility(View.VISIBLE);
        chart.invalidate();
    }

    private LineDataSet createDataSet(ArrayList<Entry> values, String label, int color) {
        LineDataSet set0 = new LineDataSet(values, label);
        set0.setCubicIntensity(0.2f);
        set0.setDrawFilled(false);//填充
        set0.setDrawCircles(false);
        set0.setDrawCircleHole(false);
        set0.setLineWidth(2f);
        set0.setCircleRadius(5f);
        set0.setCircleColor(color);//原点颜色
        set0.setHighLightColor(Color.parseColor("#999999"));//选中十字准星
        set0.setColor(color); //线颜色
        set0.setDrawHorizontalHighlightIndicator(false);
        // The fill baseline is the left axis minimum, which renderChart sets to 0.
        set0.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return chart.getAxisLeft().getAxisMinimum();
            }
        });
        set0.setMode(LineDataSet.Mode.LINEAR);
        return set0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This Context is kept for building the zoom Intent and the marker view.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration spans onCreate to onDestroy rather than the view lifetime, so
        // car-change events are also received while no view exists.
        EventBusHelper.register(this);

        Bundle arguments = getArguments();
        if (null != arguments) {
            carId = arguments.getString("carId");
        }
        // The view model is created here, before any view exists, so observeData and requestData
        // can use it.
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voltage_analysis, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views first, then the observer before any request, then the pickers
        // and times that the listeners open. setupChart must run before any result arrives,
        // because renderChart uses the marker it creates.
        initView(view);
        observeData();
        initDateRange();
        initListener();
        setupChart();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the current range is requested again, so switching
        // back to this tab refreshes the data.
        if (isVisibleToUser) requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        // Only statistics-pager events switch the car; other types are ignored.
        if (event.getType() == MonitorEventType.STATISTIC_PAGER) {
            carId = event.getCarId();
            resetChart();
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(com.valrevan.immediateposition.data.event.DeviceDataEvent event) {

    }
}
