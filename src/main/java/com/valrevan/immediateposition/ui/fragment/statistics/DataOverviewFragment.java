/*
 * Shows one device's driving and alarm totals for a range of days that the user picks from three
 * tabs. onCreate reads the device id from the arguments, creates the view model and registers this
 * fragment both as its callback and on the event bus. onCreateView fills every tile with zeros,
 * and onViewCreated wires the tabs and requests the single-day range. loadData builds per-day UTC
 * windows plus a local-time range and asks the view model for driving and alarm statistics; the
 * results come back through onDrivingStatisticsLoaded and onAlarmStatisticsLoaded, which sum them
 * and redraw the tiles. A statistic-page device event repeats the last request for a new device
 * id.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.gson.Gson;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCar;
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCarStatistics;
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmCounts;
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmTypeBean;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceEventType;
import com.valrevan.immediateposition.databinding.FragmentDataOverviewBinding;
import com.valrevan.immediateposition.viewmodel.DataOverviewViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overview of one device's driving mileage, average speed, driving count and time,
 * and alarm counts for today, the last week or the last month.
 */
public class DataOverviewFragment extends CustomBaseFragment implements View.OnClickListener, DataOverviewViewModel.Callback {
    /**
     * Replaced by the "carId" argument in onCreate and again by each statistic-page device event.
     */
    private String carId = "";
    /**
     * One PersonalCar per day of the current range, holding that day's UTC start and end; loadData
     * clears and rebuilds it each time.
     */
    private List<PersonalCar> carList = new ArrayList<>();
    private FragmentDataOverviewBinding binding;
    private DataOverviewViewModel viewModel;
    /**
     * Appended to a date string so that each window covers a whole day, from 00:00:00 to 23:59:59.
     */
    private String dayStartTime = "00:00:00";
    private String dayEndTime = "23:59:59";
    /**
     * Local-time bounds of the whole range, not converted to UTC, passed to loadStatistics; they
     * are kept so that onReceiveDeviceData can repeat the last range. They stay empty until the
     * first loadData.
     */
    private String rangeStartTime = "";
    private String rangeEndTime = "";
    /**
     * JSON of carList from the last loadData, reused unchanged by onReceiveDeviceData.
     */
    private String carsJson = "";

    /**
     * binding already exists here because onCreateView runs first; the first load asks for today
     * only.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvToday.setOnClickListener(this);
        binding.tvThisWeek.setOnClickListener(this);
        binding.tvThisMonth.setOnClickListener(this);
        loadData(0);
    }

    /**
     * Mode 0, 1 and 2 highlight the today, week and month tab and clear the other two; any other
     * value leaves every tab unchanged.
     */
    private void updateTabs(int mode) {
        switch (mode) {
            case 0: {
                setTodaySelected(true);
                setWeekSelected(false);
                setMonthSelected(false);
                break;
            }
            case 1: {
                setTodaySelected(false);
                setWeekSelected(true);
                setMonthSelected(false);
                break;
            }
            case 2: {
                setTodaySelected(false);
                setWeekSelected(false);
                setMonthSelected(true);
                break;
            }
        }
    }

    /**
     * A selected tab gets white text on the ic_data_overview_binding drawable; an unselected one
     * gets device_tab_selected text and no background.
     */
    private void setMonthSelected(boolean selected) {
        if (selected) {
            binding.tvThisMonth.setTextColor(ColorUtils.getColor(R.color.white));
            binding.tvThisMonth.setBackgroundResource(R.drawable.ic_data_overview_binding);
        } else {
            binding.tvThisMonth.setTextColor(ColorUtils.getColor(R.color.device_tab_selected));
            binding.tvThisMonth.setBackground(null);
        }
    }

