/*
 * Shows a paged list of one vehicle's stay records over a time range, with a right-side drawer
 * that filters by a type code (0, 1 or 2), a minimum stop duration and the time range. A reload
 * resets the paging and calls requestStayList, which asks the ApiViewModel for one page; scrolling
 * down raises pageNum and asks for the next page. Each result comes back through the
 * operationStays LiveData observed in onViewCreated, then goes to onStayListLoaded and on to
 * showStayList, which rewrites each row's times and appends the row to the adapter. The applied
 * filters, range millis, pageNum and hasMoreData are fields shared by the header pickers, the
 * drawer buttons and the request builder. Setup must follow the lifecycle order: onAttach stores
 * the context, onCreate reads the arguments and creates the ViewModel, and onViewCreated builds
 * the pickers and adapter before wiring the listeners.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrevan.immediateposition.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay;
import com.valrevan.immediateposition.data.event.DeviceUpdateEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentStayingDetailBinding;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.StayingDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's click callback, so tapping a row reaches onStayClick and opens the map
 * for that stay.
 */
public class StayingDetailFragment extends CustomBaseFragment implements StayingDetailAdapter.OnStayClickListener {

    /**
     * Assigned in onCreateView; every method that touches views relies on it, so they can only run
     * once the view exists.
     */
    private FragmentStayingDetailBinding binding;

    /**
     * Captured in onAttach and used for system services, drawables, the layout manager and the
     * adapter.
     */
    private Context context;
    private StayingDetailAdapter adapter;

    /**
     * Stays empty until the arguments or a DeviceDataEvent supply a value; requestStayList sends
     * nothing while it is empty.
     */
    private String carId = "";
    private String machineName = "";

    /**
     * The applied range bounds, parsed back from the displayed text so they carry the same minute
     * precision the user sees. The main pickers also use them as the opposite bound.
     */
    private long endMillis = 0;
    private long startMillis = 0;
    /**
     * One-based page index. A value of 1 means a refresh, and any larger value means a load-more;
     * onStayListLoaded uses this to choose which indicator to stop.
     */
    private int pageNum = 1;

    /**
     * Last chosen range texts. The drawer pickers also overwrite them, even before btnSure applies
     * the range.
     */
    private String startTimeText = "";//开始时间
    private String endTimeText = "";//结束时间

    /**
     * The applied type filter that is sent with each request. typeSelection holds the pending
     * drawer choice until btnSure copies it here.
     */
    private int typeFilter = 0;  // 筛选停留状态 0=全部 1=开 2=关
    /**
     * Parsed from the drawer's text box when btnSure is pressed, with 0 used when the box is
     * empty, and sent to the request unchanged.
     */
    private Long stopDurationFilter = 0L;  // 停车时长过滤
    /**
     * Set by showStayList from whether the last page was full; it stops loadNextPage from
     * requesting pages past the end.
     */
    private boolean hasMoreData = true;  // 是否还有更多数据

    // 数据请求 ViewModel
    private ApiViewModel viewModel;

    /**
     * Packs the arguments into a Bundle; onCreate reads carId and machineName back from it.
     */
    public static StayingDetailFragment newInstance(String carId, String machineName, int machineType) {
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("machineName", machineName);
        bundle.putInt("machineType", machineType);

        StayingDetailFragment fragment = new StayingDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 上拉加载下一页 */
    private void loadNextPage(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The guard means pageNum only grows while the previous page came back full.
        if (!hasMoreData) {
            return;
        }
        pageNum++;
        requestStayList();
    }

    private void onStayListLoaded(Result<List<OperationStay>> result) {
        // The page number tells which gesture started the request, so only that indicator is
        // finished.
        if (1 == pageNum) {
            binding.refreshLayout.finishRefresh();
        } else {
            binding.refreshLayout.finishLoadMore();
        }

        if (result.isOk()) {
            showStayList(result.total, result.data);
        } else {
            hideLoading();
            result.showMsg();
            showStayList(0, new ArrayList<>());
        }
    }

    private void initDatePickers() {
        // The default range runs from DateUtils.startOfDayOffset(6) to the current minute, written
        // into both the header and the drawer so they start out in sync.
        startTimeText = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6));
        endTimeText = DateUtils.toLocalDisplay(DateUtils.nowMinute());
        binding.include.tvStartTime.setText(startTimeText);
        binding.include.tvEndTime.setText(endTimeText);
        binding.includeFilter.tvTimeChoseStart.setText(startTimeText);
        binding.includeFilter.tvTimeChoseEnd.setText(endTimeText);
        //更新时间戳
        startMillis = DateUtils.parseMinuteMillis(startTimeText);
        endMillis = DateUtils.parseMinuteMillis(endTimeText);

