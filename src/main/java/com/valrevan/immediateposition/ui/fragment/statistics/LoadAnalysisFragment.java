/*
 * Shows a line chart of load and speed samples for one vehicle over a chosen time range and lets
 * the user change the range or open a full-screen view. When the view is created, views are bound,
 * a default range is set, the chart is configured, and the first request goes out. Each request
 * sends the range as UTC minute strings, and only the newest callback may touch the screen.
 * Changing the range through a picker, or receiving a statistics-page device event with a new car
 * id, clears or re-requests the data. The last list fetched is shared with the marker, and it is
 * sent to the full-screen activity as a sticky event.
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

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.me.HeavyDuty;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.event.DeviceDataUpdateEvent;
import com.valrevan.immediateposition.data.event.HeavyDutyEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.statistics.LoadAnalysisFullScreenActivity;
import com.valrevan.immediateposition.ui.widget.LoadAnalysisMarker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 载重分析
 */

public class LoadAnalysisFragment extends CustomBaseFragment {
    // Fixed '.' separator so the formatted value can be parsed back with Float.parseFloat
    private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Replaced by the "carId" argument in onCreate and by DeviceDataEvent. While it is empty,
     * refreshData sends no request.
     */
    private String carId = "";
    private String startTime = "";
    private String endTime = "";
    private FrameLayout chartContainer;
    private TextView startTimeView;
    private TextView endTimeView;
    private LineChart chart;
    private RelativeLayout emptyView;
    private ImageView chartIcon;

    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    private LoadAnalysisMarker marker;
    /**
     * One label per chart point, taken from that point's local time string. The X formatter
     * indexes it by the truncated x value.
     */
    private String[] axisLabels;
    /**
     * Holds the list from the latest rendered response. A chart click hands it to the full-screen
     * activity, and clearChart empties it.
     */
    private ArrayList<HeavyDuty> heavyDutyList = new ArrayList<>();
    /**
     * Rises by one per request. A callback whose captured id no longer matches has been replaced
     * by a newer request and returns at once.
     */
    private int heavyDutyRequestId = 0;
    /**
     * The range bounds in epoch millis, kept in step with the displayed strings and read by
     * requestHeavyDuty.
     */
    private long endMillis = 0;
    private long startMillis = 0;
    private Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building the marker and the full-screen Intent.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before onViewCreated
        // has bound any views.
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is missing, and the empty check in refreshData
            // treats null like an empty id.
            this.carId = bundle.getString("carId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_analysis, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataUpdateEvent event) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initTimeRange();
        initListener();
        setupChart();
        initData();
    }

