/*
 * Lists driving statistics per car for a chosen time range, loading them from the server 20 rows
 * per page into a RecyclerView. Confirming a range, pulling to refresh and the search key all
 * restart at page 1; load-more advances pageIndex. startTime, endTime, pageIndex and
 * listGeneration are shared between the event handlers, loadReports and its response callback. The
 * download icon opens an export popup that carries the same range and search text. Dismissing the
 * range dialog before any range has been confirmed closes the screen.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.DriverReportData;
import com.valrevan.immediateposition.databinding.ActivityTravelListCarBinding;
import com.valrevan.immediateposition.motorcade.pop.CarReportMultiTimeDialog;
import com.valrevan.immediateposition.motorcade.pop.ExportTypePopup;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.ApiService;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * (车队长) 行驶统计
 */
public class CarTravelListActivity extends MySwipBaseBackActivity implements View.OnClickListener, CarReportMultiTimeDialog.OnMultiTimeConfirmListener {

    /**
     * 1-based page sent with the next request: set back to 1 by refresh, search and range
     * confirmation, and increased by load-more.
     */
    private int pageIndex = 1;

    private ActivityTravelListCarBinding binding;
    private ReportAdapter adapter;
    /**
     * Both stay null until the first onConfirm; finishIfNoRange relies on that to tell whether a
     * range was ever chosen.
     */
    private String startTime;
    private String endTime;

    /**
     * Created once and reused, so its confirm and dismiss listeners are attached only once.
     */
    private CarReportMultiTimeDialog timeDialog;

    /**
     * Incremented on every page-1 request so that responses to requests sent before it are dropped.
     */
    private int listGeneration;

