/*
 * Shows a fleet mileage report as a table with a locked header. Each vehicle gets one row holding
 * its total mileage and a mileage cell for each statistics time, fetched page by page for a chosen
 * time range and optional search text. A time-range dialog opens at start, and confirming it
 * resets to page 1 and calls requestData, whose callback sends page 1 to showFirstPage and later
 * pages to appendPage. Both fill the shared rows, totalMileages and statisticsTimes lists and hand
 * them to the LockTableBuilder, whose refresh and load-more callbacks drive pageIndex and supply
 * the XRecyclerView used to end loading.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.CarMileageStatisticsData;
import com.valrevan.immediateposition.databinding.ActivityMileageCarBinding;
import com.valrevan.immediateposition.motorcade.pop.CarReportMultiTimeDialog;
import com.valrevan.immediateposition.motorcade.pop.ExportTypePopup;
import com.valrevan.immediateposition.motorcade.view.locktableview.LockTableBuilder;
import com.valrevan.immediateposition.motorcade.view.locktableview.TableUtils;
import com.valrevan.immediateposition.motorcade.view.xrecyclerview.XRecyclerView;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.ApiService;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车队管家 里程统计
 */
public class CarMileageActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    private ActivityMileageCarBinding binding;
    /**
     * Orientation that the landScreen button toggles from. It starts as portrait to match the
     * request made in onCreate, and only onConfigurationChanged updates it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set only from the table's onRefresh and onLoadMore callbacks, so it stays null until the
     * table first refreshes or loads more; hence the null checks before ending its loading states.
     */
    private XRecyclerView recyclerView;
    /**
     * Data handed to the table. After showFirstPage the first entry is the statisticsTimes list
     * object itself, which serves as the header row, followed by one row per vehicle: machine
     * name, then mileage cells.
     */
    private ArrayList<ArrayList<String>> rows = new ArrayList<>(); //数据集合
    /**
     * Formatted total mileage per vehicle, in the same order as the vehicle rows, accumulated
     * across pages.
     */
    private ArrayList<String> totalMileages = new ArrayList<>(); // 总里程
    /**
     * Column times taken from the longest item of the current page and used by hasStatisticsAt to
     * place cells. The total label is inserted at index 0 only after all rows of that page are
     * built.
     */
    private ArrayList<String> statisticsTimes = new ArrayList<>(); // 标题时间集合
    private LockTableBuilder tableView;

    /**
     * Empty until a range is confirmed in the dialog. While either time is empty, dismissing the
     * dialog finishes the activity.
     */
    private String startTime = "";
    private String endTime = "";
    private CarReportMultiTimeDialog reportDialog;
    /**
     * Page number starting at 1. Load-more increments it; refresh, search and a new time range
     * reset it to 1; a failed later page steps it back.
     */
    private int pageIndex = 1;
    /**
     * Page length sent with each request. Load-more stays enabled only when a response returns
     * exactly this many items.
     */
    private int pageSize = 20;

    /**
     * Empties the three shared lists so page 1 is rebuilt without leftovers from earlier requests.
     */
    private void clearData() {
        statisticsTimes.clear();
        rows.clear();
        totalMileages.clear();
    }

    /**
     * Returns true only when position index exists in statisticsTimes and holds exactly
     * statisticsTime, so a cell is kept only if its position in the item's list matches the
     * header's time there. With header [d1, d2, d3] and an item listing [d1, d3], index 0 matches,
     * while index 1 compares d3 against d2 and gives N/A.
     */
    private boolean hasStatisticsAt(String statisticsTime, int index) {
        for (int i = 0; i < statisticsTimes.size(); i++) {
            if (statisticsTimes.get(i).equals(statisticsTime) && index == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the item with the most mileage statistics entries; the strict comparison lets the
     * first of equally long items win. Sizes [2, 4, 4] give 1. An empty list, or sizes [0, 0],
     * give -1.
     */
    private int findLongestStatisticsIndex(ArrayList<CarMileageStatisticsData> items) {
        int significantIndex = -1;
        int maxLength = 0;
        for (int i = 0; i < items.size(); i++) {
            int length = items.get(i).getMileageStatistics().size();
            if (length > maxLength) {
                maxLength = length;
                significantIndex = i;
            }
        }
        return significantIndex != -1 ? significantIndex : -1;
    }


    /**
     * 获取数据
     */
    private void requestData() {
        // Builds the request from the current search text, time range and page. Search content is
        // set only when the box is non-empty.
        CarListRequest carListRequest = new CarListRequest();
        String content = binding.etSearch.getText().toString();
        if (!StringUtils.isEmpty(content)) carListRequest.setSearchContent(content);
        carListRequest.setStartTime(startTime);
        carListRequest.setEndTime(endTime);
        carListRequest.setPageIndex(pageIndex);
        carListRequest.setPageSize(pageSize);
        // The label shows the range being requested before any response arrives.
        binding.tvTime.setText(startTime + " - " + endTime);
        AddressResolver.getApiService()
                .mileageStatistics(carListRequest)
                .enqueue(new Callback<UResponse<ArrayList<CarMileageStatisticsData>>>() {
                    @Override
                    public void onFailure(Call<UResponse<ArrayList<CarMileageStatisticsData>>> call, Throwable t) {
                        // A network failure shows the empty-state view whatever the page.
                        binding.noDataView.rlNoData.setVisibility(View.VISIBLE);
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again.
                        if (pageIndex > 1) pageIndex--;
                        if (recyclerView != null) {
                            // Both loading states are ended so the list stops its refresh and
                            // load-more indicators.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onResponse(Call<UResponse<ArrayList<CarMileageStatisticsData>>> call, Response<UResponse<ArrayList<CarMileageStatisticsData>>> response) {
                        UResponse<ArrayList<CarMileageStatisticsData>> body = response.body();
                        // Page 1 rebuilds the table from scratch; any later page is appended to
                        // the accumulated lists.
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            if (pageIndex == 1) {
                                showFirstPage(body.data);
                            } else {
                                appendPage(body.data);
                            }
                            //判断是否还有下一页，如果有，显示加载更多的按钮，没有则隐藏
                            if (tableView.getRecyclerView() != null)
                                tableView.getRecyclerView()
                                        .setLoadingMoreEnabled(body.data != null && body.data.size() == pageSize);
                        } else {
                            AppCommonUtils.showResponseError(response);
                            // A server-reported error shows the empty view only on page 1, which
                            // leaves already loaded pages visible during load-more.
                            if (pageIndex == 1)
                                binding.noDataView
                                        .rlNoData
                                        .setVisibility(View.VISIBLE);
                        }
                        if (recyclerView != null) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        }
                    }
                });
    }


    /**
     * Confirm handler for the time dialog. A new range always restarts from page 1.
     */
    private void onTimeRangeSelected(String start, String end) {
        pageIndex = 1;
        startTime = start;
        endTime = end;
        requestData();
    }

    /**
     * Closes the screen if the dialog is dismissed before any complete range has been confirmed,
     * as can happen at the first opening from init.
     */
    private void onTimeDialogDismissed(DialogInterface dialog) {
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            finish();
        }
    }

    /**
     * Only the unspecified and search actions are handled, on their key-down event or with a null
     * event as sent by the soft keyboard. Other key events return false, so the search runs at
     * most once per key press.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // A new search replaces the table, so paging restarts from page 1.
            pageIndex = 1;
            requestData();
            return true;
        }
        return false;
    }

    /**
     * Skipped when either list is empty, so a rotation before the first successful page leaves the
     * table as it is.
     */
    private void applyTableStyle() {
        // 屏幕方向变化后重新显示表格
        if (rows != null && totalMileages != null && !rows.isEmpty() && !totalMileages.isEmpty()) {
            tableView.setTableData(rows, totalMileages, getString(R.string.car_mileage_table_title));
            tableView.getTableScrollView().setRefreshProgressStyle(4);
        }
    }

    private static void onTopCellClick(View v, int position) {
    }

    private static void onTopCellLongClick(View v, int position) {
    }

    /**
     * 加载更多数据
     */
    private void appendPage(ArrayList<CarMileageStatisticsData> datas) {
        // A null page changes nothing. An empty page marks the list as having no more data.
        if (datas != null) {
            if (datas.isEmpty()) {
                if (recyclerView != null)
                    recyclerView.setNoMore(true);
                return;
            }

            // Totals are appended in response order so they line up with the vehicle rows added
            // below.
            for (int i = 0; i < datas.size(); i++) {
                CarMileageStatisticsData carMileageStatisticsData = datas.get(i);
                String allMileage = AppCommonUtils.formatMetersWithUnit(carMileageStatisticsData.getAllMileage().intValue(), false);
                totalMileages.add(allMileage);
            }
            // If no item on this page has any statistics entries, the list is marked as having no
            // more data and no rows are added.
            int longestItemStatsIndex = findLongestStatisticsIndex(datas);
            if (longestItemStatsIndex == -1) {
                recyclerView.setNoMore(true);
                return;
            }

            // Columns are rebuilt from this page's longest item, so cells on later pages are
            // matched against their own page's times, not the first page's header. A new list is
            // used so the header row already in rows keeps its dates.
            statisticsTimes = new ArrayList<>();
            for (int i = 0; i < datas.get(longestItemStatsIndex).getMileageStatistics().size(); i++) {
                statisticsTimes.add(datas.get(longestItemStatsIndex).getMileageStatistics().get(i).getStatisticsTime());
            }
            // Only vehicle rows are appended; the header row already in rows from page 1 keeps its
            // dates. Each row holds the machine name and then one cell per entry of that vehicle,
            // so a row can be shorter than the header.
            for (int i = 0; i < datas.size(); i++) {
                ArrayList<String> row = new ArrayList<>();
                CarMileageStatisticsData carMileageStatisticsData = datas.get(i);
                row.add(carMileageStatisticsData.getMachineName());
                for (int j = 0; j < carMileageStatisticsData.getMileageStatistics().size(); j++) {
                    if (hasStatisticsAt(carMileageStatisticsData.getMileageStatistics().get(j).getStatisticsTime(), j)) {
                        String fuelCount = AppCommonUtils.formatMetersWithUnit(carMileageStatisticsData.getMileageStatistics().get(j).getMileage().intValue(), false);
                        row.add(fuelCount);
                    } else {
                        row.add("N/A");
                    }
                }
                rows.add(row);
            }
            // 添加 总计 到时间集合 第一个
            statisticsTimes.add(0, getResources().getString(R.string.car_mileage_total));
            // Passes the whole accumulated rows and totals, not just this page.
            tableView.addTableData(rows, totalMileages);

            if (recyclerView != null) {
                // A page with fewer than 20 items is treated as the last one; 20 equals pageSize.
                if (datas.size() < 20) {
                    recyclerView.setNoMore(true);
                }
            }
        }
    }

    /**
     * 显示首页数据
     */
    private void showFirstPage(ArrayList<CarMileageStatisticsData> datas) {
        clearData();
        if (CollectionUtils.isNotEmpty(datas)) {
            int longestItemStatsIndex = findLongestStatisticsIndex(datas);
            // No item has statistics entries, so the empty view is shown and the table keeps its
            // previous contents.
            if (longestItemStatsIndex == -1) {
                binding.noDataView.rlNoData.setVisibility(View.VISIBLE);
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                CarMileageStatisticsData carMileageStatisticsData = datas.get(i);
                String allMileage = AppCommonUtils.formatMetersWithUnit(carMileageStatisticsData.getAllMileage().intValue(), false);
                totalMileages.add(allMileage);
            }
            for (int i = 0; i < datas.get(longestItemStatsIndex).getMileageStatistics().size(); i++) {
                statisticsTimes.add(datas.get(longestItemStatsIndex).getMileageStatistics().get(i).getStatisticsTime());
            }
            // The header row is the statisticsTimes list itself, not a copy, so the total label
            // inserted at index 0 further down also becomes its first cell, above the machine-name
            // column. Times [d1, d2] thus become the header [total label, d1, d2].
            rows.add(statisticsTimes);
            for (int i = 0; i < datas.size(); i++) {
                ArrayList<String> row = new ArrayList<>();
                CarMileageStatisticsData carMileageStatisticsData = datas.get(i);
                row.add(carMileageStatisticsData.getMachineName());
                for (int j = 0; j < carMileageStatisticsData.getMileageStatistics().size(); j++) {
                    // Matching runs before the label is inserted, so index j still lines up with
                    // the times alone.
                    if (hasStatisticsAt(carMileageStatisticsData.getMileageStatistics().get(j).getStatisticsTime(), j)) {
                        String fuelCount = AppCommonUtils.formatMetersWithUnit(carMileageStatisticsData.getMileageStatistics().get(j).getMileage().intValue(), false);
                        row.add(fuelCount);
                    } else {
                        row.add("N/A");
                    }
                }
                rows.add(row);
            }
            // 添加 总计 到时间集合 第一个
            statisticsTimes.add(0, getResources().getString(R.string.car_mileage_total));
            binding.noDataView.rlNoData.setVisibility(View.GONE);
            tableView.setTableData(rows, totalMileages, getString(R.string.car_mileage_table_title));
            tableView.getTableScrollView().setRefreshProgressStyle(4);

        } else {
            // A null or empty first page shows the empty-state view instead of a table.
            if (pageIndex == 1) {
                binding.noDataView.rlNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the time-range dialog and opens it at once, so the first request waits for a
     * confirmed range. Until then the time label reads " - ", since both times are empty.
     */
    private void init() {
        binding.tvTime.setText(startTime + " - " + endTime);
        reportDialog = new CarReportMultiTimeDialog(this);
        reportDialog.setOnConfirmListener((start, end) -> {
            onTimeRangeSelected(start, end);
        }, getString(R.string.car_mileage_time_title));
        reportDialog.setOnDismissListener(dialog -> onTimeDialogDismissed(dialog));
        reportDialog.show();
    }

    private void initView() {
        binding.ivDownLoad.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvTime.getPaint().setFakeBoldText(true);
        binding.landScreen.setOnClickListener(this);
        binding.ivTitleFilter.setOnClickListener(this);
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        tableView = new LockTableBuilder(this, binding.content);

        // Locking the first row and column keeps the time header and the machine names visible
        // while scrolling. The nullable string matches the N/A placeholder the row builders write
        // for unmatched cells.
        tableView.setLockFirstColumn(true)
                .setLockFirstRow(true)
                .setMaxColumnWidth(TableUtils.pxToDp(CarMileageActivity.this, TableUtils.dpToPx(CarMileageActivity.this, 140.0F)))
                .setMinColumnWidth(100)
                .setMinRowHeight(45).setMaxRowHeight(60)
                .setTextViewSize(14)
                .setCellPadding(0.0F)
                .setFirstRowBackgroundColor(R.color.table_first_row_bg)
                .setTableHeadTextColor(R.color.table_text)
                .setTableContentTextColor(R.color.table_text)
                .setNullableString("N/A")
                .setOnItemClickListener((v, position) -> CarMileageActivity.onTopCellClick(v, position))
                .setOnItemLongClickListener((v, position) -> CarMileageActivity.onTopCellLongClick(v, position))
                .setTableViewListener(new LockTableBuilder.TableListener() {
                    @Override
                    public void onRefresh(XRecyclerView view, ArrayList<ArrayList<String>> dates, ArrayList<String> topTitle) {
                        // Pull-to-refresh restarts from page 1 and keeps the view so the response
                        // can end its refresh state.
                        pageIndex = 1;
                        recyclerView = view;
                        recyclerView.previousTotal = 1;
                        requestData();
                    }

                    @Override
                    public void onLoadMore(XRecyclerView view, ArrayList<ArrayList<String>> dates, ArrayList<String> topTitle) {
                        // Advances the page before requesting; the failure path in requestData
                        // takes the step back.
                        pageIndex++;
                        recyclerView = view;
                        // previousTotal receives the size of the topTitle list the table passes
                        // in; on refresh it is set to 1 instead.
                        recyclerView.previousTotal = topTitle.size();
                        requestData();
                    }
                })
                .setItemSelectorColor(R.color.table_item_selected);

    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivDownLoad == id) {

            // The export-type callback does nothing here. The popup gets the download endpoint and
            // the parameters set below.
            ExportTypePopup exportTypePopup = new ExportTypePopup(this, type -> {

            });
            // Built from the report title string, the start time and the end time, joined by "&".
            String baseUrl = getString(R.string.car_mileage_time_title) + "&" + startTime + "&" + endTime;
            exportTypePopup.setRangeType(2);
            exportTypePopup.setRequestUrl(ApiService.getMileageStatisticsDownloadUrl, baseUrl);
            exportTypePopup.setTimeRange(startTime, endTime);
            // Search text goes to the export only when present, as in requestData.
            if (!TextUtils.isEmpty(binding.etSearch.getText().toString())) {
                exportTypePopup.setSearchContent(binding.etSearch.getText().toString());
            }
            exportTypePopup.showAtBottom(getWindow().getDecorView());

        } else if (R.id.ivBack == id) {
            finish();
        } else if (R.id.landScreen == id) {
            // Chooses the new orientation from the one last reported to onConfigurationChanged.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 切换回竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 切换到横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (R.id.ivTitleFilter == id) {
            // Reopens the same dialog. Once a range has been confirmed, dismissing it keeps the
            // screen open.
            reportDialog.show();
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 更新当前的屏幕方向
        orientation = newConfig.orientation;
        // Posts applyTableStyle to the content view 200 ms later, so the stored data is set on the
        // table again after the configuration change.
        binding.content.postDelayed(this::applyTableStyle, 200);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // 设置默认竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        binding = ActivityMileageCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView runs first so the table builder exists before a confirmed range in init's
        // dialog can trigger requestData and its response.
        initView();
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
