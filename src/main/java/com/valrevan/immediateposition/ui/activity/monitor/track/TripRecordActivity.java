/*
 * Lists a car's trip records for a time range, page by page, and opens the replay screen for a
 * tapped trip. The car id and range come from the intent extras, or default to the last 30 days,
 * and the range can be changed through a date dialog. Every load builds one request from the
 * shared carId, startTime, endTime and pageIndex fields and sends it to one of two endpoints. The
 * activity is the callback for both, so onResponse and onFailure decide whether to replace or
 * append the list, whether load-more stays enabled, and whether the empty view shows.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chenenyu.router.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.replay.TripRecordBean;
import com.valrevan.immediateposition.databinding.ActivityTripRecordBinding;
import com.valrevan.immediateposition.motorcade.home.CarReplayDetailActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.TripRecordAdapter;
import com.valrevan.immediateposition.ui.widget.dialog.DateRangeDialog;
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "TripRecordActivity")
public class TripRecordActivity extends BaseVMActivity<ActivityTripRecordBinding> implements TripRecordAdapter.TripRecordClickListener, Callback<UResponse<List<TripRecordBean>>> {

    private String carId = "";
    private String startTime = "";
    private String endTime = "";
    private TripRecordAdapter tripAdapter;
    /**
     * Page numbers start at 1; page 1 replaces the adapter's rows and any later page is appended
     * to them.
     */
    private int pageIndex = 1;
    /**
     * Also used in onResponse to guess whether more pages exist: a full page of 10 keeps load-more
     * enabled.
     */
    private final int pageSize = 10;
    private TipsQMUIPopup tipsPopup;

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        binding.flViewStatusBar.viewStatus.setBackgroundColor(getResources().getColor(R.color.white));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives null here, and StringUtils.isEmpty treats null as empty, so an
            // absent startTime also falls through to the default range below.
            carId = bundle.getString("carId");
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
        }
        if (StringUtils.isEmpty(startTime)) {
            // When no start time arrives, the end is reset to now even if an end time was passed;
            // the start below is -30 units of 86,400,000 ms (one day each), or 2,592,000,000 ms
            // before now.
            endTime = DateUtils.toLocalDisplay(TimeUtils.getNowString());
            // default range: the last 30 days
            startTime = DateUtils.toLocalDisplay(TimeUtils.getStringByNow(-30L, 86400000));
        }
        binding.ivCustomerChose.setImageResource(R.drawable.icon_time_select);
        binding.ivCustomerChose.setOnClickListener(this::showTimeRangeDialog);
        binding.backIv.setOnClickListener(this::onBackClick);
        binding.rvTripRecord.setLayoutManager(new LinearLayoutManager(this));
        tripAdapter = new TripRecordAdapter(this);
        tripAdapter.setListener(this);
        binding.rvTripRecord.setAdapter(tripAdapter);
        binding.refreshHeader.setEnableLastTime(false);
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(this::onRefreshTrips);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMoreTrips);
        binding.ivHelp.setOnClickListener(this::showTipsPopup);

        // The first page is requested as soon as the views are wired.
        loadTripRecords();
    }

    @Override
    protected void initObservers() {
    }

    private void onRefreshTrips(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes onResponse replace the list rather than append to it.
        pageIndex = 1;
        loadTripRecords();
        // The header is closed after a fixed 800 ms delay, not when the request completes.
        binding.refreshLayout.finishRefresh(800);
    }

    private void onLoadMoreTrips(RefreshLayout refreshLayout) {
        // The index is raised before the request; both failure paths in the callbacks lower it
        // again, so a failed page is asked for again on the next load-more.
        pageIndex++;
        loadTripRecords();
        binding.refreshLayout.finishLoadMore(800);
    }

    private void showTipsPopup(View view) {
        if (tipsPopup == null) {
            // The popup is created once and reused; its content, direction and offsets are set
            // again on every show.
            tipsPopup = new TipsQMUIPopup(this, 2);
        }
        tipsPopup.setTipContent(getString(R.string.contain_parking_tips));
        tipsPopup.preferredDirection(1);
        tipsPopup.offsetYIfTop(SizeUtils.dp2px(10));
        tipsPopup.offsetYIfBottom(SizeUtils.dp2px(-10));
        tipsPopup.show(view);
    }

    private void loadTripRecords() {
        CarListRequest request = new CarListRequest();
        request.setCarId(carId);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setMapType(MapTypeUtils.getMapTypeCode());
        // Each call shows the loading dialog, and both callbacks dismiss it.
        showLoadingDialog();
        // Enterprise users hit distanceSta with the base request; everyone else hits distanceStaV2
        // with extra filter settings read from SPUtils, defaulting to true for "filterType" and 0
        // for "lacationType".
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().distanceSta(request).enqueue(this);
        } else {
            Boolean filterType = SPUtils.getInstance().getBoolean("filterType", true);
            int pointType = SPUtils.getInstance().getInt("lacationType", 0);
            request.filter = filterType;
            request.pointType = pointType;
            request.intervalTime = AppCommonUtils.getStopIntervalSeconds();
            AddressResolver.getApiService().distanceStaV2(request).enqueue(this);
        }
    }

    private void showTimeRangeDialog(View view) {
        new DateRangeDialog(this, carId, getSupportFragmentManager())
                .setStartTime(startTime).setEndTime(endTime)
                .setListener(this::applyTimeRange)
                .show();
        ClickTracker.instance.trackClick("viewtrack_triprecord_customtime_tap");
    }

    private void applyTimeRange(String start, String end) {
        startTime = start;
        endTime = end;
        // A new range always starts again from page 1, so the old rows are replaced.
        pageIndex = 1;
        loadTripRecords();
    }

    private void onBackClick(View view) {
        MobclickAgent.onEvent(this, "monitor_playBack_tripRecord_back");
        finish();
    }

    @Override
    public void onFailure(Call<UResponse<List<TripRecordBean>>> call, Throwable t) {
        dismissLoadingDialog();
        // The empty view replaces the list only for a failed first load with no rows; a failed
        // later page leaves the rows on screen.
        if (tripAdapter.getItems().isEmpty() && pageIndex == 1) {
            binding.rvTripRecord.setVisibility(View.GONE);
            binding.llNoData.rlNoData.setVisibility(View.VISIBLE);
        }
        // Steps back the page raised by onLoadMoreTrips: if page 3 fails, pageIndex returns to 2
        // and the next load-more asks for 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onResponse(Call<UResponse<List<TripRecordBean>>> call, Response<UResponse<List<TripRecordBean>>> response) {
        dismissLoadingDialog();
        if (AppCommonUtils.isSuccessResponse(response)) {
            List<TripRecordBean> list = response.body().getData();
            if (CollectionUtils.isNotEmpty(list)) {
                if (pageIndex == 1)
                    tripAdapter.setData(list);
                else
                    tripAdapter.addAll(list);
                // For example, 10 rows keep load-more on, while 7 rows turn it off as the last
                // page.
                binding.refreshLayout.setEnableLoadMore(pageSize == list.size());
                binding.rvTripRecord.setVisibility(View.VISIBLE);
                binding.llNoData.rlNoData.setVisibility(View.GONE);
            } else {
                // An empty later page leaves the list and the page index as they are.
                if (pageIndex == 1) {
                    binding.rvTripRecord.setVisibility(View.GONE);
                    binding.llNoData.rlNoData.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // On an error reply, rows already loaded stay visible, and the empty view shows only
            // when there are none.
            if (CollectionUtils.isNotEmpty(tripAdapter.getItems())) {
                binding.rvTripRecord.setVisibility(View.VISIBLE);
                binding.llNoData.rlNoData.setVisibility(View.GONE);
            } else {
                binding.rvTripRecord.setVisibility(View.GONE);
                binding.llNoData.rlNoData.setVisibility(View.VISIBLE);
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
            AppCommonUtils.showErrorToast(response);
        }
    }

    @Override
    public void onRecordSelected(TripRecordBean record) {
        // Builds a Device from the tapped record, with both coordinate pairs of its status set to
        // the trip's start point, for the replay screen to read from the "device" extra.
        Device device = new Device();
        Status carStatus = new Status();
        device.carStatus = carStatus;
        carStatus.latc = carStatus.lat = record.startLat;
        carStatus.lonc = carStatus.lon = record.startLon;
        // Concatenation with an empty string turns the record's carId into the String the Device
        // field holds.
        device.carId = record.carId + "";
        device.startTime = record.startTime;
        device.endTime = record.endTime;
        // The two replay screens expect different extra keys: "startTime"/"endTime" for
        // CarReplayDetailActivity and "start_time"/"end_time" for ReplayActivity, both run through
        // DateUtils.formatUtcToLocal.
        if (AppCommonUtils.isEnterpriseCarUser()) {
            Intent intent = new Intent(this, CarReplayDetailActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("startTime", DateUtils.formatUtcToLocal(device.startTime));
            intent.putExtra("endTime", DateUtils.formatUtcToLocal(device.endTime));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ReplayActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("start_time", DateUtils.formatUtcToLocal(device.startTime));
            intent.putExtra("end_time", DateUtils.formatUtcToLocal(device.endTime));
            startActivity(intent);
        }
        ClickTracker.instance.trackClick("viewtrack_triprecord_switchtrip");
        // This list closes after launching a replay.
        finish();
    }

}
