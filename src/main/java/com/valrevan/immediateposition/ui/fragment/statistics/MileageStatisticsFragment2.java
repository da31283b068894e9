/*
 * Shows one vehicle's mileage statistics over a chosen time range, as totals (fuel, stops,
 * speeding, total mileage, travel days) and a per-day bar chart. The car id comes from the
 * fragment arguments or a DeviceDataEvent. The range lives in startTime and endTime, which
 * initDateViews sets and the two pickers change. requestData starts two ViewModel loads for that
 * range, and the LiveData observers set up in onViewCreated pass the results to bindTotals and
 * bindDayList. A failed result clears every view through resetViews. The zoom button hands the day
 * list to a full-screen chart activity through a sticky EventBus event.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.env.DimenUtils;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData;
import com.valrevan.immediateposition.data.entity.statistics.MileageStatisticsTotalData;
import com.valrevan.immediateposition.data.event.MileageListEvent2;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentMileageStatisticBinding;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageChartFullScreenActivity;
import com.valrevan.immediateposition.ui.widget.MileageStatisticsMarker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Mileage statistics fragment.
 */
public class MileageStatisticsFragment2 extends CustomBaseFragment {

    private ApiViewModel viewModel;
    private Context context;
    private FragmentMileageStatisticBinding binding;
    /**
     * Empty means no car is known yet, and requestData sends nothing while it stays empty.
     */
    private String curCarId = "";
    /**
     * Holds the last day list bound by bindDayList, so the zoom button can pass it to the
     * full-screen chart.
     */
    private List<MileageDayData> mileageDayList = new ArrayList<>();
    private MileageStatisticsMarker marker;
    private TimePickerDialog timePickerDialogStart;
    private TimePickerDialog timePickerDialogEnd;

