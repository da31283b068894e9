/*
 * Shows a paged list of devices whose service has expired, with a header giving the expired count
 * and time, and offers an export of that list. loadExpiredCars captures the page it asks for and
 * compares it with the shared pageIndex when the reply arrives. That lets it drop replies for
 * pages beyond the current one and step pageIndex back when the newest load-more fails. Refresh
 * resets to page 1 and load-more advances by one; page 1 replaces the adapter contents and later
 * pages append.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.os.Bundle;
import android.view.View;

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
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarExpire;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.ExpireCarData;
import com.valrevan.immediateposition.databinding.ActivityExpiredListCarBinding;
import com.valrevan.immediateposition.core.util.text.DateUtils;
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

public class CarExpiredListActivity extends MySwipBaseBackActivity implements
        View.OnClickListener {
/**
 * 过期产品清单
 *
 * */

    private ActivityExpiredListCarBinding binding;
    private ExpiredCarAdapter adapter;
    /**
     * One-based page to request next. loadExpiredCars may lower it when a load-more fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityExpiredListCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // initView must run first because the response callback writes into the adapter it
        // creates.
        init();
    }

    private void init() {
        loadExpiredCars();
    }

    private void initView() {
        binding.ivDownLoad.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        adapter = new ExpiredCarAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_emipty);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 12, 0, 0));
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(this::refreshExpiredCars);
        binding.refreshLayout.setOnLoadMoreListener(this::loadMoreExpiredCars);
    }

    private void loadExpiredCars() {
        CarListRequest carListRequest = new CarListRequest();
        // Captured so the callback knows which page this reply is for, even if pageIndex has moved
        // on.
        final int requestedPage = pageIndex;
        carListRequest.setPageIndex(requestedPage);
        carListRequest.setPageSize(20);
        AddressResolver.getApiService().getCarExpireList(carListRequest).enqueue(new Callback<UResponse<ExpireCarData>>() {
            @Override
            public void onResponse(Call<UResponse<ExpireCarData>> call, Response<UResponse<ExpireCarData>> response) {
                // Example: load-more raises pageIndex to 3, then a refresh sets it to 1. The reply
                // for page 3 arrives with 3 > 1 and is discarded, so it cannot append into the
                // fresh list.
                if (requestedPage > pageIndex) {
                    return;
                }
                UResponse<ExpireCarData> body = response.body();
                if (body != null && body.isOk()) {
                    ExpireCarData expireCarData = body.data;
                    if (expireCarData != null) {
                        // The header count and time are rewritten from every successful reply, not
                        // only from page 1.
                        binding.tvExpireNumber.setText(StringUtils.getString(R.string.car_expir, expireCarData.getExpiredCount()));
                        binding.tvExpireTime.setText(DateUtils.formatUtcToLocal(expireCarData.getExpiredTime()));
                        List<CarExpire> list = expireCarData.getCardList();
                        // Uses the captured page, so page 1 replaces the list and any later page
                        // appends.
                        if (requestedPage == 1) {
                            adapter.setNewInstance(list);
                        } else {
                            adapter.addData(list);
                        }
                    }
                } else if (requestedPage > 1 && requestedPage == pageIndex) {
                    pageIndex = requestedPage - 1;
                }
            }

            @Override
            public void onFailure(Call<UResponse<ExpireCarData>> call, Throwable t) {
                // Same rollback as a non-ok reply, applied when the call itself fails.
                if (requestedPage > 1 && requestedPage == pageIndex) {
                    pageIndex = requestedPage - 1;
                }
            }
        });
    }

    /**
     * 下拉刷新，开始新的内容
     *
     */
    private void refreshExpiredCars(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadExpiredCars();
        // The spinner closes after a fixed 800 ms, regardless of the request.
        binding.refreshLayout.finishRefresh(800);
    }

    /**
     * 上拉加载， 进行下一页加载
     *
     */
    private void loadMoreExpiredCars(RefreshLayout refreshLayout) {
        pageIndex += 1;
        loadExpiredCars();
        binding.refreshLayout.finishLoadMore(800);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // The chosen export type needs no further handling here
    private static void onPopupItemSelected(int position) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivDownLoad == id) {
            ExportTypePopup exportTypePopup = new ExportTypePopup(this, position -> onPopupItemSelected(position));
            // The export request gets a file name made of a string resource, an ampersand and
            // today's date.
            exportTypePopup.setRequestUrl(ApiService.expireCarListDownloadUrl, getString(R.string.car_file_name) + "&" + DateUtils.todayDate());
            exportTypePopup.showAtBottom(getWindow().getDecorView());
        } else if (R.id.ivBack == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static class ExpiredCarAdapter extends BaseQuickAdapter<CarExpire, BaseViewHolder> {
        public ExpiredCarAdapter() {
            super(R.layout.item_expired_car);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CarExpire item) {
            holder.setText(R.id.tv_name, item.machineName);
            // Math.abs shows the day count without a sign, so a serviceDay of -5 is displayed as
            // 5.
            holder.setText(R.id.tv_expire_day, String.format(PosApp.getInstance().getString(R.string.expire_day_hint), Math.abs(item.serviceDay)));
            holder.setText(R.id.tv_imei, StringUtils.getString(R.string.imei, item.imei));
        }
    }

}