    /**
     * Dismiss listener of the range dialog. If no range has been confirmed yet, the screen has
     * nothing to show and finishes; after a confirmation, dismissing leaves the list open.
     */
    private void finishIfNoRange(DialogInterface dialog) {
        if (startTime == null || endTime == null) {
            finish();
        }
    }

    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new CarReportMultiTimeDialog(this);
            timeDialog.setOnConfirmListener(this, getString(R.string.report_time_confirm));
            timeDialog.setOnDismissListener(this::finishIfNoRange);
        }
        // Prevents a second show when the filter icon is tapped while the dialog is already open.
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    private void init() {
    }

    private void initView() {
        binding.ivTitleFilter.setOnClickListener(this);
        binding.ivDownLoad.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        adapter = new ReportAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The empty view appears until the first page arrives and whenever a page-1 response holds
        // no rows.
        adapter.setEmptyView(R.layout.empty_card_bg);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 12, 0, 0));

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        binding.etSearch.setOnEditorActionListener(this::onSearchAction);
        // Opens the range dialog right away; the first load waits for its confirmation.
        showTimeDialog();
    }

    /**
     * Query built from the current range, the search text and pageIndex, 20 rows per page. The
     * callback uses the page as it was when the request was sent, and drops responses that a
     * later page-1 request has superseded.
     */
    private void loadReports() {
        final int requestPage = pageIndex;
        // Only page-1 requests start a new generation, so load-more pages share it. For example, a
        // page-1 request takes generation 4 and page 2 also uses 4; a refresh then takes 5, and
        // any late response tagged 4 is ignored.
        if (requestPage == 1) {
            listGeneration++;
        }
        final int generation = listGeneration;
        CarListRequest request = new CarListRequest();
        // Requires a logged-in current user; the id is sent as a string.
        request.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        // The search text is read when the request is sent, so editing the box alone does not
        // change the list.
        request.setSearchContent(binding.etSearch.getText().toString());
        request.setPageIndex(pageIndex);
        request.setPageSize(20);
        request.entId = PosApp.getInstance().currentUserId;

        AddressResolver.getApiService()
                .getDrivingStatisticsList(request)
                .enqueue(new Callback<UResponse<List<DriverReportData>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<DriverReportData>>> call, Response<UResponse<List<DriverReportData>>> response) {
                        if (generation != listGeneration) {
                            return;
                        }
                        UResponse<List<DriverReportData>> body = response.body();
                        // A missing body or a not-ok result shows the server error and leaves the
                        // list as it is.
                        if (body == null || !body.isOk()) {
                            AppCommonUtils.showResponseError(response);
                            return;
                        }
                        List<DriverReportData> data = body.getData();
                        // The captured page decides whether the rows replace the list (page 1) or
                        // are appended (later pages).
                        if (requestPage == 1) {
                            adapter.setNewInstance(data);
                        } else {
                            adapter.addData(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<DriverReportData>>> call, Throwable t) {
                        // Failures only show the exception message; the list and pageIndex stay as
                        // they are.
                        showToast(t.getMessage());
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Turns load-more back on, in case it was switched off elsewhere, before reloading page 1.
        binding.refreshLayout.setEnableLoadMore(true);
        pageIndex = 1;
        loadReports();
        // Ends the header animation after 800 ms whether or not the response has arrived.
        binding.refreshLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before the request, so loadReports sends the next page and its
        // callback appends the rows.
        pageIndex++;
        loadReports();
        binding.refreshLayout.finishLoadMore(800);
    }

    /**
     * Passed to ExportTypePopup as its selection callback; the type it reports is not used here.
     */
    private static void onReportSelected(int type) {
    }

    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        // Search fires on the search action from the soft keyboard (null event), or on a key-down
        // event with the search or unspecified action.
        if (event == null ? actionId == EditorInfo.IME_ACTION_SEARCH
                : (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A search restarts at page 1, so the matches replace the current list.
            pageIndex = 1;
            loadReports();
            // Returning true consumes the action; false leaves other keys to the default handling.
            return true;
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int viewId = v.getId();
        if (R.id.ivDownLoad == viewId) {
            ExportTypePopup exportPopup = new ExportTypePopup(this, CarTravelListActivity::onReportSelected);
            // Joins the confirm label and the range with '&'. For example, label "L", start "S"
            // and end "E" give "L&S&E", which goes to the popup with the download URL.
            String params = getString(R.string.report_time_confirm) + "&" + startTime + "&" + endTime;
            exportPopup.setRequestUrl(ApiService.drivingStatisticsListDownloadUrl, params);
            exportPopup.setTimeRange(startTime, endTime);
            exportPopup.setRangeType(2);
            // The search filter is passed on only when the box has text, so an empty box exports
            // without it.
            if (!TextUtils.isEmpty(binding.etSearch.getText().toString())) {
                exportPopup.setSearchContent(binding.etSearch.getText().toString());
            }
            exportPopup.showAtBottom(getWindow().getDecorView());
        } else if (R.id.ivTitleFilter == viewId) {
            showTimeDialog();
        } else if (R.id.ivBack == viewId) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // The binding must be inflated and set as content before initView, which reads its views
        // and opens the range dialog.
        binding = ActivityTravelListCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfirm(String startTime, String endTime) {
        // Stores the chosen range for loadReports and the export popup, then restarts at page 1.
        // The header reads prefix, space, start, " ~ ", end; for example, prefix "P" with "S" and
        // "E" gives "P S ~ E".
        pageIndex = 1;
        this.startTime = startTime;
        this.endTime = endTime;
        String prefix = StringUtils.getString(R.string.statistics_single);
        binding.tvTime.setText(prefix + ' ' + startTime + " ~ " + endTime);
        loadReports();
    }

    /**
     * Binds one DriverReportData to an item_car_travel_statistics row: car name, mileage and the
     * three durations.
     */
    static class ReportAdapter extends BaseQuickAdapter<DriverReportData, BaseViewHolder> {

        public ReportAdapter() {
            super(R.layout.item_car_travel_statistics);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DriverReportData data) {
            // Every row gets the same label with a colon appended.
            holder.setText(R.id.dateTitle, StringUtils.getString(R.string.manual_dov_confirm_car) + ':');
            holder.setText(R.id.carNumber, data.machineName);
            // A null or blank allMileage is shown as zero, as on the single car's driving report.
            String mileage = AppCommonUtils.formatMetersWithUnit(StringUtils.isTrimEmpty(data.allMileage) ? 0 : Double.parseDouble(data.allMileage), false);
            holder.setText(R.id.driveMile, mileage);
            // Each duration is formatted when its field is non-null and cleared otherwise.
            if (data.runTime != null) {
                holder.setText(R.id.driveTime, DateUtils.formatDuration(data.runTime));
            } else {
                holder.setText(R.id.driveTime, "");
            }
            if (data.idleTime != null) {
                holder.setText(R.id.idleTime, DateUtils.formatDuration(data.idleTime));
            } else {
                holder.setText(R.id.idleTime, "");
            }
            if (data.stillnessTime != null) {
                holder.setText(R.id.stillTime, DateUtils.formatDuration(data.stillnessTime));
            } else {
                holder.setText(R.id.stillTime, "");
            }
        }
    }
}
