/*
 * Shows a paged list of renewal notifications for the detailId given in the Intent, with
 * pull-to-refresh and load-more. initView wires the title, list and refresh layout, then loads
 * page 1. onRefresh resets pageNo to 1, onLoadMore increments it, and both call loadPage. loadPage
 * replaces the list for page 1 and appends for later pages. showNoData either shows the empty view
 * or rolls pageNo back, so the next load-more asks for the same page again.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.RenewNotificationBean;
import com.valrevan.immediateposition.databinding.ActivityRenewNotificationBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.message.RenewNotificationAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewNotificationActivity extends BaseVMActivity<ActivityRenewNotificationBinding> {

    private RenewNotificationAdapter adapter;
    /**
     * Page most recently requested, starting at 1. It is shared by onRefresh, onLoadMore and
     * showNoData.
     */
    private int pageNo = 1;
    /**
     * A page shorter than this marks the end of the data.
     */
    private int pageSize = 20;
    private String detailId = "";

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        // Overwrites the empty default, and becomes null if the Intent has no "detailId" extra.
        detailId = getIntent().getStringExtra("detailId");
        binding.titleView.ivBack.setOnClickListener(this::onBackClicked);
        binding.titleView.tvTitle.setText(getString(R.string.renew_notice_title));

        adapter = new RenewNotificationAdapter(this);
        binding.rvNotification.setLayoutManager(new LinearLayoutManager(this));
        binding.rvNotification.setAdapter(adapter);

        ClassicsHeader header = new ClassicsHeader(this);
        header.setEnableLastTime(false);
        binding.rfLayout.setRefreshHeader(header);
        binding.rfLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.rfLayout.setOnRefreshListener(this::onRefresh);
        binding.rfLayout.setOnLoadMoreListener(this::onLoadMore);

        loadPage(pageNo);
    }

    @Override
    protected void initObservers() {
    }

    public static void start(Context context, String detailId) {
        Intent intent = new Intent(context, RenewNotificationActivity.class);
        intent.putExtra("detailId", detailId);
        context.startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        loadPage(pageNo);
        // The refresh indicator closes after 800 ms whether or not the response has arrived.
        binding.rfLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request. showNoData undoes this if the page comes back empty or
        // the request fails.
        pageNo++;
        loadPage(pageNo);
        refreshLayout.finishLoadMore(800);
    }

    private void loadPage(int page) {
        AddressResolver.getApiService().getRenewMsgByDetailId(detailId, page, pageSize)
                .enqueue(new Callback<UResponse<List<RenewNotificationBean>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<RenewNotificationBean>>> call, Response<UResponse<List<RenewNotificationBean>>> response) {
                        if (response.body() != null && response.body().data.size() != 0) {
                            List<RenewNotificationBean> list = response.body().getData();
                            // Page 1 replaces the adapter data and hides the empty view. Later
                            // pages are appended.
                            if (page == 1) {
                                binding.rlNoData.rlNoData.setVisibility(View.GONE);
                                binding.rvNotification.setVisibility(View.VISIBLE);
                                adapter.setData(list);
                            } else {
                                adapter.addAll(list);
                            }
                            // Example: with pageSize 20, a page of 20 items allows another
                            // load-more, while a page of 13 items turns it off.
                            if (list.size() < pageSize) {
                                binding.rfLayout.setNoMoreData(true);
                            } else {
                                binding.rfLayout.setNoMoreData(false);
                            }
                        } else {
                            // An empty body also turns off further load-more.
                            showNoData(page);
                            binding.rfLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<RenewNotificationBean>>> call, Throwable t) {
                        // A failed request on page 1 also shows the empty view. The no-more-data
                        // flag is left unchanged here.
                        showNoData(page);
                    }
                });
    }

    // 第一页无数据时显示空页面，否则回退页码
    private void showNoData(int page) {
        if (page == 1) {
            binding.rlNoData.rlNoData.setVisibility(View.VISIBLE);
            binding.rvNotification.setVisibility(View.GONE);
        } else {
            // Example: load-more raised pageNo to 3 and page 3 came back empty, so pageNo returns
            // to 2 and the next load-more asks for page 3 again.
            pageNo--;
        }
    }
}
