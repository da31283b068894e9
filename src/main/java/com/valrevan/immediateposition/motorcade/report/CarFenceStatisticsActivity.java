/*
 * Lists fence alarm records for one car over a chosen time range, 20 records per page. onCreate
 * sets up the list and refresh controls, then init reads carId and title from the intent and opens
 * the time-range dialog. onConfirm stores the range and loads page 1, pull-to-refresh reloads page
 * 1, and load-more advances pageIndex; all of them go through requestData, which reads the shared
 * fields. If the dialog is dismissed before any range has been confirmed, the activity finishes.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.CarReportFence;
import com.valrevan.immediateposition.databinding.ActivityFenceStaticCarBinding;
import com.valrevan.immediateposition.motorcade.pop.CarReportMultiTimeDialog;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarFenceStatisticsActivity extends MySwipBaseBackActivity implements View.OnClickListener, CarReportMultiTimeDialog.OnMultiTimeConfirmListener {
    private FenceAdapter adapter;
    private ActivityFenceStaticCarBinding binding;
    /**
     * startTime stays null until the first onConfirm; onDialogDismiss uses that to decide whether
     * to close the screen.
     */
    private String startTime, endTime, carId, title;
    /**
     * One-based page number shared by refresh, load-more and the response callback; it is advanced
     * before a load-more request and stepped back if that request fails.
     */
    private int pageIndex = 1;
    private CarReportMultiTimeDialog dialog;

    private void init() {
        carId = getIntent().getStringExtra("carId");
        title = getIntent().getStringExtra("title");
        showFilterDialog();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        adapter = new FenceAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Shown in place of the list whenever the adapter holds no items, for example before the
        // first range is confirmed.
        adapter.setEmptyView(R.layout.layout_car_lock_record_activity);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 10));
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Builds the request from the current field values each time, so the range, car and page in
     * effect at call time are the ones sent. The page size of 20 must stay equal to the size
     * checked when deciding whether more pages exist.
     */
    private void requestData() {
        CarListRequest request = new CarListRequest();
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setMapType(MapTypeUtils.getMapType());
        request.setPageIndex(pageIndex);
        request.setPageSize(20);
        request.setCarId(carId);
        AddressResolver.getApi().fenceAlarmDetail(request).enqueue(new Callback<UResponse<List<CarReportFence>>>() {
            @Override
            public void onResponse(Call<UResponse<List<CarReportFence>>> call, Response<UResponse<List<CarReportFence>>> response) {
                UResponse<List<CarReportFence>> body = response.body();
                // A null body or a non-ok result leaves the list and the load-more state
                // unchanged.
                if (body != null && body.isOk()) {
                    List<CarReportFence> data = body.data;
                    // A missing data list also leaves everything unchanged, including whether
                    // load-more is enabled.
                    if (data == null) {
                        return;
                    }
                    // Page 1 replaces the whole list, so a new range or a refresh discards older
                    // rows; later pages append to it.
                    if (pageIndex == 1) {
                        adapter.setNewInstance(data);
                    } else {
                        adapter.addData(data);
                    }
                    // A full page suggests more may follow. For example, 20 rows keep load-more
                    // on, while 13 rows turn it off. If the final page holds exactly 20 rows, the
                    // next load returns fewer rows and switches load-more off then.
                    binding.refreshLayout.setEnableLoadMore(data.size() != 20 ? false : true);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<CarReportFence>>> call, Throwable t) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestData();
        // Ends the refresh animation after 800 ms whether or not the response has arrived; the
        // list updates whenever the callback runs.
        binding.refreshLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex += 1;
        requestData();
        // Same fixed 800 ms close for the load-more footer, independent of the request's outcome.
        binding.refreshLayout.finishLoadMore(800);
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // No confirmed start time means nothing can be listed, so closing the dialog also closes
        // the screen.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(startTime)) {
            finish();
        }
    }

    private void showFilterDialog() {
        // The dialog is created once and reused, so its listeners and title are attached only
        // once.
        if (dialog == null) {
            dialog = new CarReportMultiTimeDialog(this);
            dialog.setOnConfirmListener(this, title);
            dialog.setOnDismissListener(this::onDialogDismiss);
        }
        // Guards against showing the same dialog twice when the filter icon is tapped while it is
        // already open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivFilter) {
            showFilterDialog();
        } else if (view.getId() == R.id.ivBack) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityFenceStaticCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView must run before init, because the adapter and refresh layout have to exist
        // before any confirmed range triggers requestData.
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfirm(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // Resetting to page 1 makes the response replace the list instead of appending rows from
        // the old range.
        pageIndex = 1;
        requestData();
    }

    /**
     * Binds each record to one row; it is static, so it holds no reference to the activity.
     */
    static class FenceAdapter extends BaseQuickAdapter<CarReportFence, BaseViewHolder> {

        public FenceAdapter() {
            super(R.layout.item_car_fence_statistics);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CarReportFence item) {
            // Icon and name are both looked up from the record's alarmType.
            holder.setImageResource(R.id.iv_car_fence_statistics, AlarmTypeConfig.getImageRes(PosApp.getInstance(), item.alarmType));
            holder.setText(R.id.tvName, AlarmTypeConfig.getName(PosApp.getInstance(), item.alarmType));
            // pointDt is converted from UTC to local time for display.
            holder.setText(R.id.tv_point_dt, DateUtils.formatUtcToLocal(item.pointDt));
            holder.setText(R.id.tv_fence_name, item.fenceName);
            TextView textView = holder.getView(R.id.addressText);
            // Tags the view with the record it now shows; because recycled views get a new tag, a
            // late geocode result for an earlier record is ignored.
            textView.setTag(item);
            // A cached address is shown directly; otherwise a reverse-geocode lookup starts on
            // every bind until one succeeds.
            if (StringUtils.isNotEmpty(item.address)) {
                textView.setText(item.address);
            } else {
                loadAddress(textView, item);
            }
        }

        private void loadAddress(TextView textView, CarReportFence item) {
            AddressResolver.reverseGeocode(
                    item.lat,
                    item.lon,
                    item.latc,
                    item.lonc,
                    "",
                    112,
                    new AddressResolver.AddressCallback() {
                        @Override
                        public void onSuccess(String address) {
                            // The address is cached on the record even if the view has since been
                            // rebound, so the next bind skips the lookup.
                            item.address = address;
                            if (textView.getTag() == item) {
                                textView.setText(address);
                            }
                        }

                        @Override
                        public void onFail() {
                            // On failure nothing is cached, so binding the same record again
                            // retries the lookup.
                            if (textView.getTag() == item) {
                                textView.setText(R.string.address_not_found);
                            }
                        }
                    }
            );
        }
    }
}
