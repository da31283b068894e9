/*
 * Lists one car's alarms page by page, filtered by the alarm types and time range chosen in a
 * dialog. initView builds the list and refresh layout and shows the time dialog straight away.
 * Confirming calls applyFilter, which resets to page 1 and loads, while dismissing without both
 * times closes the screen. loadAlarms joins the chosen type ids, requests one page, keeps only
 * alarms whose type AlarmTypeConfig marks as map-supported, and passes them to showAlarms, which
 * replaces the list on page 1 and appends otherwise. Pull-to-refresh and load-more change
 * pageIndex before loading, and tapping a row marks it read and opens the alarm map.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.databinding.ActivityCarWarningNoticeBinding;
import com.valrevan.immediateposition.motorcade.pop.CarReportAlarmMultiTimeDialog;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.AlarmRecordSettingActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarWarningNoticeActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    private ActivityCarWarningNoticeBinding binding;

    private AlarmAdapter adapter;
    private String carId;
    private String title;
    /**
     * Copied into isChoose on every alarm appended from page 2 onwards. Page 1 items are shown
     * without it.
     */
    private boolean chooseAll = false;
    /**
     * 1-based page number. It is reset to 1 by refresh and filter, raised by load more, and
     * stepped back by one when a request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size and compared with the raw page length to decide whether load more
     * stays enabled.
     */
    private int pageSize = 20;
    /**
     * Both times stay empty until the filter dialog is confirmed, and onFilterDismissed closes the
     * screen if either is still empty.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Null until a filter is confirmed. A null or empty list sends an empty alarmType string.
     */
    private ArrayList<Integer> alarmTypes;
    private CarReportAlarmMultiTimeDialog timeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityCarWarningNoticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        initView();
    }

    // closes the screen when the filter is dismissed without a time range
    private void onFilterDismissed(DialogInterface dialog) {
        // Once a confirm has stored both times, later dismissals of the dialog keep the screen
        // open.
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) finish();
    }

    private void showAlarms(List<UserAlarm> data, int totalRows) {
        // Page 1 replaces the whole list through setNewInstance. Later pages get their isChoose
        // set and are appended, and totalRows is not used.
        if (pageIndex == 1) {
            adapter.setNewInstance(data);
        } else {
            if (!CollectionUtils.isEmpty(data)) {
                for (UserAlarm alarm : data) {
                    alarm.isChoose = chooseAll;
                }
            }
            adapter.addData(data);
        }
    }

    private void markAlarmRead(String alertId) {
        // The read update is fire-and-forget: both the reply and any failure are ignored, because
        // the row's isNew flag was already cleared locally.
        AddressResolver.getApiService().updateFleetAlarmReadByIds(alertId).enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
            @Override
            public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {
            }

            @Override
            public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {
            }
        });
    }

    private void initData() {
        carId = getIntent().getStringExtra("carId");
        title = getIntent().getStringExtra("title");
    }

    private void initView() {
        timeDialog = new CarReportAlarmMultiTimeDialog(this);
        timeDialog.setDialogTitle(title);
        adapter = new AlarmAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_empty_alarm);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 10));
        ClassicsHeader header = new ClassicsHeader(this);
        header.setEnableLastTime(false);
        binding.smartRefresh.setRefreshHeader(header);
        binding.smartRefresh.setRefreshFooter(new ClassicsFooter(this));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // isFastClick drops rapid repeat taps so one alarm does not open two map screens.
                // The outer adapter field is named explicitly because the callback parameter
                // shadows it.
                if (!ClickUtils.isFastClick()) {
                    openAlarmMap(CarWarningNoticeActivity.this.adapter.getData().get(position));
                }
            }
        });

        binding.smartRefresh.setOnRefreshListener(this::refreshAlarms);
        binding.smartRefresh.setOnLoadMoreListener(this::loadMoreAlarms);
        binding.ivTitleSettings.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        timeDialog.setOnConfirmListener(this::applyFilter);
        timeDialog.setOnDismissListener(this::onFilterDismissed);
        // The dialog is shown at once, and nothing loads until it is confirmed, so the first
        // request is made by applyFilter.
        timeDialog.show();
    }

    private void loadAlarms() {
        // Without a carId the loading dialog is dismissed and no request is made, so the list
        // stays empty.
        if (StringUtils.isEmpty(carId)) {
            dismissLoadingDialog();
            return;
        }
        // Joins the type ids with commas and no trailing comma, so [3, 5, 21] becomes "3,5,21" and
        // an empty or null list gives "".
        StringBuilder alarmType = new StringBuilder();
        if (CollectionUtils.isNotEmpty(alarmTypes)) {
            for (int i = 0; i < alarmTypes.size(); i++) {
                alarmType.append(alarmTypes.get(i));
                if (i != alarmTypes.size() - 1) alarmType.append(",");
            }
        }
        CarListRequest request = new CarListRequest();
        request.setCarId(carId);
        request.setAlarmType(alarmType.toString());
        request.setPageSize(pageSize);
        request.setPageIndex(pageIndex);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setMapType(MapTypeUtils.getMapTypeCode());
        AddressResolver.getApiService().getFleetAlarmsByCarIdPage(request).enqueue(new Callback<UResponse<List<UserAlarm>>>() {
            @Override
            public void onResponse(Call<UResponse<List<UserAlarm>>> call, Response<UResponse<List<UserAlarm>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    List<UserAlarm> data = response.body().getData();
                    List<UserAlarm> filterData = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(data)) {
                        for (UserAlarm alarm : data) {
                            // Alarms whose type has no map support are dropped, so a full page of
                            // 20 can show fewer rows.
                            if (AlarmTypeConfig.isMapSupported(alarm.alarmType))
                                filterData.add(alarm);
                        }
                    }
                    showAlarms(filterData, response.body().getTotal());
                    // Load more is set from the unfiltered page, since filtering by map support
                    // can shorten a full page.
                    binding.smartRefresh.setEnableLoadMore(data != null && data.size() == pageSize);
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<UserAlarm>>> call, Throwable t) {
                // Stepping back keeps paging aligned: if page 3 fails, pageIndex returns to 2 and
                // the next load more asks for page 3 again.
                if (pageIndex > 1) pageIndex -= 1;
                ToastUtils.showShort(String.valueOf(t.getMessage()));
            }
        });
    }

    private void openAlarmMap(UserAlarm alert) {
        if (alert == null) return;
        // Only a new alarm is changed here: its flag is cleared, the list redrawn and the server
        // told through markAlarmRead with its alarmId.
        if (alert.isNew) {
            alert.isNew = false;
            adapter.notifyDataSetChanged();
            markAlarmRead(alert.alarmId);
        }
        // This shared flag is reset before every launch of the alarm map screen.
        OperationStatics.instance().isMoveAlarmMap = false;
        // This local title, built from the alarm type name, shadows the field that holds the
        // dialog title.
        String title = AlarmTypeConfig.getName(this, alert.alarmType);
        Intent intent = new Intent(this, AlarmMapNewActivity.class);
        intent.putExtra("alert", alert);
        intent.putExtra("address", alert.address);
        intent.putExtra("carId", alert.carId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void refreshAlarms(@NonNull RefreshLayout layout) {
        pageIndex = 1;
        loadAlarms();
        // The refresh animation ends after 800 ms whether or not the request has answered.
        layout.finishRefresh(800);
    }

    private void loadMoreAlarms(@NonNull RefreshLayout layout) {
        pageIndex += 1;
        if (pageSize > 20) pageSize = 20;
        loadAlarms();
        // The load-more footer is likewise closed after 800 ms, independent of the reply.
        binding.smartRefresh.finishLoadMore(800);
    }

    private void applyFilter(ArrayList<Integer> types, String startTime, String endTime) {
        // A new filter always restarts at page 1, so showAlarms replaces the list instead of
        // appending to the old results.
        pageIndex = 1;
        this.startTime = startTime;
        this.endTime = endTime;
        alarmTypes = types;
        loadAlarms();
    }

    class AlarmAdapter extends BaseQuickAdapter<UserAlarm, BaseViewHolder> {

        public AlarmAdapter() {
            super(R.layout.layout_alert_warning_item);
        }

        private void loadAddress(TextView tvAddress, UserAlarm alert) {
            // Because rows are recycled, the text is written only if the TextView is still tagged
            // with this alert. The result is cached on the alert either way, so later binds skip
            // the lookup. A failure caches the error text too, so that row is not looked up again.
            AddressResolver.reverseGeocode(alert.lat, alert.lon, alert.latC, alert.lonC, alert.carId, 106, new AddressResolver.AddressCallback() {
                @Override
                public void onFail() {
                    if (tvAddress.getTag() == alert) tvAddress.setText(getResources().getString(R.string.alarm_error_address));
                    alert.address = getResources().getString(R.string.alarm_error_address);
                }

                @Override
                public void onSuccess(String address) {
                    if (tvAddress.getTag() == alert) tvAddress.setText(address);
                    alert.address = address;
                }

            });
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, UserAlarm item) {
            TextView tvRed = helper.getView(R.id.tv_new);
            TextView tvRemark = helper.getView(R.id.tv_car_alarm_remark);
            helper.setText(R.id.tv_car_alarm_time, DateUtils.formatUtcToLocal(item.alarmTime));
            helper.setText(R.id.tv_car_alarm_type, AlarmTypeConfig.getName(PosApp.getInstance(), item.alarmType));
            if (AlarmTypeConfig.isTrackingSupported(item.alarmType)) {
                helper.setGone(R.id.tv_alarm_count, false);
                String remark = item.remark;
                // Shows only the part before the first comma, so "12,abc" displays "12". The
                // remark must be non-null for tracking-supported types.
                helper.setText(R.id.tv_alarm_count, remark.contains(",") ? remark.split(",")[0] : remark);
            } else {
                helper.setGone(R.id.tv_alarm_count, true);
            }
            helper.setImageResource(R.id.iv_car_alarm_type, AlarmTypeConfig.getImageRes(PosApp.getInstance(), item.alarmType));
            if (item.isNew) {
                helper.setVisible(R.id.tv_new, true);
                // In right-to-left layouts the new badge is shifted along x by the
                // toolbar_tool_size dimension.
                if (EnvUtils.isRtl()) {
                    int marginEnd = getResources().getDimensionPixelSize(R.dimen.toolbar_tool_size);
                    tvRed.setTranslationX(marginEnd);
                }
            } else {
                helper.setVisible(R.id.tv_new, false);
            }
            TextView textView = helper.getView(R.id.tv_car_alarm_address);
            // The tag is set before the lookup starts, so the address callback can tell whether
            // this view still shows this item.
            textView.setTag(item);
            if (TextUtils.isEmpty(item.address)) {
                loadAddress(textView, item);
                // A "resolving" placeholder is shown until the lookup callback writes the address.
                helper.setText(R.id.tv_car_alarm_address, getResources().getString(R.string.resovle_address));
            } else {
                helper.setText(R.id.tv_car_alarm_address, item.address);
            }
            // The remark line depends on the alarm type: type 5 shows a formatted speed, and 45,
            // 40, 21 and 60 show the remark in their own colours. Any other type hides the line
            // with INVISIBLE, so the row keeps its height.
            switch (item.alarmType) {
                case 5:
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(AppCommonUtils.formatIntSpeedWithUnit(item.speed, true));
                    tvRemark.setTextColor(getResources().getColor(R.color.color_orange_ffa000));
                    break;
                case 45:
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(item.remark);
                    tvRemark.setTextColor(getResources().getColor(R.color.color_78a5ff));
                    break;
                case 40:
                case 21:
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(item.remark);
                    tvRemark.setTextColor(getResources().getColor(R.color.color_orange_ffa000));
                    break;
                case 60:
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(item.remark);
                    tvRemark.setTextColor(getResources().getColor(R.color.c_v));
                    break;
                default:
                    tvRemark.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Settings opens AlarmRecordSettingActivity for this car, and the filter icon reopens the
        // same time dialog, whose confirm reloads from page 1.
        if (v.getId() == R.id.iv_title_settings) {
            AlarmRecordSettingActivity.Companion.start(this, carId);
        } else if (v.getId() == R.id.ivFilter) {
            timeDialog.show();
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
