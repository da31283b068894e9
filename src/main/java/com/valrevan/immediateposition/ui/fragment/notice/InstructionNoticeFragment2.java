/*
 * Shows a paged list of vehicle command-log entries, fetched with one CarOrderQueryBody that every
 * request reuses. onCreateView builds the list and pull-to-refresh controls, then issues the first
 * request. Refresh, load-more, filter changes and AlarmRefreshEvent each set pageIndex and
 * queryBody before calling loadOrders, whose callback appends the returned page to the adapter.
 * Pages hold 20 entries, and a shorter page turns hasMore off so load-more stops requesting.
 * selectDevice only sets the car id on the query, which takes effect on the next load.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.databinding.FragmentInstructionNoticeBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.message.CarOrderLogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 指令通知
 */
public class InstructionNoticeFragment2 extends CustomBaseFragment {
    private FragmentInstructionNoticeBinding binding;
    private CarOrderLogAdapter adapter;
    /**
     * Request body shared by every load. reloadOrders replaces it with a fresh instance, which
     * drops any filters and car id set earlier.
     */
    private CarOrderQueryBody queryBody = new CarOrderQueryBody();
    /**
     * 1-based page number, copied into queryBody before each request so the two stay in step.
     */
    private int pageIndex = 1;
    /**
     * Set from the size of the last successful page; load-more only sends a request while this is
     * true.
     */
    private boolean hasMore = true;

    /**
     * 初始化下拉控件
     */
    private void initRefresh() {
        binding.header.setEnableLastTime(false);
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the adapter first, so the appended
                // response replaces the list instead of extending it. The spinner closes on a
                // fixed 800 ms delay, not when the response arrives.
                pageIndex = 1;
                queryBody.setPageIndex(pageIndex);
                adapter.clear();
                refreshLayout.finishRefresh(800);
                loadOrders();
            }
        });
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore(refreshLayout));
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // Example: if the last page had 20 entries, hasMore is true and pageIndex goes from 2 to 3
        // before the request. Otherwise only the footer is closed.
        if (hasMore) {
            queryBody.setPageIndex(++pageIndex);
            loadOrders();
            refreshLayout.finishLoadMore(800);
        } else {
            refreshLayout.finishLoadMore(800);
        }
    }

    /**
     * 加载数据
     */
    private void loadOrders() {
        AddressResolver.getApiService().orderLogGetList(queryBody)
            .enqueue(new Callback<UResponse<List<CarOrderLog>>>() {
                @Override
                public void onResponse(Call<UResponse<List<CarOrderLog>>> call,
                    Response<UResponse<List<CarOrderLog>>> response) {
                    // Callbacks can arrive after the host activity is gone, and the code below
                    // touches binding and resources.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Starts empty so a failed response appends nothing.
                    List<CarOrderLog> orders = new ArrayList<>();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        orders = response.body().getData();
                        binding.orderList.setVisibility(View.VISIBLE);
                        binding.tvOrderNoDataTip.getRoot().setVisibility(View.GONE);
                        hasMore = true;
                        // A page shorter than the page size of 20 is taken as the last one. For
                        // example, 13 entries set the footer text to no-more-data and hasMore to
                        // false. Exactly 20 keeps hasMore true, so one more request is made.
                        if (orders.size() < 20) {
                            binding.onLoadmore
                                .setText(getResources().getString(R.string.no_more_data));
                            hasMore = false;
                        } else {
                            binding.onLoadmore
                                .setText(getResources().getString(R.string.str_home_more));
                        }
                    } else {
                        onLoadFailed();
                    }
                    // Runs on both paths. On page 1 the adapter was already cleared, so this fills
                    // the list.
                    adapter.appendLogs(orders);
                }

                @Override
                public void onFailure(Call<UResponse<List<CarOrderLog>>> call, Throwable t) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    onLoadFailed();
                }
            });
    }

    private void onLoadFailed() {
        // On page 1 there is nothing to keep, so the empty-state tip replaces the list.
        if (pageIndex > 1) {
            // Step back so the next load-more asks for the same page again.
            pageIndex--;
        } else {
            binding.orderList.setVisibility(View.GONE);
            binding.tvOrderNoDataTip.getRoot().setVisibility(View.VISIBLE);
        }
        binding.onLoadmore
            .setText(getResources().getString(R.string.no_more_data));
    }

    /**
     * 重新加载
     */
    private void reloadOrders() {
        // A fresh body drops the date, type, state, send-type and car-id conditions, so the page
        // size has to be set again.
        queryBody = new CarOrderQueryBody();
        pageIndex = 1;
        queryBody.setPageIndex(pageIndex);
        queryBody.setPageSize(20);
        if (adapter != null) adapter.clear();
        loadOrders();
    }

    /**
     * Page size 20 set here matches the threshold loadOrders uses to decide hasMore.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new CarOrderLogAdapter(getActivity());
        binding.orderList.setLayoutManager(layoutManager);
        binding.orderList.setAdapter(adapter);
        queryBody.setPageSize(20);
        queryBody.setPageIndex(pageIndex);
    }

    /**
     * Copies filter fields from the given body into the shared one, keeping its car id and page
     * size, and reloads from page 1. Dates are widened to whole days. For example, the same start
     * and end date become that day's start and end times. Type and state lists are cleared first
     * and replaced only when non-empty, so an empty list means no condition. A send type of 3 is
     * sent as null, which removes that condition.
     */
    public void applyFilter(CarOrderQueryBody queryBody) {
        pageIndex = 1;
        this.queryBody.clearOrderTypeList();
        this.queryBody.clearStateList();
        this.queryBody.setPageIndex(pageIndex);
        // 筛选
        if (queryBody.getStartDate() != null) {
            this.queryBody.setStartDate(
                DateUtils.formatDateTime(DateUtils.startOfDay(DateUtils.parseDate(queryBody.getStartDate())))
            );
        } else {
            this.queryBody.setStartDate(null);
        }
        if (queryBody.getEndDate() != null) {
            this.queryBody.setEndDate(
                DateUtils.formatDateTime(DateUtils.endOfDay(DateUtils.parseDate(queryBody.getEndDate()))));
        } else {
            this.queryBody.setEndDate(null);
        }
        if (CollectionUtils.isNotEmpty(queryBody.getOrderTypeList())) {
            this.queryBody.setOrderTypeList(queryBody.getOrderTypeList());
        }
        if (CollectionUtils.isNotEmpty(queryBody.getStateList())) {
            this.queryBody.setStateList(queryBody.getStateList());
        }
        if (queryBody.getSendType() != 3) {
            this.queryBody.setSendType(queryBody.getSendType());
        } else {
            this.queryBody.setSendType(null);
        }
        // Clearing before the request makes the page-1 response replace the old results.
        adapter.clear();
        loadOrders();

        // The tracked body is the incoming one, not the merged query.
        ClickTracker.INSTANCE.trackCommandQuery("command_filtercommandrecord_tap", queryBody);
    }

    /**
     * No request is made here; the car id applies from the next load.
     */
    public void selectDevice(Device deviceItem) {
        queryBody.setCarId(deviceItem.carId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView, tying event delivery to the
        // view's lifetime.
        EventBusHelper.register(this);
        binding = FragmentInstructionNoticeBinding.inflate(inflater, container, false);
        initView();
        initRefresh();
        // Must follow initView, because the callback uses the adapter and the request needs the
        // page size and index set there.
        loadOrders();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because reloadOrders clears the adapter and the callback
     * updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent event) {
        //刷新数据
        reloadOrders();
    }
}
