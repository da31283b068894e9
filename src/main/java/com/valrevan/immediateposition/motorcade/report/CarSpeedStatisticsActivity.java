/*
 * Shows how a car's driven distance in a chosen time range splits across four speed categories, as
 * text totals and a pie chart. On creation the activity reads the car id and title from the intent
 * and opens a time-range dialog. Confirming the dialog stores the start and end times and posts a
 * statistics request; dismissing it before any range is set closes the activity. A successful
 * non-empty reply goes first to updateSummary, which sums each category and sets totalMileage and
 * the total text. It then goes to updatePieChart, which needs both of those to compute percentages
 * and the centre label.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.PieEntry;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ui.chart.PieChartHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.CarReportInfo;
import com.valrevan.immediateposition.databinding.ActivitySpeedStaticCarBinding;
import com.valrevan.immediateposition.motorcade.pop.CarReportMultiTimeDialog;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.chart.PieValueFormatter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarSpeedStatisticsActivity extends MySwipBaseBackActivity implements View.OnClickListener, CarReportMultiTimeDialog.OnMultiTimeConfirmListener {
    private ActivitySpeedStaticCarBinding binding;
    private CarReportMultiTimeDialog timeDialog;
    private PieChartHelper chartHelper;
    private String startTime;
    private String endTime;
    private String carId;
    private String title;
    /**
     * Sum of the four category distances from the latest reply. updateSummary writes it and
     * updatePieChart reads it as the divisor for each slice, so the summary must be computed
     * first.
     */
    private Float totalMileage = 0.0f;

    /**
     * Expects the intent to carry carId and title. The time dialog opens straight away because no
     * request is sent until a range is confirmed.
     */
    private void init() {
        carId = getIntent().getStringExtra("carId");
        title = getIntent().getStringExtra("title");
        showTimeDialog();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        binding.tvNormalTypeTitle.setText(getString(R.string.speed_normal_title));
        binding.tvOverSpeedTitle.setText(getString(R.string.speed_over_title));
        binding.tvSpeed6080Title.setText(getString(R.string.speed_60_80_title));
        binding.tvSpeedOver80Title.setText(getString(R.string.speed_over_80_title));
    }

    /**
     * Sends the car id and the confirmed range to the statistics endpoint asynchronously; the
     * callback updates the views when the reply arrives.
     */
    private void requestCarReport() {
        CarListRequest request = new CarListRequest();
        request.setCarId(carId);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        AddressResolver
                .getApiService()
                .speedAndMileagesStatistics(request)
                .enqueue(new Callback<UResponse<List<CarReportInfo>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<CarReportInfo>>> call, Response<UResponse<List<CarReportInfo>>> response) {
                        UResponse<List<CarReportInfo>> result = response.body();
                        // A null body or a reply that is not OK leaves the current summary and
                        // chart as they are.
                        if (result != null && result.isOk()) {
                            List<CarReportInfo> report = result.data;
                            // With no rows the chart data is removed and its no-data text is
                            // shown, while the summary fields keep whatever the previous query
                            // wrote.
                            if (report == null || report.isEmpty()) {
                                binding.pcChart.setNoDataText(getString(R.string.address_not_found));
                                binding.pcChart.setData(null);
                                binding.pcChart.invalidate();
                                return;
                            }
                            // Order matters: updateSummary sets totalMileage and the total text,
                            // and updatePieChart reads both.
                            binding.pcChart.clear();
                            updateSummary(report);
                            updatePieChart(report);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<CarReportInfo>>> call, Throwable t) {

                    }
                });
    }

    /**
     * Closes the screen when the dialog goes away while either time is still unset, such as when
     * the first dialog is cancelled. After a range has been confirmed, dismissing the dialog only
     * hides it.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        if (startTime == null || endTime == null) {
            finish();
        }
    }

    /**
     * Groups rows by type code, with 0, 1, 2 and 3 each accumulating into their own category; rows
     * missing a type or mileage are skipped. Mileage strings go through Float.parseFloat, so a
     * non-numeric value throws NumberFormatException inside the callback.
     */
    private void updateSummary(List<CarReportInfo> report) {
        float normalMileage = 0f, speed100Mileage = 0f,
                speed7080Current = 0f, speedOver80Mileage = 0f;
        for (int i = 0, size = report.size(); i < size; i++) {
            CarReportInfo info = report.get(i);
            String type = info.type;
            String mileage = info.mileage;
            if (type == null || mileage == null) continue;
            switch (type) {
                case "0":
                    normalMileage += Float.parseFloat(mileage);

                    break;
                case "1":
                    speed100Mileage += Float.parseFloat(mileage);

                    break;
                case "2":
                    speed7080Current += Float.parseFloat(mileage);

                    break;
                case "3":
                    speedOver80Mileage += Float.parseFloat(mileage);

                    break;
                case "4":
                    totalMileage += Float.parseFloat(mileage);

                    break;
            }
        }
        // The total is the sum of the four categories, e.g. 600 + 150 + 200 + 50 = 1000, and it
        // replaces any earlier value of the field.
        totalMileage = normalMileage + speed100Mileage + speed7080Current + speedOver80Mileage;
        binding.tvNormalTypeContent.setText(String.valueOf(AppCommonUtils.formatMetersAsDistance(normalMileage)));
        binding.tvOverSpeedContent.setText(String.valueOf(AppCommonUtils.formatMetersAsDistance(speed100Mileage)));
        binding.tvSpeed6080Content.setText(String.valueOf(AppCommonUtils.formatMetersAsDistance(speed7080Current)));
        binding.tvSpeedOver80Content.setText(String.valueOf(AppCommonUtils.formatMetersAsDistance(speedOver80Mileage)));
        // The total text written here is read back later by updatePieChart as the chart's centre
        // label.
        binding.totalContent.setText(String.valueOf(AppCommonUtils.formatMetersAsDistance(totalMileage)));
        binding.totalTitle.setText(AppCommonUtils.getMileageUnitTitle());
    }

    /**
     * 根据类型标识获取对应的标签和颜色
     */
    private Pair<String, Integer> getTypeLabelAndColor(String type) {
        // Type codes 0 to 3 map to their own label and colour. Any other code keeps the speed_slow
        // colour and location_error_code label set up front.
        int color = getResources().getColor(R.color.speed_slow);
        String label = getString(R.string.location_error_code);
        switch (type) {
            case "0":
                color = getResources().getColor(R.color.speed_slow);
                label = getString(R.string.speed_normal_label);

                break;

            case "1":
                color = getResources().getColor(R.color.speed_very_fast);
                label = getString(R.string.speed_over_label);

                break;

            case "2":
                color = getResources().getColor(R.color.speed_fast);
                label = getString(R.string.speed_60_80_label);

                break;

            case "3":
                color = getResources().getColor(R.color.speed_normal);
                label = getString(R.string.speed_over_80_label);

                break;
        }
        return new Pair<>(label, color);
    }

    /**
     * Builds one slice per row of type 0 to 3, sized as that row's percentage of totalMileage;
     * type 4 rows and rows missing fields are skipped. A fresh PieChartHelper is created on every
     * call.
     */
    private void updatePieChart(List<CarReportInfo> report) {
        chartHelper = new PieChartHelper(this, binding.pcChart);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // color
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0, size = report.size(); i < size; i++) {
            CarReportInfo info = report.get(i);
            String type = info.type;
            String mileage = info.mileage;
            if (type == null || mileage == null || type.equals("4")) continue;
            Pair<String, Integer> typeInfo = getTypeLabelAndColor(info.type);
            // For example, 250 out of a total of 1000 gives 250 * 100 / 1000 = 25.
            float ratio = Float.parseFloat(mileage) * 100 / totalMileage;
            entries.add(new PieEntry(ratio, typeInfo.first));
            // colors is filled in step with entries, so index i of each list describes the same
            // slice.
            colors.add(typeInfo.second);
        }
        // The centre label reuses the formatted total already written by updateSummary rather than
        // formatting it again.
        String centerValue = binding.totalContent.getText().toString();
        chartHelper.setCenterText(centerValue);
        chartHelper.setHoleRadius(60f);
        chartHelper.setData(entries, colors, new PieValueFormatter());
    }

    /**
     * The dialog is built once and reused, with setType(0) and the title passed on creation. show
     * is skipped while the dialog is already open, so repeated filter taps don't open it twice.
     */
    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new CarReportMultiTimeDialog(this);
            timeDialog.setType(0);
            timeDialog.setOnConfirmListener(this, title);
            timeDialog.setOnDismissListener(this::onDialogDismiss);
        }
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    /**
     * Called with the chosen range. Each confirmation replaces the stored times and issues a new
     * request, so the filter icon can re-query at any time.
     */
    @Override
    public void onConfirm(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        requestCarReport();
    }


    /**
     * Handles the filter and back buttons, then reports every click to the Sensors Data tracker
     * whichever view it came from.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivFilter == id) {
            showTimeDialog();
        } else if (R.id.ivBack == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // The binding must exist before initView and init, which both reach views through it. init
        // runs last because it opens the time dialog over the ready layout.
        binding = ActivitySpeedStaticCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