    /**
     * A statistics-page event switches the fragment to another car. The old chart is cleared
     * before the new request, so the previous car's data is not shown while loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        if (event.getType() == MonitorEventType.STATISTIC_PAGER) {
            this.carId = event.getCarId();
            clearChart();
            refreshData();
        }
    }

    /**
     * Each view is null-checked because this can run from an event before the views are bound. The
     * list and labels are reset so a full-screen click or an X label can't show the old car's
     * data.
     */
    private void clearChart() {
        if (chart != null) {
            chart.setData(null);
            chart.invalidate();
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (chartIcon != null) {
            chartIcon.setVisibility(View.GONE);
        }
        heavyDutyList.clear();
        axisLabels = null;
    }

    /**
     * Both series share this style. Points and fill are not drawn, so the circle settings are kept
     * but not visible, and LINEAR mode means the cubic intensity has no effect on how the line is
     * drawn.
     */
    private LineDataSet createDataSet(ArrayList<Entry> values, String label, int color) {
        LineDataSet set = new LineDataSet(values, label);
        set.setCubicIntensity(0.2f);
        set.setDrawFilled(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setLineWidth(2f);
        set.setCircleRadius(5);
        set.setCircleColor(color);
        set.setHighLightColor(Color.parseColor("#999999"));
        set.setColor(color);
        set.setDrawHorizontalHighlightIndicator(false);
        // The fill level is resolved each time against the current left-axis minimum.
        set.setFillFormatter((iLineDataSet, lineDataProvider) -> getFillLevel(iLineDataSet, lineDataProvider));
        set.setMode(LineDataSet.Mode.LINEAR);
        return set;
    }

    private void showStartPicker() {
        // Skips show() while the dialog is already added, so a double tap doesn't show the same
        // DialogFragment twice.
        if (!startPicker.isAdded()) {
            startPicker.show(getChildFragmentManager(), "start");
        }
    }

    private void requestHeavyDuty() {
        CommonParams commonParams = new CommonParams();
        commonParams.setCarId(carId);
        // The bounds are widened to their minute start and end in local time, then converted to
        // UTC for the server. renderHeavyDuty converts the returned point times back to local
        // time.
        String start = DateUtils.formatMinuteStart(startMillis);
        String startStr = DateUtils.localToUtc(start);
        commonParams.setStartTime(startStr);
        String end = DateUtils.formatMinuteEnd(endMillis);
        String endStr = DateUtils.localToUtc(end);
        commonParams.setEndTime(endStr);
        // The id is captured per call, so a slow response for an older range or an older car can't
        // overwrite a newer one.
        final int requestId = ++heavyDutyRequestId;
        AddressResolver.getApiService().getHeavyDutyList(commonParams).enqueue(new Callback<UResponse<ArrayList<HeavyDuty>>>() {
            @Override
            public void onFailure(Call<UResponse<ArrayList<HeavyDuty>>> call, Throwable t) {
                // A stale failure also leaves the loading state alone, because the newer request
                // still owns it.
                if (requestId != heavyDutyRequestId) return;
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<ArrayList<HeavyDuty>>> call, Response<UResponse<ArrayList<HeavyDuty>>> response) {
                if (requestId != heavyDutyRequestId) return;
                // Loading is hidden for both success and error responses, before the body is
                // checked.
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    renderHeavyDuty(response.body().getData());
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }
        });
    }

    private void refreshData() {
        // With no car id, neither the loading indicator nor the request starts.
        if (StringUtils.isEmpty(carId)) return;
        showLoading();
        requestHeavyDuty();
    }

    private void setupChart() {
        chart.setNoDataText("");
        chartIcon.setVisibility(View.GONE);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setDragEnabled(true);

        chart.getLegend().setEnabled(false);
        // Horizontal zoom can't go below 1.5x. Vertical scaling is off above, so only the time
        // axis zooms.
        chart.setScaleMinima(1.5f, 1f);
        chart.setPinchZoom(true);
        // Starts zoomed 10x on X and anchored at the origin, so the earliest points are shown
        // first and the user drags right for later ones.
        chart.zoom(10, 1f, 0, 0);
        marker = new LoadAnalysisMarker(context, R.layout.view_load_analysis_marker);
        chart.setMarker(marker);

        XAxis xAxis = chart.getXAxis();
        xAxis.disableGridDashedLine();
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(4);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8);
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Entries use their list index as x, so a value of 2.7 shows axisLabels[2]. Values
                // outside the array and empty labels give an empty string.
                int index = (int) value; // 获取浮点型的int值
                if (index < 0 || index >= axisLabels.length) return "";
                String label = axisLabels[index];
                if (!StringUtils.isEmpty(label)) {
                    return axisLabels[index];
                }
                return "";
            }
        });
        // Only the left axis is used. Its maximum is set per response in renderHeavyDuty.
        YAxis yAxis = chart.getAxisLeft();
        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setEnabled(false);
        yAxis.disableAxisLineDashedLine();
        yAxis.setZeroLineColor(Color.WHITE);
        yAxis.setGranularity(1f);
        yAxis.setLabelCount(5);
        yAxis.setAxisLineColor(Color.TRANSPARENT);
    }

    private void initTimeRange() {
        // The start and end strings and the millis below come from the same DateUtils values.
        // Because the millis are parsed from minute-formatted text, the seconds of now are
        // dropped.
        this.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        startTimeView.setText(startTime);

        this.endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(new Date()));
        endTimeView.setText(endTime);

        // The pickers report back through onStartPicked and onEndPicked, which go to
        // applyTimeRange with type 1 and type 2.
        startMillis = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endMillis = DateUtils.parseMinuteMillis(DateUtils.formatMinute(new Date()));

        startPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(R.string.text_start_time, (chooseDatetime, millis) -> {
            onStartPicked(chooseDatetime, millis);
        });
        endPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(R.string.text_end_time, (chooseDatetime, millis) -> {
            onEndPicked(chooseDatetime, millis);
        });
    }

    /**
     * Returns the left-axis minimum, so a fill, if enabled, would reach down to the bottom of the
     * axis rather than to zero.
     */
    private float getFillLevel(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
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

    /**
     * The new bound is stored first. applyTimeRange then re-reads the other bound from its
     * TextView and may replace both.
     */
    private void onStartPicked(TimePickerDialog timePickerDialog, long millisSeconds) {
        startMillis = millisSeconds;
        applyTimeRange(new Date(millisSeconds), 1);
    }

    private void onEndPicked(TimePickerDialog timePickerDialog, long millisSeconds) {
        endMillis = millisSeconds;
        applyTimeRange(new Date(millisSeconds), 2);
    }

    private void renderHeavyDuty(List<HeavyDuty> list) {
        // The same list object is also handed to the marker. Its pointDt strings are rewritten in
        // place below, so both the marker and the full-screen view see local times.
        heavyDutyList = (ArrayList<HeavyDuty>) list;
        if (CollectionUtils.isNotEmpty(list)) {
            axisLabels = new String[list.size()];
            marker.setHistoryList((ArrayList<HeavyDuty>) list);

            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();

            // Starts at the first raw value. The loop then raises it to the largest rounded value,
            // and that peak sets the axis scale.
            double maxVol = list.get(0).heavyDuty;
            for (int i = 0; i < list.size(); i++) {
                HeavyDuty heavyDuty = list.get(i);
                // Converts each UTC point time to local "yyyy-MM-dd HH:mm:ss" in place, and that
                // string becomes the axis label.
                heavyDuty.pointDt = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", heavyDuty.pointDt);
                axisLabels[i] = heavyDuty.pointDt;

                // A zero value stays 0f. Anything else is rounded to one decimal by the US-format
                // pattern, for example 12.345 gives "12.3" and then 12.3f.
                float voltage = 0f;
                if (heavyDuty.heavyDuty != 0.0) {
                    voltage = Float.parseFloat(ONE_DECIMAL_FORMAT.format(heavyDuty.heavyDuty));
                }

                if (maxVol < voltage) {
                    maxVol = voltage;
                }
                values1.add(new Entry(i, voltage));
                values2.add(new Entry(i, Float.parseFloat(heavyDuty.speed)));
            }
            AxisBase axisLeft = chart.getAxisLeft();
            // Scales the axis to 5 for peaks up to 5 and to 10 for peaks up to 10. Larger peaks go
            // to the next multiple of ten above, so 23.4 gives (2+1)*10 = 30 and exactly 30 gives
            // 40.
            if (maxVol <= 5) {
                axisLeft.setAxisMaximum(5f);
            } else if (maxVol > 5 && maxVol <= 10) {
                axisLeft.setAxisMaximum(10f);
            } else {
                int tmp = (int) maxVol;
                int high = (tmp / 10 + 1) * 10;
                axisLeft.setAxisMaximum(high);
            }

            List<ILineDataSet> sets = new LinkedList<>();
            LineDataSet set1 = createDataSet(values1, "voltage", ColorUtils.getColor(R.color.color_19B5CD));
            sets.add(set1);

            LineDataSet set2 = createDataSet(values2, "speed", ColorUtils.getColor(R.color.color_4AC2DF));
            sets.add(set2);

            LineData data = new LineData(sets);
            data.setValueTextSize(9f);
            data.setDrawValues(false);
            chart.setData(data);
            emptyView.setVisibility(View.GONE);
            chartIcon.setVisibility(View.VISIBLE);
            chart.invalidate();
        } else {
            chart.setData(null);
            chart.invalidate();
            emptyView.setVisibility(View.VISIBLE);
            chartIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fragment with its arguments bundle. onCreate reads the car id back from "carId".
     */
    public static LoadAnalysisFragment newInstance(String carId, String carname) {
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("machineName", carname);
        LoadAnalysisFragment loadAnalysisFragment = new LoadAnalysisFragment();
        loadAnalysisFragment.setArguments(bundle);
        return loadAnalysisFragment;
    }

    /**
     * Type 1 means the start was picked and type 2 the end. The other bound is re-parsed from its
     * displayed text, and TimePickerHelper.buildHourMinuteRange returns the adjusted pair of
     * display strings.
     */
    private void applyTimeRange(Date date, int type) {
        Pair<String, String> range = null;
        if (type == 1) {
            endMillis = DateUtils.parseMinuteMillis(endTimeView.getText().toString());
            range = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, endMillis, true);
        } else {
            startMillis = DateUtils.parseMinuteMillis(startTimeView.getText().toString());
            range = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, startMillis, false);
        }
        // A null range leaves the fields, views and data as they were, so no request is made.
        if (range != null) {
            this.startTime = range.getFirst();
            this.endTime = range.getSecond();
            startTimeView.setText(range.getFirst());
            endTimeView.setText(range.getSecond());
            // Re-parsing the displayed strings keeps the millis at the same minute precision that
            // the user sees.
            startMillis = DateUtils.parseMinuteMillis(startTime);
            endMillis = DateUtils.parseMinuteMillis(endTime);
            refreshData();
            ClickTracker.instance.trackLoadAnalysisDate(endMillis, startMillis);
        }
    }

    private void initData() {
        refreshData();
    }

    private void initListener() {
        chartContainer.setOnClickListener(v -> {
            startActivity(new Intent(context, LoadAnalysisFullScreenActivity.class));
            // The event is sticky, so the activity receives it when it subscribes, even though it
            // is posted after startActivity.
            EventBus.getDefault().postSticky(new HeavyDutyEvent(heavyDutyList));
            ClickTracker.instance.trackClick("statistics_loadanalysis_zoominchart_tap");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        startTimeView.setOnClickListener(view -> onStartTimeClick(view));
        endTimeView.setOnClickListener(view -> onEndTimeClick(view));
    }

    private void initView(View view) {
        chartContainer = view.findViewById(R.id.fl_chart);
        startTimeView = view.findViewById(R.id.tv_start_time_content);
        endTimeView = view.findViewById(R.id.tv_end_time_content);
        chart = view.findViewById(R.id.line_chart);
        emptyView = view.findViewById(R.id.empty_view);
        chartIcon = view.findViewById(R.id.iv_chart_icon);
        TextView startTimeTitle = view.findViewById(R.id.tv_start_time_title);
        TextView endTimeTitle = view.findViewById(R.id.tv_end_time_title);

        // The title strings carry a colon that these labels don't show, so every ":" is stripped.
        startTimeTitle.setText(getString(R.string.start_time).replace(":", ""));
        endTimeTitle.setText(getString(R.string.end_time).replace(":", ""));
    }

    private void showEndPicker() {
        // Same guard as showStartPicker, under its own fragment tag "end".
        if (!endPicker.isAdded()) {
            endPicker.show(getChildFragmentManager(), "end");
        }
    }
}