    /**
     * Range bounds in milliseconds. They stay 0 until initDateViews runs, and later change only
     * through applyStartDate or applyEndDate.
     */
    private long startTime = 0;
    private long endTime = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the dp-to-pixel conversions in bindDayList and bindTotals.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so car-change events still arrive while
        // the view is being recreated.
        EventBusHelper.register(this);
        Bundle arg = getArguments();
        if (null != arg) {
            curCarId = arg.getString("carId");
        }
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMileageStatisticBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent data) {
        // Only statistics-page events switch the car; other monitor event types are ignored.
        if (data.getType() == MonitorEventType.STATISTIC_PAGER) {
            curCarId = data.getCarId();//更换车辆
            // Clears the old car's figures first, so they never show beside the new car's data
            // while the requests are running.
            resetViews();
            requestData();
        }
    }

    private void requestData() {
        // Both loads share the same car id and the same range, each bound passed through
        // formatMinuteStart or formatMinuteEnd and then localToUtc, so the totals and the chart
        // cover the same period.
        if (!"".equals(curCarId)) {
            viewModel.loadMileageStatisticsTotal(curCarId, DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)), DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)));
            viewModel.loadMileageDays(curCarId, DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)), DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)));
            ClickTracker.instance.trackMileageDate(startTime, endTime);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart();
        initDateViews();
        binding.include.tvStartTime.setOnClickListener(this::onStartTimeClick);
        binding.include.tvEndTime.setOnClickListener(this::onEndTimeClick);
        binding.flChartZoom.setOnClickListener(this::onZoomClick);
        binding.tvTotalMileageNumberTitle.setText(StringUtils.getString(R.string.key68, AppCommonUtils.getMileageUnitName()));
        // Observing with the view lifecycle owner stops callbacks once the view is destroyed, so
        // the binding is not touched after that.
        viewModel.mileageStatisticsTotal.observe(getViewLifecycleOwner(), this::handleTotalResult);
        viewModel.mileageDays.observe(getViewLifecycleOwner(), this::handleDayListResult);
    }

    private void initChart() {
        binding.bcMileageStatistics.setNoDataText(getString(R.string.key36));
        binding.bcMileageStatistics.getDescription().setEnabled(false);
        binding.bcMileageStatistics.getLegend().setEnabled(false);
        binding.bcMileageStatistics.setBackgroundColor(Color.WHITE);
        binding.bcMileageStatistics.getXAxis().setDrawGridLines(false);
        binding.bcMileageStatistics.setDragYEnabled(true);
        binding.bcMileageStatistics.setScaleXEnabled(true);
        // The marker gets the full day list later, in bindDayList, so it can show the record for a
        // tapped bar.
        marker = new MileageStatisticsMarker(getActivity(), R.layout.custom_marker);
        marker.setChartView(binding.bcMileageStatistics);
    }

    private void showStartPicker() {
        // A DialogFragment that is already added would throw if shown again, so a second tap while
        // it is open does nothing.
        if (!timePickerDialogStart.isAdded()) {
            timePickerDialogStart.show(getChildFragmentManager(), "start");
        }
    }

    private void initDateViews() {
        // The labels and the millisecond fields are built from the same two values, so the text
        // shown matches the range that is requested.
        binding.include.tvStartTime.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
        binding.include.tvEndTime.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));

        startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
        endTime = DateUtils.parseMinuteMillis(DateUtils.nowMinute());
        TimePickerHelper helper = TimePickerHelper.instance;
        // Each dialog returns the chosen time in milliseconds, and the start and end handlers turn
        // it into a Date for the apply methods.
        timePickerDialogStart = helper.createDefaultDialog(getActivity().getResources(), R.string.key462,
                (dialog, millis) -> onStartTimeSet(dialog, millis));
        timePickerDialogEnd = helper.createDefaultDialog(getActivity().getResources(), R.string.key458,
                (dialog, millis) -> onEndTimeSet(dialog, millis));
    }

    // 更新图表数据
    private void updateChart(final ArrayList<MileageDayData> mileageDayList, double maxMileage) {
        // A null list clears the chart, which then shows the no-data text set in initChart. It
        // still reaches notifyDataSetChanged and invalidate below.
        if (mileageDayList == null) {
            binding.bcMileageStatistics.setData(null);
        } else {
            ArrayList<BarEntry> yVals = new ArrayList<>();// y轴上的点集合
            final String[] day = new String[mileageDayList.size()];
            try {
                for (int i = 0; i < mileageDayList.size(); i++) {
                    // For a "yyyy-MM-dd" style string, characters 5 to 9 give "MM-dd". A string
                    // shorter than 10 leaves its label null.
                    if (mileageDayList.get(i).getDay().length() >= 10) {
                        day[i] = mileageDayList.get(i).getDay().substring(5, 10);
                    }
                    float val = (float) mileageDayList.get(i).getMileage();
                    // The bar's x value is the list index, and the axis formatter below maps that
                    // index back to the day label.
                    yVals.add(new BarEntry(i, toDisplayMileage(val)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BarDataSet barDataSet = new BarDataSet(yVals, "bar");      //柱形的分组
            barDataSet.setDrawValues(false);
            BarData barData = new BarData(barDataSet);
            binding.bcMileageStatistics.setData(barData);

            //X轴参数
            XAxis xAxis = binding.bcMileageStatistics.getXAxis();
            xAxis.setGranularity(1f); // only intervals of 1 day
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Labels outside the array, for example when the axis is scrolled past either
                    // end, come back empty.
                    int val = (int) value;
                    if (val >= 0 && val < day.length) {
                        return day[val];
                    } else {
                        return "";
                    }
                }
            });

            // More than 20 days starts zoomed in 4 times along X, 12 to 20 days starts at 2 times,
            // and 11 or fewer starts unzoomed. For example, 15 days gives 2 times.
            if (mileageDayList.size() > 20) {
                binding.bcMileageStatistics.setScaleMinima(4f, 1f);//X轴的间隔为默认的4倍
            } else if (mileageDayList.size() > 11 && mileageDayList.size() < 21) {
                binding.bcMileageStatistics.setScaleMinima(2f, 1f);//X轴的间隔为默认的2倍
            } else {
                binding.bcMileageStatistics.setScaleMinima(1f, 1f);
            }

            YAxis yAxisRight = binding.bcMileageStatistics.getAxis(YAxis.AxisDependency.RIGHT);
            yAxisRight.setEnabled(false);

            YAxis yAxisLeft = binding.bcMileageStatistics.getAxis(YAxis.AxisDependency.LEFT);
            yAxisLeft.setDrawGridLines(true);
            yAxisLeft.setGridColor(ColorUtils.getColor(R.color.line_grid_bg));
            yAxisLeft.setGranularity(1f);
            // The top of the axis is maxMileage divided by 1000, plus 3. For example, a largest
            // day of 45000 gives 48.
            yAxisLeft.setAxisMaximum((float) maxMileage / 1000 + 3);
            yAxisLeft.setAxisMinimum(0f);
            yAxisLeft.setAxisLineColor(Color.TRANSPARENT);
            barDataSet.setColor(ColorUtils.getColor(R.color.main_bg));

            // The animation runs only when new data was set, not when the chart is cleared.
            binding.bcMileageStatistics.animateY(500);
        }
        binding.bcMileageStatistics.notifyDataSetChanged(); // let the chart know it's data has changed
        binding.bcMileageStatistics.invalidate(); // refresh
    }

    private void applyEndDate(Date date) {
        // Builds the new range from the picked end date and the current start. If the result is
        // null, the choice is dropped and nothing is requested.
        kotlin.Pair<String, String> pair = TimePickerHelper.instance.buildHourMinuteRange(date, startTime, false);
        if (pair == null) {
            return;
        }
        // Both bounds are taken from the pair, since the helper may have adjusted the start as
        // well as the end.
        endTime = DateUtils.parseMinuteMillis(pair.getSecond());
        startTime = DateUtils.parseMinuteMillis(pair.getFirst());
        binding.include.tvStartTime.setText(pair.getFirst());
        binding.include.tvEndTime.setText(pair.getSecond());
        requestData();
    }

    private void applyStartDate(Date date) {
        // Works like applyEndDate, but passes the current end as the fixed bound with the flag set
        // to true.
        kotlin.Pair<String, String> pair = TimePickerHelper.instance.buildHourMinuteRange(date, endTime, true);
        if (pair == null) {
            return;
        }
        binding.include.tvStartTime.setText(pair.getFirst());
        binding.include.tvEndTime.setText(pair.getSecond());
        endTime = DateUtils.parseMinuteMillis(pair.getSecond());
        startTime = DateUtils.parseMinuteMillis(pair.getFirst());
        requestData();
    }

    /**
     * The car id goes into the arguments so onCreate can read it back when the system recreates
     * the fragment.
     */
    public static MileageStatisticsFragment2 newInstance(String carId) {
        Bundle args = new Bundle();
        args.putString("carId", carId);
        MileageStatisticsFragment2 mileageStatisticsFragment = new MileageStatisticsFragment2();
        mileageStatisticsFragment.setArguments(args);
        return mileageStatisticsFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the page becomes visible, so switching back to it refreshes the data
        // for the current car and range.
        if (isVisibleToUser) {
            requestData();
        }
    }


    // 将里程转换成单位
    private float toDisplayMileage(double mileage) {
        // Input is in metres. The result is kilometres, or miles when PosApp's useMetricUnits is
        // false, rounded half-up to two decimals. For example, 12345 gives 12.35 km, or 7.67 in
        // the other unit.
        double m = mileage / 1000;
        if (!PosApp.getInstance().useMetricUnits) {
            m = m / 1.609344;
        }
        return BigDecimal.valueOf(m).setScale(2, RoundingMode.HALF_UP).floatValue();
    }


    private void showEndPicker() {
        if (!timePickerDialogEnd.isAdded()) {
            timePickerDialogEnd.show(getChildFragmentManager(), "end");
        }
    }

    /**
     * Clears the totals and the chart. It runs on a car change and after either request fails.
     */
    public void resetViews() {
        binding.tvTotalOilVolume.setText("");
        binding.tvTotalStaying.setText("");
        binding.tvTotalSpeeding.setText("");
        binding.tvTotalMileageNumber.setText("");
        binding.tvTravelDays.setText("");
        // Passing null takes the branch in updateChart that removes the chart data.
        updateChart(null, 0);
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

    @SensorsDataInstrumented
    private void onZoomClick(View view) {
        MileageChartFullScreenActivity.Launcher.start(getActivity());
        // A sticky event is kept after it is posted, so the activity started on the line above can
        // still pick it up when it subscribes. The cast assumes the list is an ArrayList.
        EventBus.getDefault().postSticky(new MileageListEvent2((ArrayList<MileageDayData>) mileageDayList));
        ClickTracker.instance.trackClick("statistics_mileagestat_zoominchart_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onStartTimeSet(TimePickerDialog view, long millis) {
        applyStartDate(new Date(millis));
    }

    private void onEndTimeSet(TimePickerDialog view, long millis) {
        applyEndDate(new Date(millis));
    }

    private void handleTotalResult(Result<MileageStatisticsTotalData> result) {
        if (result.isOk()) {
            bindTotals(result.data);
        } else {
            // Either failure clears both the totals and the chart, even if the other request
            // worked.
            hideLoading();
            result.showMsg();
            resetViews();
        }
    }

    private void handleDayListResult(Result<List<MileageDayData>> result) {
        if (result.isOk()) {
            bindDayList(result.data);
        } else {
            hideLoading();
            result.showMsg();
            resetViews();
        }
    }

    public void bindDayList(List<MileageDayData> dayList){
        hideLoading();
        this.mileageDayList = dayList;
        // totalDay counts only days with non-zero mileage. maxMileage starts from the first item.
        // For example, mileages 0, 5200 and 3100 give 2 days and a maximum of 5200.
        int totalDay = 0;
        double maxMileage = 0;
        if (CollectionUtils.isNotEmpty(dayList)) {
            maxMileage = dayList.get(0).getMileage();
            for (MileageDayData MileageDayData : dayList) {
                if (MileageDayData.getMileage() != 0) {
                    totalDay++;
                }
                if (maxMileage < MileageDayData.getMileage()) {
                    maxMileage = MileageDayData.getMileage();
                }
            }
            // Both casts assume the ViewModel delivers an ArrayList.
            marker.setMileageList((ArrayList<MileageDayData>) dayList);
            updateChart((ArrayList<MileageDayData>) dayList, maxMileage);
        } else {
            // An empty or null list clears the chart, and the travel-days text then shows 0 days.
            updateChart(null, maxMileage);
        }
        String travelDays = totalDay + getString(R.string.day);
        SpannableStringBuilder travelBuilder = new SpannableStringBuilder(travelDays);
        // The whole text is set to 12dp, and then the leading count alone is set to 14dp and bold,
        // so the number stands out from the unit text after it.
        travelBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(context, 12f)), 0, travelDays.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        travelBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(context, 14f)), 0, String.valueOf(totalDay).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        travelBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(totalDay).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvTravelDays.setText(travelBuilder);
    }

    public void bindTotals(MileageStatisticsTotalData result) {
        hideLoading();
        // totalOil is never read. Only the formatted string is used below.
        double totalOil = result.getFuelConsumptionSum();
        String totalOilVolume = AppCommonUtils.formatFuelConsumption(result.getFuelConsumptionSum());

        String totalStaying = result.getStops() + getString(R.string.ci);
        String totalSpeeding = result.getOverSpeeds() + getString(R.string.ci);
        String oilVolumeText = totalOilVolume;
        // A "-" result means there is no fuel figure to show, so no "L" is added and no larger or
        // bold span is set.
        if (!totalOilVolume.equals("-")) {
            oilVolumeText = totalOilVolume + "L";
        }
        SpannableStringBuilder oilVolumeBuilder = new SpannableStringBuilder(oilVolumeText);
        oilVolumeBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(getActivity(), 12f)), 0, oilVolumeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!oilVolumeText.equals("-")) {
            // The span covers only totalOilVolume's length, so the number is enlarged and the "L"
            // after it stays at 12dp.
            oilVolumeBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(getActivity(), 14f)), 0, totalOilVolume.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            oilVolumeBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, totalOilVolume.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        SpannableStringBuilder stayBuilder = new SpannableStringBuilder(totalStaying);
        stayBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(getActivity(), 12f)), 0, totalStaying.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // getStops and getOverSpeeds return the count as a string, and their lengths mark the part
        // that is enlarged and made bold.
        stayBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(getActivity(), 14f)), 0, result.getStops().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stayBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, result.getStops().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder speedBuilder = new SpannableStringBuilder(totalSpeeding);
        speedBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(context, 12f)), 0, totalSpeeding.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        speedBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(context, 14f)), 0, result.getOverSpeeds().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        speedBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, result.getOverSpeeds().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvTotalOilVolume.setText(oilVolumeBuilder);
        binding.tvTotalStaying.setText(stayBuilder);
        binding.tvTotalSpeeding.setText(speedBuilder);
        String totalMileageMeter = result.getTotalMileageMeter();
        // The metre string wins when it is present and parses. Only a null or empty value falls
        // back to the formatted getTotalMileage value.
        if (result.getTotalMileageMeter() == null || result.getTotalMileageMeter().isEmpty()) {
            binding.tvTotalMileageNumber.setText(AppCommonUtils.formatMileageString(result.getTotalMileage()));
        } else {
            binding.tvTotalMileageNumber.setText(AppCommonUtils.formatMetersAsDistance(Double.parseDouble(result.getTotalMileageMeter())));
        }
    }
}
