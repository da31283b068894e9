/*
 * Lists a car's status records page by page, for a filtered time range and set of types, and opens
 * a detail screen for a tapped record. On creation the filter dialog opens; onReport stores the
 * range and types, resets to page 1 and loads. Pull-to-refresh reloads page 1 and load-more
 * advances pageIndex. loadStatusList tags each request with the page it asked for, so late replies
 * can be dropped and failed pages rolled back. CarStatusDetailActivity shares the static typeIcons
 * and typeNames arrays, and both screens index them by a record's type.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.CarStatusData;
import com.valrevan.immediateposition.databinding.ActivityStatusStaticCarBinding;
import com.valrevan.immediateposition.motorcade.pop.ExportTypePopup;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.ApiService;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarStatusStatisticsActivity extends MySwipBaseBackActivity
        implements View.OnClickListener,
        CarStatusReportDialog.StatusReportListener,
        OnItemClickListener {
    /**
     * Icon for each status type code, in the same order as typeNames; codes 0 to 5 are the valid
     * indices.
     */
    public static int[] typeIcons = new int[]{
            R.mipmap.ic_car_status_statistics_3,
            R.mipmap.ic_car_status_statistics_2,
            R.mipmap.ic_car_status_statistics_6,
            R.mipmap.ic_car_status_statistics_4,
            R.mipmap.ic_car_status_statistics,
            R.mipmap.ic_car_status_statistics_5
    };

    /**
     * Display name for each type code, parallel to typeIcons. Both screens show mileage and fuel
     * only for codes 0, 2 and 4 in this order.
     */
    public static int[] typeNames = new int[]{
            R.string.acc_on,
            R.string.acc_off,
            R.string.monitor_state_speeding,
            R.string.monitor_state_idle,
            R.string.car_status_stopped,
            R.string.offline
    };

    private ActivityStatusStaticCarBinding binding;
    private StatusAdapter adapter;
    private CarStatusReportDialog filterDialog;
    private String carId;
    private String startTime;
    private String endTime;
    private String title;
    /**
     * Status type codes chosen in the filter dialog. They are sent with every page request and
     * handed to the export popup.
     */
    private List<Integer> types;
    /**
     * 1-based page number of the newest request. Refresh and new filters reset it to 1, and
     * load-more increments it.
     */
    private int pageIndex = 1;

    private void init() {
        carId = getIntent().getStringExtra("carId");
        title = getIntent().getStringExtra("title");
        showFilterDialog();
    }

    /**
     * Wires up the buttons, the list adapter with its empty-state layout and 10 spacing below each
     * item, and the refresh header and footer. The refresh and load-more handlers drive paging
     * through pageIndex.
     */
    private void initView() {
        binding.ivTitleFilter.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivTitleSwitch.setOnClickListener(this);
        adapter = new StatusAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyView(R.layout.layout_car_lock_record_activity);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 10));

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);

    }

    private void loadStatusList() {
        // Captured so the callback can compare the page it asked for against pageIndex at the time
        // the reply arrives.
        final int requestedPage = pageIndex;
        CarListRequest request = new CarListRequest();
        request.setCarId(carId);
        request.setPageIndex(pageIndex);
        // Page size 20; the same number decides below whether another page may exist.
        request.setPageSize(20);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setTypes(types);
        request.setMapType(MapTypeUtils.getMapTypeCode());
        AddressResolver
                .getApiService()
                .reportStatistics(request)
                .enqueue(new Callback<UResponse<List<CarStatusData>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<CarStatusData>>> call, Response<UResponse<List<CarStatusData>>> response) {
                        UResponse<List<CarStatusData>> result = response.body();
                        // The page check runs before the OK check, so a stale reply is ignored
                        // whatever its content.
                        if (requestedPage > pageIndex) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            List<CarStatusData> statuses = result.data;
                            // A null data list is treated as empty, so a page-1 reply still clears
                            // the old rows.
                            if (statuses == null) {
                                statuses = new ArrayList<>();
                            }
                            // A reply for a page beyond pageIndex, sent before a refresh or a new
                            // query, is dropped; page 1 replaces the list and later pages append.
                            if (requestedPage == 1) {
                                adapter.setNewInstance(statuses);
                            } else {
                                adapter.addData(statuses);
                            }
                            // Load-more stays enabled only after a full page: 20 rows means there
                            // may be more, while 7 rows ends paging.
                            binding.refreshLayout.setEnableLoadMore(statuses.size() == 20);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<CarStatusData>>> call, Throwable t) {
                        LogUtils.e(t.getMessage());
                        // A failed load-more that is still the newest request gives its page
                        // number back. For example, pageIndex 3 failing returns to 2, so the next
                        // swipe asks for page 3 again. Page 1 and superseded requests leave
                        // pageIndex unchanged.
                        if (requestedPage > 1 && requestedPage == pageIndex) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * Resets to page 1 so the reply replaces the list. The refresh indicator closes after 800 ms
     * regardless of when the reply arrives.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadStatusList();
        binding.refreshLayout.finishRefresh(800);
    }

    /**
     * Requests the next page, and the footer closes after 800 ms independent of the reply.
     * onFailure undoes the increment if that page fails.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        loadStatusList();
        binding.refreshLayout.finishLoadMore(800);
    }

    /**
     * Leaves the screen when the filter dialog is dismissed before any start time has been set,
     * since there is nothing to list.
     */
    private void onFilterDismiss(DialogInterface di) {
        if (StringUtils.isEmpty(startTime)) {
            finish();
        }
    }

    /**
     * Created once and reused, so the previous filter choices stay with the dialog; show is
     * skipped while the dialog is already open.
     */
    private void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new CarStatusReportDialog(this, getSupportFragmentManager());
            filterDialog.setOnReportListener(this, title);
            filterDialog.setOnDismissListener(this::onFilterDismiss);
        }
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    /**
     * Receives the filter choice. Resetting pageIndex to 1 makes any in-flight later page stale,
     * so its reply is dropped by the page check.
     */
    @Override
    public void onReport(String start, String end, List<Integer> types) {
        startTime = start;
        endTime = end;
        this.types = types;
        pageIndex = 1;
        loadStatusList();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivTitleFilter == id) {
            showFilterDialog();

        } else if (R.id.ivTitleSwitch == id) {
            // The export popup gets the download URL and a parameter string joined with &, in the
            // form label&start&end. It also receives the same range, car id and types as the list.
            ExportTypePopup popup = new ExportTypePopup(this, new ExportTypePopup.ExportTypeListener() {
                @Override
                public void onClick(int type) {
                }
            });
            String params = getString(R.string.car_status_export) + "&" + startTime + "&" + endTime;
            popup.setRequestUrl(ApiService.statusStatisticsDownloadUrl, params);
            popup.setTimeRange(startTime, endTime);
            popup.setCarId(carId);
            popup.setSelectedTypes(types);
            popup.showAtBottom(getWindow().getDecorView());

        } else if (R.id.ivBack == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityStatusStaticCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // this.adapter is the list's own adapter rather than the parameter; a null item is
        // ignored.
        CarStatusData data = this.adapter.getItem(position);
        if (data == null) return;
        Intent intent = new Intent(this, CarStatusDetailActivity.class);
        // The record is passed as JSON, which CarStatusDetailActivity parses back into
        // CarStatusData; the title goes along for its header.
        intent.putExtra("json", GsonUtils.toJson(data));
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Binds one CarStatusData per row. Address views are recycled between rows, so each lookup is
     * tied to its row through the view's tag.
     */
    static class StatusAdapter extends BaseQuickAdapter<CarStatusData, BaseViewHolder> {
        public StatusAdapter() {
            super(R.layout.item_car_status_statistics);
        }

        /**
         * The view is tagged with the location before the lookup. The callback writes text only if
         * the tag is still that same object, but always caches the result in location.address. For
         * example, a view recycled from row A to row B ignores A's late result, and A shows the
         * cached address when it is bound again.
         */
        private void resolveAddress(TextView tv, CarStatusData.LatLng location) {
            if (location == null) {
                tv.setText(StringUtils.getString(R.string.address_not_found));
                return;
            }
            tv.setTag(location);
            AddressResolver.reverseGeocode(location.lat, location.lon, location.latc, location.lonc, "", 106, new AddressResolver.AddressCallback() {
                @Override
                public void onSuccess(String address) {
                    if (tv.getTag() == location) {
                        tv.setText(address);
                    }
                    location.address = address;
                }

                @Override
                public void onFail() {
                    if (tv.getTag() == location) {
                        tv.setText(StringUtils.getString(R.string.address_not_found));
                    }
                    location.address = StringUtils.getString(R.string.address_not_found);
                }
            });
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CarStatusData statusData) {
            holder.setImageResource(R.id.iv_logo, typeIcons[statusData.type]);
            holder.setText(R.id.tv_name, typeNames[statusData.type]);
            holder.setText(R.id.tv_date, DateUtils.utcToLocalPattern(statusData.startTime, "yyyy-MM-dd HH:mm") + " " + StringUtils.getString(R.string.duration_separator) + " " + DateUtils.utcToLocalPattern(statusData.endTime, "yyyy-MM-dd HH:mm"));
            // A missing duration sets empty text so a recycled row doesn't keep the previous
            // duration. Seconds are multiplied by 1000 for formatTimeSpan.
            Long duration = statusData.duration;
            if (duration != null) {
                holder.setText(R.id.tv_time, DateUtils.formatTimeSpan(duration * 1000));
            } else {
                holder.setText(R.id.tv_time, "");
            }

            int status = statusData.type;
            // Codes 0, 2 and 4 show mileage and fuel, and other codes hide both. Mileage is a
            // numeric string, and a non-numeric value makes Double.parseDouble throw.
            if (status == 0 || 2 == status || 4 == status) {
                holder.setGone(R.id.tv_mileage, false);
                holder.setGone(R.id.tv_oil, false);
                String mileage = statusData.mileage;
                if (mileage != null) {
                    holder.setText(R.id.tv_mileage, AppCommonUtils.formatMetersWithUnit(Double.parseDouble(mileage), false));
                } else {
                    holder.setText(R.id.tv_mileage, "");
                }
                holder.setText(R.id.tv_oil, statusData.oil + "L");
            } else {
                holder.setGone(R.id.tv_mileage, true);
                holder.setGone(R.id.tv_oil, true);
            }
            CarStatusData.LocationVO fleetCarLocationVO = statusData.fleetCarLocationVO;
            TextView startAddressView = holder.getView(R.id.tv_address_1);
            TextView endAddressView = holder.getView(R.id.tv_address_2);
            // Tags are cleared before binding, so a pending lookup for the row this holder showed
            // earlier cannot overwrite the new row's text.
            startAddressView.setTag(null);
            endAddressView.setTag(null);
            if (fleetCarLocationVO != null) {
                // 起点
                CarStatusData.LatLng startLoc = fleetCarLocationVO.startLocation;
                if (startLoc != null) {
                    String startAddress = startLoc.address;
                    if (StringUtils.isEmpty(startAddress)) {
                        resolveAddress(startAddressView, fleetCarLocationVO.startLocation);
                    } else {
                        startAddressView.setText(startAddress);
                    }
                    startAddressView.setVisibility(View.VISIBLE);
                } else {
                    startAddressView.setVisibility(View.GONE);
                }

                // 终点
                CarStatusData.LatLng endLoc = fleetCarLocationVO.endLocation;
                if (endLoc != null) {
                    String endAddress = endLoc.address;
                    if (StringUtils.isEmpty(endAddress)) {
                        resolveAddress(endAddressView, fleetCarLocationVO.endLocation);
                    } else {

                        endAddressView.setText(endAddress);
                    }
                    endAddressView.setVisibility(View.VISIBLE);
                } else {
                    endAddressView.setVisibility(View.GONE);
                }
            } else {
                startAddressView.setVisibility(View.GONE);
                endAddressView.setVisibility(View.GONE);
            }
            // Rows of types other than 0, 2 and 4 hide the end address. This runs after the
            // address block because that block may have made the view visible.
            if (status != 0 && 2 != status && 4 != status) {
                holder.setGone(R.id.tv_address_2, true);
            }
        }

    }
}