        // Two picker pairs are built. The header pair re-queries as soon as a time is picked,
        // while the drawer pair only edits the drawer text until btnSure. getActivity() must be
        // non-null here, which holds because onViewCreated calls this.
        TimePickerHelper picker = TimePickerHelper.INSTANCE;
        startPicker = picker.createDefaultDialog(getActivity().getResources(), R.string.time_picker_1, (timePickerView, milliseconds) -> onStartPicked(timePickerView, milliseconds));
        endPicker = picker.createDefaultDialog(getActivity().getResources(), R.string.time_picker_0, (timePickerView, milliseconds) -> onEndPicked(timePickerView, milliseconds));
        filterStartPicker = picker.createDefaultDialog(getActivity().getResources(), R.string.time_picker_1, (timePickerView, milliseconds) -> onFilterStartPicked(timePickerView, milliseconds));
        filterEndPicker = picker.createDefaultDialog(getActivity().getResources(), R.string.time_picker_0, (timePickerView, milliseconds) -> onFilterEndPicked(timePickerView, milliseconds));
    }

    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;

    private TimePickerDialog filterStartPicker;
    private TimePickerDialog filterEndPicker;

    private void showStartTimePicker(int operateStatus) {
        // An operateStatus of 1 picks the header dialog and any other value picks the drawer
        // dialog. The isAdded check stops a double tap from showing the same dialog twice.
        if (operateStatus == 1) {
            if (!startPicker.isAdded()) {
                startPicker.show(getChildFragmentManager(), "start");
            }
        } else {
            if (!filterStartPicker.isAdded()) {
                filterStartPicker.show(getChildFragmentManager(), "start");
            }
        }
    }

    private void showEndTimePicker(int operateStatus) {
        // Mirrors showStartTimePicker for the end bound, using the tag "end".
        if (operateStatus == 1) {
            if (!endPicker.isAdded()) {
                endPicker.show(getChildFragmentManager(), "end");
            }
        } else {
            if (!filterEndPicker.isAdded()) {
                filterEndPicker.show(getChildFragmentManager(), "end");
            }
        }
    }

    /**
     * 刷新列表并调用停留统计接口
     */
    private void refreshList() {
        // Clearing the adapter before the request means showStayList appends page 1 to an empty
        // list, not to stale rows.
        adapter.clearData();
        pageNum = 1;
        requestStayList();
    }

    /**
     * Pending drawer selection. The three type buttons set it, and it only takes effect when
     * btnSure copies it into typeFilter.
     */
    private int typeSelection = 0;  // 停留状态选择 0=全部 1=开 2=关

    private void initListener() {
        binding.ivFilter.setOnClickListener(v -> {
            if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
                binding.drawerLayout.closeDrawers();
            } else {
                binding.drawerLayout.openDrawer(Gravity.END);
            }
        });

        // Each type button highlights itself, dims the other two so exactly one shows as selected,
        // and records its code in typeSelection.
        binding.includeFilter.tvTypeAccAll.setOnClickListener(v -> {
            setAllTypeSelected(true);
            setOnTypeSelected(false);
            setOffTypeSelected(false);
            typeSelection = 0;
        });

        binding.includeFilter.tvTypeAccOn.setOnClickListener(v -> {
            setAllTypeSelected(false);
            setOnTypeSelected(true);
            setOffTypeSelected(false);
            typeSelection = 1;
        });

        binding.includeFilter.tvTypeAccOff.setOnClickListener(v -> {
            setAllTypeSelected(false);
            setOnTypeSelected(false);
            setOffTypeSelected(true);
            typeSelection = 2;
        });

        // Header time labels open the header pickers (status 1); the drawer labels below open the
        // drawer pickers (status 2).
        binding.include.tvStartTime.setOnClickListener(v -> {
            showStartTimePicker(1);
        });

        binding.include.tvEndTime.setOnClickListener(v -> {
            showEndTimePicker(1);
        });

        binding.includeFilter.tvTimeChoseStart.setOnClickListener(v -> {
            showStartTimePicker(2);
        });

        binding.includeFilter.tvTimeChoseEnd.setOnClickListener(v -> {
            showEndTimePicker(2);
        });

        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Clicking the button that matches the applied typeFilter resets typeSelection and
                // the highlights, so choices left unconfirmed the last time the drawer was open
                // are discarded.
                switch (typeFilter) {
                    case 0:
                        binding.includeFilter.tvTypeAccAll.performClick();
                        break;
                    case 1:
                        binding.includeFilter.tvTypeAccOn.performClick();
                        break;
                    case 2:
                        binding.includeFilter.tvTypeAccOff.performClick();
                        break;
                }

                // An applied value of 0, including one that came from an empty box, shows up again
                // as the text "0".
                if (stopDurationFilter != null) {
                    binding.includeFilter.etStopDurationFilter.setText(stopDurationFilter.toString());
                } else {
                    binding.includeFilter.etStopDurationFilter.setText("");
                }

                //同步 mainText
                binding.includeFilter.tvTimeChoseStart.setText(binding.include.tvStartTime.getText());
                // Copies the applied header range into the drawer, dropping any unconfirmed drawer
                // edits.
                binding.includeFilter.tvTimeChoseEnd.setText(binding.include.tvEndTime.getText());
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(@NonNull View view, float offset) {

            }
        });

        // Restores the drawer to its defaults. The range millis and the list change only when
        // btnSure is pressed.
        binding.includeFilter.btnReset.setOnClickListener(v -> {
            binding.includeFilter.tvTypeAccAll.performClick();
            binding.includeFilter.etStopDurationFilter.setText("");

            binding.includeFilter.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
            binding.includeFilter.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));
        });

        binding.includeFilter.btnSure.setOnClickListener(v -> {
            // 更新过滤状态
            if (typeSelection == 0) {
                typeFilter = 0;
            } else if (typeSelection == 1) {
                typeFilter = 1;
            } else if (typeSelection == 2) {
                typeFilter = 2;
            }

            String minimumStop = binding.includeFilter.etStopDurationFilter.getText().toString();
            // The text must parse as a long; an empty box counts as no minimum (0).
            stopDurationFilter = StringUtils.isEmpty(minimumStop) ? 0 : Long.parseLong(binding.includeFilter.etStopDurationFilter.getText().toString());
            // 同步主页显示的时间
            binding.include.tvStartTime.setText(binding.includeFilter.tvTimeChoseStart.getText());
            binding.include.tvEndTime.setText(binding.includeFilter.tvTimeChoseEnd.getText());
            startMillis = DateUtils.parseMinuteMillis(binding.include.tvStartTime.getText().toString());
            endMillis = DateUtils.parseMinuteMillis(binding.include.tvEndTime.getText().toString());

            hideKeyboard();
            binding.drawerLayout.closeDrawer(Gravity.END);
            // Paging is reset and the list cleared before autoRefresh, whose refresh callback runs
            // refreshList and issues the page-1 request.
            pageNum = 1;
            adapter.clearData();
            binding.refreshLayout.autoRefresh();

            // 埋点
            ClickTracker.INSTANCE.trackDwellEvent("statistics_staydetails_filterquery_tap", typeSelection, stopDurationFilter, startMillis, endMillis);
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    private void requestStayList() {
        // 参数验证
        if (StringUtils.isEmpty(carId)) {
            return;
        }

        // 使用 ViewModel 请求数据
        viewModel.loadOperationStays(
                carId,
                DateUtils.localToUtc(DateUtils.formatMinuteStart(startMillis)),
                DateUtils.localToUtc(DateUtils.formatMinuteEnd(endMillis)),
                typeFilter,
                stopDurationFilter,
                pageNum
        );
    }

    /**
     * Selected style is white text on the commit background; unselected is the normal button
     * colour on a grey rounded background. The two sibling setters below follow the same pattern.
     */
    private void setOffTypeSelected(boolean selected) {
        if (selected) {
            binding.includeFilter.tvTypeAccOff.setTextColor(ColorUtils.getColor(R.color.white));
            binding.includeFilter.tvTypeAccOff.setBackground(context.getDrawable(R.drawable.butn_commit_normal_shap));
        } else {
            binding.includeFilter.tvTypeAccOff.setTextColor(ColorUtils.getColor(R.color.btnNormalCol));
            binding.includeFilter.tvTypeAccOff.setBackground(context.getDrawable(R.drawable.rec_grey_rad_20_bg));
        }
    }

    private void setOnTypeSelected(boolean selected) {
        if (selected) {
            binding.includeFilter.tvTypeAccOn.setTextColor(ColorUtils.getColor(R.color.white));
            binding.includeFilter.tvTypeAccOn.setBackground(context.getDrawable(R.drawable.butn_commit_normal_shap));
        } else {
            binding.includeFilter.tvTypeAccOn.setTextColor(ColorUtils.getColor(R.color.btnNormalCol));
            binding.includeFilter.tvTypeAccOn.setBackground(context.getDrawable(R.drawable.rec_grey_rad_20_bg));
        }
    }

    private void setAllTypeSelected(boolean selected) {
        if (selected) {
            binding.includeFilter.tvTypeAccAll.setTextColor(ColorUtils.getColor(R.color.white));
            binding.includeFilter.tvTypeAccAll.setBackground(context.getDrawable(R.drawable.butn_commit_normal_shap));
        } else {
            binding.includeFilter.tvTypeAccAll.setTextColor(ColorUtils.getColor(R.color.btnNormalCol));
            binding.includeFilter.tvTypeAccAll.setBackground(context.getDrawable(R.drawable.rec_grey_rad_20_bg));
        }
    }

    /**
     * When status is 1 a new start is checked against the current endMillis; otherwise a new end
     * is checked against startMillis. A null result from buildHourMinuteRange rejects the pick and
     * leaves everything unchanged.
     */
    private void onDateChosen(Date date, int operateStatus) {
        kotlin.Pair<String, String> timeRange;
        if (operateStatus == 1) {
            timeRange = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, endMillis, true);
        } else {
            timeRange = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, startMillis, false);
        }

        if (timeRange != null) {
            // 设置时间显示
            startTimeText = timeRange.getFirst();
            endTimeText = timeRange.getSecond();

            binding.include.tvStartTime.setText(timeRange.getFirst());
            binding.include.tvEndTime.setText(timeRange.getSecond());

            // 更新时间戳
            startMillis = DateUtils.parseMinuteMillis(startTimeText);
            endMillis = DateUtils.parseMinuteMillis(endTimeText);

            // 刷新列表
            pageNum = 1;
            adapter.clearData();
            binding.refreshLayout.autoRefresh();
        }
    }

    /**
     * Same check as onDateChosen, but the opposite bound comes from the drawer's own text, so a
     * pick is validated against pending drawer values, not the applied range.
     */
    private void onFilterDateChosen(Date date, int operateStatus) {
        kotlin.Pair<String, String> timeRange;
        if (operateStatus == 1) {
            timeRange = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, DateUtils.parseMinuteMillis(binding.includeFilter.tvTimeChoseEnd.getText().toString()), true);
        } else {
            timeRange = TimePickerHelper.INSTANCE.buildHourMinuteRange(date, DateUtils.parseMinuteMillis(binding.includeFilter.tvTimeChoseStart.getText().toString()), false);
        }

        if (timeRange != null) {
            // 设置时间显示
            startTimeText = timeRange.getFirst();
            endTimeText = timeRange.getSecond();

            // Only the drawer labels change here; startMillis and endMillis stay on the applied
            // range until btnSure.
            binding.includeFilter.tvTimeChoseStart.setText(startTimeText);
            binding.includeFilter.tvTimeChoseEnd.setText(endTimeText);
        }
    }

    /**
     * Adapts the dialog callback: header start and end map to status 1 and 2, and the drawer pair
     * below does the same.
     */
    private void onStartPicked(TimePickerDialog dialog, long millis) {
        onDateChosen(new Date(millis), 1);
    }

    private void onEndPicked(TimePickerDialog dialog, long millis) {
        onDateChosen(new Date(millis), 2);
    }

    private void onFilterStartPicked(TimePickerDialog dialog, long millis) {
        onFilterDateChosen(new Date(millis), 1);
    }

    private void onFilterEndPicked(TimePickerDialog dialog, long millis) {
        onFilterDateChosen(new Date(millis), 2);
    }

    /**
     * Pull-to-refresh always restarts from page 1 with the applied filters.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshList();
    }

    /**
     * The accumulated count comes from the server total, not from the number of rows on screen.
     */
    public void showStayList(int accumulatedNumberOfStays, List<OperationStay> data) {
        binding.tvAccumulatedNumberOfStays.setText(getString(R.string.statics_staying_accumulated_number_of_stays) + " :" + accumulatedNumberOfStays);

        // Rows are appended to the adapter's existing list, and initPosition records where the new
        // page begins.
        List<OperationStay> totalData = (List<OperationStay>) adapter.getItems();
        int initPosition = totalData.size();
        for (OperationStay operationStay : data) {
            // stopTime arrives as seconds in text; for example "90" becomes 90000 ms.
            long stopTime = Long.parseLong(operationStay.stopTime) * 1000;
            boolean startTimeEmpty = operationStay.startTime == null || TextUtils.isEmpty(operationStay.startTime);
            boolean endTimeEmpty = operationStay.endTime == null || TextUtils.isEmpty(operationStay.endTime);

            if (startTimeEmpty || endTimeEmpty) {
                if (startTimeEmpty && endTimeEmpty) {
                    operationStay.startTime = "-";
                    operationStay.endTime = "-";
                } else if (startTimeEmpty) {
                    long startTime = DateUtils.parseSecondMillis(operationStay.endTime) - stopTime;
                    operationStay.startTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", startTime));
                    operationStay.endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", operationStay.endTime);
                } else if (endTimeEmpty) {
                    long endTime = DateUtils.parseSecondMillis(operationStay.startTime) + stopTime;
                    operationStay.startTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", operationStay.startTime);
                    operationStay.endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", endTime));
                }
            } else {
                operationStay.startTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", operationStay.startTime);
                operationStay.endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", operationStay.endTime);
            }

            // stopTime is replaced in place by elapsed-time text built from the same seconds, for
            // example 90000 ms. Each row must therefore pass through here only once, because the
            // rewritten text would no longer parse as a number.
            operationStay.stopTime = DateUtils.formatElapsed(Long.parseLong(operationStay.stopTime) * 1000);
            totalData.add(operationStay);
        }

        // A page shorter than PAGE_SIZE ends paging. An exactly full final page allows one more
        // request, which returns an empty page and then stops.
        if (data.size() < CommonParams.PAGE_SIZE) {
            hasMoreData = false;  // 没有更多数据
            binding.refreshLayout.setNoMoreData(true);
        } else {
            hasMoreData = true;
            binding.refreshLayout.setNoMoreData(false);
        }

        // The whole accumulated list is re-sorted by OperationStay's natural order, then the view
        // scrolls to the index where the new page started before the sort.
        Collections.sort(totalData);
        adapter.setData(totalData);
        binding.rvStaying.scrollToPosition(initPosition);

        // With no rows the count shows "-" in place of the total, and the empty placeholder
        // replaces the list.
        if (CollectionUtils.isEmpty(totalData)) {
            binding.tvAccumulatedNumberOfStays.setText(getString(R.string.statics_staying_accumulated_number_of_stays) + " :-");
            binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvStaying.setVisibility(View.GONE);
        } else {
            binding.includeNoData.rlNoData.setVisibility(View.GONE);
            binding.rvStaying.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到停留地图页面
     *
     * @param operationStay 停留信息
     */
    private void openStayMap(OperationStay operationStay) {
        // 跳转地图页面
        Intent mapIntent = new Intent(context, AlarmMapNewActivity.class);
        mapIntent.putExtra("title", machineName);
        mapIntent.putExtra("carId", operationStay.carId);
        mapIntent.putExtra("address", operationStay.address);
        mapIntent.putExtra("locationTime", operationStay.startTime);
        mapIntent.putExtra("stopTime", operationStay.stopTime);
        mapIntent.putExtra("speed", "-");
        mapIntent.putExtra("adjustTime", true);
        OperationStatics.instance().lat = operationStay.lat;
        OperationStatics.instance().lon = operationStay.lon;
        OperationStatics.instance().latc = operationStay.latc;
        OperationStatics.instance().lonc = operationStay.lonc;
        OperationStatics.instance().isMoveAlarmMap = true;
        startActivity(mapIntent);
    }

    @Override
    public void onStayClick(OperationStay operationStay) {
        openStayMap(operationStay);

        ClickTracker.INSTANCE.trackClick("statistics_staydetails_statdetail_tap");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            carId = bundle.getString("carId");
            machineName = bundle.getString("machineName");
        }

        // 创建 ViewModel
        viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToParent false, as fragments require; the container attaches the
        // root itself.
        binding = FragmentStayingDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceData(DeviceDataEvent event) {
        if (event.getType() == MonitorEventType.STATISTIC_PAGER) {
            carId = event.getCarId();
            refreshList();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The pickers are built before initListener, whose click handlers show them. The adapter
        // is set before observing, because results append to it. Observing with the view lifecycle
        // owner stops callbacks once the view is gone.
        super.onViewCreated(view, savedInstanceState);

        // 初始化日期选择器
        initDatePickers();

        binding.rvStaying.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StayingDetailAdapter(context);
        adapter.setListener(this);
        binding.rvStaying.setAdapter(adapter);

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));

        binding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage(refreshLayout));
        viewModel.operationStays.observe(getViewLifecycleOwner(), result -> onStayListLoaded(result));

        initListener();

        // Loads immediately only when the page is already visible; otherwise setUserVisibleHint
        // triggers the first load.
        if (getUserVisibleHint()) {
            refreshList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && adapter != null) {
            refreshList();
        }
    }
}
