/*
 * Shows one tag's temperature history over a chosen time range and lets the user upload it as
 * supplementary data. onCreate reads the tag id, label id and start and end times from the intent,
 * initView fills the header from the shared device list and prepares the chart, and loadPointData
 * queries the tag's history. Each returned point becomes two parallel entries: a chart point in
 * pointList and an upload point in requestPointList, with the raw temperature kept in
 * temperatureValues for the axis limits. After drawing, the upload request is built from
 * requestPointList, and the confirm button sends it to the server.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.velviria.mcblelibrary.callback.HistoryCallback;
import com.velviria.mcblelibrary.data.BleTag;
import com.velviria.mcblelibrary.data.TagHistory;
import com.velviria.mcblelibrary.data.TemperaturePoint;
import com.velviria.mcblelibrary.query.TagHistoryQuery;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.sub.PointListData;
import com.valrevan.immediateposition.data.entity.sub.RequestPointListData;
import com.valrevan.immediateposition.data.entity.sub.RequestSuppleData;
import com.valrevan.immediateposition.databinding.ActivitySuppleDataInfoBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.CustomMarkerView;
import com.valrevan.immediateposition.ui.widget.chart.CustomXAxisRenderer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuppleDataInfoActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySuppleDataInfoBinding binding = null;
    private String pendingSubIdText = "";
    private String tagId = "";
    /**
     * The live tag from AddressResolver.bleDeviceList with the same id; it stays null when the tag
     * is not in that list, and the current temperature row is then left unset.
     */
    private BleTag matchedTag = null;
    private long labelId = 0;
    private long startTime = 0;
    private long endTime = 0;

    private LineChartHelper temperatureChart = null;
    /**
     * pointList, requestPointList and temperatureValues are filled together, so index i refers to
     * the same history point in all three; the chart's x values and the marker rely on pointList's
     * order.
     */
    private List<PointListData> pointList = new ArrayList<>();
    private List<RequestPointListData> requestPointList = new ArrayList<>();
    /**
     * Built only after a load that returned at least one point; while it is null, the confirm
     * button shows a toast instead of uploading.
     */
    private RequestSuppleData suppleDataRequest = null;
    /**
     * Starting values only: loadPointData replaces both with the real max and min before a chart
     * is drawn with them, and renderChart returns early without reading them when there are no
     * points.
     */
    private double maxTemperature = 127.0;
    private double minTemperature = -123.0;
    private List<Double> temperatureValues = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivitySuppleDataInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tagId = getIntent().getStringExtra("tagId");
        // Missing number extras read as 0 and a missing tagId as null; a null or empty tagId
        // closes the screen in loadPointData.
        labelId = getIntent().getLongExtra("labelId", 0);
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        initView();
        loadPointData();
    }

    private void initView() {
        for (BleTag tag : AddressResolver.bleDeviceList) {
            if (tag == null) {
                continue;
            }
            if (tagId != null && tagId.equals(tag.getTagId())) {
                matchedTag = tag;
                break;
            }
        }
        binding.titleView.setTitle(R.string.ble_sub_history_data);
        binding.tvSubIdContent.setText(tagId);
        if (matchedTag != null) {
            binding.tvTemperatureContent.setText(matchedTag.getTemperature() + "℃");
        }
        // Both ends are epoch milliseconds, formatted with the full date-time pattern, passed
        // through DateUtils.toLocalDisplay and joined with a tilde.
        String time = DateUtils.toLocalDisplay(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", startTime)) + "~" + DateUtils.toLocalDisplay(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", endTime));
        binding.tvTime.setText(time);
        temperatureChart = new LineChartHelper(this, binding.lcTemperatureStatistics);
        binding.llTempZero.setVisibility(View.VISIBLE);
        binding.tvConfirm.setOnClickListener(this);
        binding.tvUpdateTime.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // tvConfirm uploads and the tv_update_time view closes the screen; the analytics call
        // after the switch runs for every click.
        switch (view.getId()) {
            case R.id.tvConfirm:
                submitSupplement();
                break;
            case R.id.tv_update_time:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitSupplement() {
        // Nothing is sent until a load has built the request and produced at least one upload
        // point.
        if (suppleDataRequest == null || CollectionUtils.isEmpty(requestPointList)) {
            ToastUtils.showShort(R.string.sub_tag_pillar_default);
            return;
        }
        showLoadingDialog();
        // The request is sent asynchronously; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the dialog and the toasts are touched directly.
        AddressResolver.getApiService().addTagData(suppleDataRequest).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                dismissLoadingDialog();
                // A response that arrives but fails AppCommonUtils.isSuccessResponse shows the
                // server's error through showErrorToast; onFailure covers network and parsing
                // failures.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.supple_data_success);
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingDialog();
                ToastUtils.showShort(R.string.data_error);
            }
        });
    }

    private void renderChart() {
        // With no points, placeholder text is shown instead of an empty axis.
        if (CollectionUtils.isEmpty(pointList)) {
            temperatureChart.showEmpty(getString(R.string.sub_tag_pillar_default));
            return;
        }
        ArrayList<Entry> ecgDataPointList = new ArrayList<>();
        // The x value is the point's index, not its time, so points are evenly spaced whatever the
        // gaps between readings.
        for (int i = 0; i < pointList.size(); i++) {
            PointListData pointData = pointList.get(i);
            Entry entry = new Entry(i, (float) pointData.getTemperature());
            ecgDataPointList.add(entry);
        }
        temperatureChart.setLineData(ecgDataPointList, R.drawable.shape_line_gradient_red_alpha, false, false, 0, LineDataSet.Mode.LINEAR);
        temperatureChart.setXAxisFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x value back to its point's time: x = 2.0 formats the milliseconds of
                // pointList.get(2) as MM-dd HH:mm. The cast truncates, so this expects the chart
                // to ask for labels only at indices inside the list.
                return DateUtils.toLocalDisplay(DateUtils.formatMillis("MM-dd HH:mm", pointList.get((int) value).getPointLong()));
            }
        });
        temperatureChart.enableXGridDashedLine(10f, 10f, 0);
        temperatureChart.enableYGridDashedLine(10f, 10f, 0);
        temperatureChart.setTouchEnabled(true);
        // The cast truncates toward zero and then adds two degrees of headroom: a max of 36.7
        // gives 36 + 2 = 38, and a max of -3.5 gives -3 + 2 = -1.
        int upMax = (int) maxTemperature + 2;
        temperatureChart.setYAxisMaximum(upMax);
        // Math.floor rounds down before the cast, so the lowest point stays at or above the axis
        // minimum: 22.4 gives 22 and -3.2 gives -4.
        temperatureChart.setYAxisMinimum((int) Math.floor(minTemperature));
        LineChart lineChart = temperatureChart.getChart();
        lineChart.getXAxis().setTextSize(8);
        lineChart.getXAxis().setLabelCount(5);
        lineChart.setExtraBottomOffset(16);
        lineChart.setXAxisRenderer(new CustomXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        CustomMarkerView markerView = new CustomMarkerView(this, R.layout.temperature_marker_view);
        markerView.setChartView(lineChart);
        // The marker gets the same list that the chart's x indices point into.
        markerView.setTemperatureBeans(pointList);
        temperatureChart.setMarkerView(markerView);
    }

    private void loadPointData() {
        // Without a tag id there is nothing to query, so an error is shown and the screen closes
        // before any dialog opens.
        if (tagId == null || tagId.isEmpty()) {
            ToastUtils.showShort(R.string.data_error);
            finish();
            return;
        }
        showLoadingDialog();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(tagId);
        // Only this one tag id is queried, so the first element of the result holds that tag's
        // history.
        TagHistoryQuery.queryHistory(ids, startTime, endTime, new HistoryCallback() {
            @Override
            public void onResult(@NonNull List<TagHistory> list, @NonNull List<String> s) {
                // Only a non-null result is handled. An empty result shows the empty chart.
                if (list != null) {
                    // runOnUiThread moves the list updates and chart drawing onto the main thread,
                    // whichever thread delivers the result; the lists are cleared first, so a
                    // repeated result replaces the old points instead of appending to them.
                    runOnUiThread(() -> {
                        pointList.clear();
                        requestPointList.clear();
                        temperatureValues.clear();
                        dismissLoadingDialog();
                        if (CollectionUtils.isNotEmpty(list)) {
                            List<TemperaturePoint> hList = list.get(0).getPoints();
                            if (CollectionUtils.isEmpty(hList)) {
                                renderChart();
                                return;
                            }
                            for (int i = 0; i < hList.size(); i++) {
                                TemperaturePoint pointBean = hList.get(i);
                                // Appending three zeros multiplies the seconds by 1000, e.g. 12
                                // becomes 12000 milliseconds; the text must be a plain whole
                                // number, or parseLong throws.
                                long timeL = Long.parseLong(pointBean.getTime() + "000");
                                PointListData pointData = new PointListData(
                                        pointBean.getTemperature(),
                                        timeL
                                );
                                // The upload stores temperature in hundredths as an int, e.g. 25.5
                                // becomes 2550 with any remainder dropped by the cast. It stores
                                // the time as the millisecond value, formatted and passed through
                                // DateUtils.localToUtc.
                                RequestPointListData requestPointData = new RequestPointListData(
                                        tagId,
                                        (int) (pointBean.getTemperature() * 100),
                                        DateUtils.localToUtc(DateUtils.formatDateTimeFromMillis(timeL))
                                );
                                temperatureValues.add(pointBean.getTemperature());
                                pointList.add(pointData);
                                requestPointList.add(requestPointData);
                            }
                        }
                        // Reached when the history had no points: the chart shows the placeholder
                        // and suppleDataRequest keeps its earlier value.
                        if (CollectionUtils.isEmpty(temperatureValues)) {
                            renderChart();
                            return;
                        }
                        // Collections.max and min throw on an empty list, which the check above
                        // rules out.
                        maxTemperature = Collections.max(temperatureValues);
                        minTemperature = Collections.min(temperatureValues);
                        renderChart();
                        // Built only after the lists are complete, from the intent's label id and
                        // the same requestPointList object.
                        suppleDataRequest = new RequestSuppleData(labelId, tagId, requestPointList);
                    });
                }
            }
        });

    }


}
