/*
 * Shows a paged list of command order logs and opens a record detail screen when a row is tapped.
 * Pull-to-refresh, load-more, filter, search and an AlarmRefreshEvent each adjust pageIndex and
 * the shared queryBody, then call loadOrders, which sends queryBody and applies the reply to the
 * adapter. Each page-1 request bumps a generation counter, so a reply that belongs to an older
 * list is ignored. onCreateView calls initView and initRefresh before the first loadOrders because
 * the reply handler needs the adapter in place.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.databinding.FragmentInstructionNoticeBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.adapter.message.CarOrderLogAdapter2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstructionNoticeFragment extends CustomBaseFragment implements OnItemClickListener {

    private FragmentInstructionNoticeBinding binding;

    //主数据
    private CarOrderLogAdapter2 orderAdapter;
    /**
     * Every request sends this one object, so filter, search and paging changes stay in it until
     * resetAndLoad replaces it with a fresh body.
     */
    private CarOrderQueryBody queryBody = new CarOrderQueryBody();
    private int pageIndex = 1;                 // 当前页码，1 起
    /**
     * Set from each successful reply; when false, onLoadMore sends no request but still closes the
     * footer.
     */
    private boolean hasMore = true;
    // Bumped by every page-1 load so responses for an older list are dropped.
    private int loadGeneration;

    /**
     * Both refresh gestures go to the handlers below, and the header hides its last-refresh time.
     */
    private void initRefresh() {
        ClassicsHeader header = new ClassicsHeader(requireActivity());
        header.setEnableLastTime(false);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(requireActivity()));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        queryBody.setPageIndex(pageIndex);
        // The indicator closes after a fixed 800 ms delay, whether or not the reply has come back.
        layout.finishRefresh(800);
        loadOrders();
    }

    private void onLoadMore(RefreshLayout layout) {
        if (hasMore) {
            pageIndex++;
            queryBody.setPageIndex(pageIndex);
            loadOrders();
        }
        layout.finishLoadMore(800);
    }

    /**
     * Generation and page are captured at send time. For example, if loadGeneration goes from 4 to
     * 5 because of a refresh while page 3 is in flight, the page-3 reply still carries 4 and is
     * discarded.
     */
    private void loadOrders() {
        if (pageIndex == 1) loadGeneration++;
        final int generation = loadGeneration;
        final int requestPage = pageIndex;
        AddressResolver.getApiService().orderLogGetList(queryBody).enqueue(new Callback<UResponse<List<CarOrderLog>>>() {
            @Override
            public void onResponse(Call<UResponse<List<CarOrderLog>>> call, Response<UResponse<List<CarOrderLog>>> response) {
                // Replies that arrive after the activity is gone or finishing are dropped, so the
                // adapter is not touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (generation != loadGeneration) return;
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    List<CarOrderLog> mData = response.body().getData();
                    // The page index is taken when the request was sent.
                    // Page 1 replaces the list and later pages append to it.
                    // A page shorter than PAGE_SIZE ends paging.
                    hasMore = mData.size() >= CommonParams.PAGE_SIZE;
                    if (requestPage == 1) {
                        orderAdapter.setNewInstance(mData);
                    } else {
                        orderAdapter.addData(mData);
                    }
                } else {
                    // A failed reply, or one with null data, leaves both the list and hasMore
                    // unchanged.
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<CarOrderLog>>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (generation != loadGeneration) return;
                // A failed later page rolls pageIndex back so the next load-more asks for the same
                // page. This only happens when no other load has moved pageIndex since. For
                // example, if page 3 fails while pageIndex is still 3, it becomes 2, and the next
                // onLoadMore requests 3 again.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex = requestPage - 1;
                    queryBody.setPageIndex(pageIndex);
                }
                ToastUtils.showShort(R.string.check_network_connection);
            }
        });
    }

    /**
     * Drops all filters and search text, because the old body is discarded, then reloads from page
     * 1.
     */
    private void resetAndLoad() {
        queryBody = new CarOrderQueryBody();
        pageIndex = 1;
        queryBody.setPageIndex(pageIndex);
        queryBody.setPageSize(CommonParams.PAGE_SIZE);
        loadOrders();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        orderAdapter = new CarOrderLogAdapter2();
        binding.orderList.setLayoutManager(layoutManager);
        binding.orderList.setAdapter(orderAdapter);
        orderAdapter.setEmptyView(R.layout.empty_view);
        orderAdapter.setOnItemClickListener(this);
        // Sets up the body before the first load in onCreateView; later loads change only the page
        // index.
        queryBody.setPageSize(CommonParams.PAGE_SIZE);
        queryBody.setPageIndex(pageIndex);
    }

    /**
     * Copies the filter dialog's values into queryBody and restarts at page 1; search text already
     * in queryBody is kept.
     */
    public void applyFilter(CarOrderQueryBody body) {
        pageIndex = 1;
        // Cleared first so that a filter without types or states drops the previous ones. CollectionUtils.isNotEmpty
        // decides whether the new lists are copied.
        queryBody.clearOrderTypeList();
        queryBody.clearStateList();
        queryBody.setPageIndex(pageIndex);
        if (body.getStartDate() != null) {
            // The start date is parsed at minute precision, moved to the start of that minute and
            // converted from local time to UTC. A null start date clears the lower bound.
            queryBody.setStartDate(DateUtils.localToUtc(DateUtils.formatMinuteStart(DateUtils.parseMinuteMillis(body.getStartDate()))));
        } else {
            queryBody.setStartDate(null);
        }
        if (body.getEndDate() != null) {
            // The end date is handled the same way but uses the end of its minute, so the chosen
            // minute is included.
            queryBody.setEndDate(DateUtils.localToUtc(DateUtils.formatMinuteEnd(DateUtils.parseMinuteMillis(body.getEndDate()))));
        } else {
            queryBody.setEndDate(null);
        }
        if (CollectionUtils.isNotEmpty(body.getOrderTypeList())) {
            queryBody.setOrderTypeList(body.getOrderTypeList());
        }
        if (CollectionUtils.isNotEmpty(body.getStateList())) {
            queryBody.setStateList(body.getStateList());
        }
        // A send type of 3 is sent as null, which drops that condition; any other value is passed
        // through unchanged.
        if (body.getSendType() != 3) queryBody.setSendType(body.getSendType());
        else queryBody.setSendType(null);
        loadOrders();
        // The tracking event records the caller's body as given, not the converted dates in
        // queryBody.
        ClickTracker.instance.trackCommandQuery("message_commandnotification_filter_tap", body);
    }

    /**
     * Filters already in queryBody stay; only the search text and the page index change.
     */
    public void applySearch(String s) {
        pageIndex = 1;
        // Text that StringUtils.isEmpty flags is sent as a null search.
        if (StringUtils.isEmpty(s)) queryBody.setSearch(null);
        else queryBody.setSearch(s);
        queryBody.setPageIndex(pageIndex);
        loadOrders();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so alarm events reach the fragment
        // only while its view exists.
        EventBusHelper.register(this);
        binding = FragmentInstructionNoticeBinding.inflate(inflater, container, false);
        initView();
        initRefresh();
        loadOrders();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent event) {
        resetAndLoad();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A rapid repeat tap skips navigation, but the tracking call below still runs on every
        // tap.
        CarOrderLog orderLog = orderAdapter.getItem(position);
        if (!ClickUtils.isFastClick()) {
            Intent intent = new Intent(getContext(), RecordDetailActivity.class);
            // If no item is found at the position, the detail activity starts without the record
            // extra.
            if (orderLog != null) intent.putExtra("record", orderLog.toRecord());
            startActivity(intent);
        }
        ClickTracker.instance.trackClick("message_commandnotification_viewdetails_tap");
    }
}