    /**
     * Same styling as setMonthSelected, applied to the today tab.
     */
    private void setTodaySelected(boolean selected) {
        if (selected) {
            binding.tvToday.setTextColor(ColorUtils.getColor(R.color.white));
            binding.tvToday.setBackgroundResource(R.drawable.ic_data_overview_binding);
        } else {
            binding.tvToday.setTextColor(ColorUtils.getColor(R.color.device_tab_selected));
            binding.tvToday.setBackground(null);
        }
    }

    /**
     * Same styling as setMonthSelected, applied to the week tab.
     */
    private void setWeekSelected(boolean selected) {
        if (selected) {
            binding.tvThisWeek.setTextColor(ColorUtils.getColor(R.color.white));
            binding.tvThisWeek.setBackgroundResource(R.drawable.ic_data_overview_binding);
        } else {
            binding.tvThisWeek.setTextColor(ColorUtils.getColor(R.color.device_tab_selected));
            binding.tvThisWeek.setBackground(null);
        }
    }

    /**
     * The "carId" key must match the key that onCreate reads back.
     */
    public static DataOverviewFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("carId", deviceId);
        DataOverviewFragment fragment = new DataOverviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Resets all six tiles to zero. The isAdded guard is needed because getString needs the
     * fragment to be attached to its context.
     */
    private void initView() {
        if (!isAdded())
            return;

        // Every tile is built the same way: an 18sp value in device_tab_selected, then a 14sp unit
        // in overview_value, a newline and a 14sp label. Here the label is the part of the
        // resource before its first ":".
        SpanUtils.with(binding.tvDrivingCarMileage)
                .append(AppCommonUtils.formatLongValue(0L))
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(AppCommonUtils.getSpeedUnit(false))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_driving_mileage).split(":")[0])
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();

        SpanUtils.with(binding.tvAverageSpeed)
                .append(AppCommonUtils.formatLongValue(0L))
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(AppCommonUtils.getSpeedUnit(true))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_average_speed))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();

        SpanUtils.with(binding.tvDrivingCarTimes)
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.unit_times))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_driving_count))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();

        // The driving-time tile holds three value and unit pairs, for hours, minutes and seconds,
        // before its label.
        SpanUtils.with(binding.tvDrivingCarTime)
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.data_overview_hours))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.data_overview_minutes))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.data_overview_seconds))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_driving_time))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();

        SpanUtils.with(binding.tvAlarmCount)
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.unit_times))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_alarm_count))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();

        // The unit is the text of data_overview_types before its first "型", or the whole string if
        // that character is absent.
        SpanUtils.with(binding.tvAlarmType)
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.data_overview_types).split("型")[0])
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_alarm_types))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();
    }

    /**
     * selectPager 0 gives one window (today), 1 gives seven and 2 gives thirty, newest first. Any
     * other value sends an empty list and the previous range. Both requests use the same device
     * id.
     */
    private void loadData(int selectPager) {
        carList.clear();
        switch (selectPager) {
            case 0: {
                // The local date joined with " " and a time, for example today plus " 00:00:00",
                // is converted to UTC for the per-day window, while the range strings keep the
                // local form.
                String today = DateUtils.formatDate(System.currentTimeMillis());
                PersonalCar day = new PersonalCar();
                day.startTime = DateUtils.localToUtc(today + " " + dayStartTime);
                day.endTime = DateUtils.localToUtc(today + " " + dayEndTime);
                carList.add(day);
                rangeStartTime = today + " " + dayStartTime;
                rangeEndTime = today + " " + dayEndTime;
                break;
            }
            case 1: {
                // i = 0 is today and i = 6 is six days ago, so the seven windows end with the
                // oldest day.
                for (int i = 0; i < 7; i++) {
                    String date = DateUtils.dateDaysAgo(i);
                    PersonalCar car = new PersonalCar();
                    car.startTime = DateUtils.localToUtc(date + " " + dayStartTime);
                    car.endTime = DateUtils.localToUtc(date + " " + dayEndTime);
                    carList.add(car);
                }
                // The range runs from six days ago at 00:00:00 to today at 23:59:59, which matches
                // the seven windows.
                String weekStartTime = DateUtils.dateDaysAgo(6);
                String endTime = DateUtils.dateDaysAgo(0);
                rangeStartTime = weekStartTime + " " + dayStartTime;
                rangeEndTime = endTime + " " + dayEndTime;

                break;
            }
            case 2:
                // One entry per day for today (i = 0) and the 29 days before it.
                for (int i = 0; i < 30; i++) {
                    String date = DateUtils.dateDaysAgo(i);
                    PersonalCar car = new PersonalCar();
                    car.startTime = DateUtils.localToUtc(date + " " + dayStartTime);
                    car.endTime = DateUtils.localToUtc(date + " " + dayEndTime);
                    carList.add(car);
                }
                // Twenty-nine days ago is the oldest window, so the range spans the same thirty
                // days.
                String startTime = DateUtils.dateDaysAgo(29);
                String endTime = DateUtils.dateDaysAgo(0);
                rangeStartTime = startTime + " " + dayStartTime;
                rangeEndTime = endTime + " " + dayEndTime;
                break;
        }
        // Serialized once and stored so that a later device change can resend exactly the same
        // windows.
        carsJson = new Gson().toJson(carList);
        viewModel.loadCarList(carId, carsJson);
        viewModel.loadStatistics(carId, rangeStartTime, rangeEndTime, "31");
    }


    /**
     * A null or empty list returns early, so the driving tiles keep whatever they showed before.
     */
    @Override
    public void onDrivingStatisticsLoaded(List<PersonalCarStatistics> carTemp) {
        if (CollectionUtils.isNotEmpty(carTemp)) {
            if (!isAdded())
                return;

            double driveMeterSum = 0;
            long driveSecondSum = 0;
            int driveCountSum = 0;

            for (PersonalCarStatistics item : carTemp) {
                // Only positive distances are added; drive counts and seconds are summed as they
                // come.
                if (item.driveMeter > 0) {
                    driveMeterSum += item.driveMeter;
                }
                driveCountSum += item.driveCount;
                driveSecondSum += item.driveSecond;
            }

            // Metres become kilometres. For example, 45000 m driven in 5400 s gives 45 km and a
            // speed of 45 / 5400 * 3600 = 30 km/h.
            driveMeterSum /= 1000f;

            String exchangedDistance = String.valueOf(AppCommonUtils.formatDecimal(driveMeterSum));
            String exchangedDriveCountSum = "" + driveCountSum;

            double speedKmPerHour;
            // Zero total seconds would make the double division yield NaN or Infinity, so the
            // speed is shown as 0 instead.
            if (driveSecondSum != 0) {
                speedKmPerHour = driveMeterSum / driveSecondSum * 3600f;
            } else {
                speedKmPerHour = 0;
            }
            String afterSpeed = "" + AppCommonUtils.formatDecimal(speedKmPerHour);
            // Hours use integer division, so 5400 s gives 1; the minutes and seconds parts come
            // from DateUtils.
            String exchangedDriveHours = String.valueOf(driveSecondSum / 3600);
            String exchangedDriveMinutes = DateUtils.minutesPart(driveSecondSum);
            String exchangedDriveSeconds = DateUtils.getSeconds(driveSecondSum);


            // Same tile layout as initView, with the zero values replaced by the computed ones;
            // distance and speed pass through formatMileageString.
            SpanUtils.with(binding.tvDrivingCarMileage)
                    .append(AppCommonUtils.formatMileageString(exchangedDistance))
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                    .append(AppCommonUtils.getSpeedUnit(false))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .append("\n")
                    .append(getString(R.string.data_overview_driving_mileage).split(":")[0])
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .create();

            SpanUtils.with(binding.tvAverageSpeed)
                    .append(AppCommonUtils.formatMileageString(afterSpeed))
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                    .append(AppCommonUtils.getSpeedUnit(true))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .append("\n")
                    .append(getString(R.string.data_overview_average_speed))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .create();

            SpanUtils.with(binding.tvDrivingCarTimes)
                    .append(exchangedDriveCountSum)
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                    .append(getString(R.string.unit_times))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .append("\n")
                    .append(getString(R.string.data_overview_driving_count))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .create();

            SpanUtils.with(binding.tvDrivingCarTime)
                    .append(exchangedDriveHours)
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                    .append(getString(R.string.data_overview_hours))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .append(exchangedDriveMinutes)
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                    .append(getString(R.string.data_overview_minutes))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .append(exchangedDriveSeconds)
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                    .append(getString(R.string.data_overview_seconds))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .append("\n")
                    .append(getString(R.string.data_overview_driving_time))
                    .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                    .create();
        }
    }


    @Override
    public void refreshView() {
        initView();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtils.showShort(errorMsg);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today: {
                updateTabs(0);
                loadData(0);
                ClickTracker.instance.trackClick("statistics_dataoverview_dailyreport_tap");
                break;
            }
            case R.id.tv_this_week: {
                updateTabs(1);
                loadData(1);
                ClickTracker.instance.trackClick("statistics_dataoverview_weeklyreport_tap");
                break;
            }
            case R.id.tv_this_month: {
                updateTabs(2);
                loadData(2);
                ClickTracker.instance.trackClick("statistics_dataoverview_monthlyreport_tap");
                break;
            }

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carId = bundle.getString("carId");
        }
        viewModel = ViewModelUtil.createViewModel(this, DataOverviewViewModel.class);
        viewModel.setCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDataOverviewBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (viewModel != null) {
            viewModel.setCallback(null);
        }
    }

    /**
     * Runs on the main thread and handles only STATISTIC_PAGER events. It switches to the event's
     * device and resends the last windows and range without changing the selected tab. Before the
     * first loadData, the range and JSON are still empty. The tiles are reset only when a view
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent deviceEvent) {
        if (deviceEvent.getType() != DeviceEventType.STATISTIC_PAGER) {
            return;
        }
        carId = deviceEvent.getDeviceId();
        if (binding != null) {
            initView();
            binding.getRoot().invalidate();
        }
        viewModel.loadCarList(carId, carsJson);
        viewModel.loadStatistics(carId, rangeStartTime, rangeEndTime, "31");
    }

    @Override
    public void onAlarmStatisticsLoaded(List<SingleDeviceAlarmCounts> data) {
        if (!isAdded())
            return;
        int dataCount = 0;
        int typeCount = 0;
        Map<Object, Object> tempTypes = new HashMap<>();
        if (CollectionUtils.isNotEmpty(data)) {
            for (SingleDeviceAlarmCounts item : data) {
                if (item.getAlarmCounts() == null)
                    continue;
                for (SingleDeviceAlarmTypeBean alarmTypeBean : item.getAlarmCounts()) {
                    if (alarmTypeBean.getAlarmCount() > 0)
                        dataCount += alarmTypeBean.getAlarmCount();
                    tempTypes.put(alarmTypeBean.getAlarmType(), alarmTypeBean.getAlarmType());
                }
            }
        }
        // Duplicate alarm types share one map key, so the map size is the number of distinct
        // types.
        typeCount = tempTypes.size();
        SpanUtils.with(binding.tvAlarmCount)
                .append(dataCount + "")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.unit_times))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_alarm_count))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();
        SpanUtils.with(binding.tvAlarmType)
                .append(typeCount + "")
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected)).setFontSize(18, true)
                .append(getString(R.string.data_overview_types).split("型")[0])
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .append("\n")
                .append(getString(R.string.data_overview_alarm_types))
                .setForegroundColor(ColorUtils.getColor(R.color.overview_value)).setFontSize(14, true)
                .create();
    }

}
