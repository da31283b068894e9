/*
 * Shows platform inform messages in a paged list, with date-range and type filters, multi-select
 * for bulk delete, and a detail screen for each message kind. Requests go through
 * presenter.fetchList with pageIndex, pageSize, typeFilter and the text of the two date views.
 * Results come back through the PlatformInformView callbacks such as showPlatformList,
 * onDeleteSuccess and onMarkReadResult. Refresh, load-more, filter changes and delete all share
 * pageIndex and pageSize: a delete widens pageSize to reload every loaded page in one request, and
 * onLoadMore narrows it again. Selection lives on each bean's choose flag; allSelected mirrors it,
 * and MessageSelectEvent posts tell listeners about it.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.data.event.MessageRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageSelectEvent;
import com.valrevan.immediateposition.mvp.PlatformInformView;
import com.valrevan.immediateposition.mvp.base.BaseMvpFragment;
import com.valrevan.immediateposition.mvp.presenter.PlatformInformPresenter;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;
import com.valrevan.immediateposition.ui.activity.message.BandWidthMessageActivity;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedbackReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.RenewNotificationActivity;
import com.valrevan.immediateposition.ui.activity.message.SimExpiredRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.UpdateReminderActivity;
import com.valrevan.immediateposition.ui.adapter.message.PlatformInformAdapter;
import com.valrevan.immediateposition.ui.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlatformInformFragment extends BaseMvpFragment<PlatformInformPresenter> implements PlatformInformView {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout emptyView;
    private PlatformInformAdapter platformAdapter;
    private int pageIndex = 1;
    /**
     * Normally 20; onDeleteSuccess multiplies it by the page count, and onLoadMore restores it.
     */
    private int pageSize = 20;
    private boolean hasMore = true;
    /**
     * Applied to the rows of pages appended later in showPlatformList, so select-all also covers
     * rows loaded after it was set.
     */
    private boolean allSelected = false;
    private MessageFragment host;
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Hold the millis of the chosen range; the requests read the date views' text, not these
     * fields.
     */
    private long startTime = 0;
    private long endTime = 0;
    private int typeFilter = -1; // -1 = 全部类型

    private void showStartPicker() {
        // The isAdded check stops a second tap from showing the dialog again while it is still
        // attached.
        if (!startPicker.isAdded()) {
            startPicker.show(getChildFragmentManager(), "start");
        }
    }

    private List<PlatformInformBean> getPlatformItems() {
        // Returns an empty list before the adapter exists, so the loops that use it do nothing
        // then. Otherwise it returns the adapter's own list, so flag changes on its beans are what
        // the adapter displays.
        return platformAdapter == null ? new ArrayList<>() : (List<PlatformInformBean>) platformAdapter.getItems();
    }

    private void loadData() {
        // The date texts are sent as shown, and are empty when no range has been picked.
        presenter.fetchList(pageIndex, pageSize, typeFilter, startDateView.getText().toString(), endDateView.getText().toString());
    }

    private void createPickers() {
        TimePickerHelper helper = TimePickerHelper.INSTANCE;
        startPicker = helper.createDefaultDialog(getResources(), R.string.start_date_hint, this::onStartDateSet);
        endPicker = helper.createDefaultDialog(getResources(), R.string.end_date_hint, this::onEndDateSet);
    }

    /**
     * Stops at the first chosen row; an empty list gives false.
     */
    private boolean hasSelected() {
        boolean select = false;
        for (PlatformInformBean item : getPlatformItems()) {
            if (item.isChoose()) {
                select = true;
                break;
            }
        }
        return select;
    }

    /**
     * Stops at the first unchosen row; an empty list gives true, because the loop never runs.
     */
    private boolean isAllSelected() {
        boolean all = true;
        for (PlatformInformBean item : getPlatformItems()) {
            if (!item.isChoose()) {
                all = false;
                break;
            }
        }
        return all;
    }

    /**
     * Reloads page 1 at the current pageSize and clears select-all. Posting false for both flags
     * tells listeners that nothing is selected.
     */
    private void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        loadData();
        this.allSelected = false;
        EventBus.getDefault().post(new MessageSelectEvent(allSelected, false));
        refreshLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout layout) {
        pageIndex ++;
        // Restores the normal size after onDeleteSuccess widened pageSize to reload several pages
        // in one request, and moves on to the page after the rows that request loaded.
        if (pageSize > 20) {
            // Example: a delete while on page 3 left pageSize at 60 and pageIndex at 1. Here
            // pageIndex becomes 60 / 20 + 1 = 4 and pageSize goes back to 20, so loading continues
            // after the 60 rows already shown.
            pageIndex = pageSize / 20 + 1;
            pageSize = 20;
        }
        loadData();
        refreshLayout.finishLoadMore(800);
    }

    private void onStartDateSet(TimePickerDialog picker, long millSeconds) {
        this.startTime = millSeconds;
        // The picked start instant goes to applyEndDate, which pairs it with the current end
        // bound.
        applyEndDate(new Date(millSeconds));
    }

    private void onEndDateSet(TimePickerDialog picker, long millSeconds) {
        this.endTime = millSeconds;
        // The picked end instant goes to applyStartDate, which pairs it with the current start
        // bound.
        applyStartDate(new Date(millSeconds));
    }

    private void onEndDateClick(View v) {
        showEndPicker();
    }

    private void showEndPicker() {
        if (!endPicker.isAdded()) {
            endPicker.show(getChildFragmentManager(), "end");
        }
    }

    private void applyStartDate(Date selected) {
        // The existing start text is parsed at minute precision and passed as the other bound. A
        // null range from buildHourMinuteRange leaves both views and the list unchanged.
        long originalStart = startTime = DateUtils.parseMinuteMillis(startDateView.getText().toString());
        Pair<String, String> range = TimePickerHelper.INSTANCE.buildHourMinuteRange(selected, originalStart, false);
        if (range != null) {
            startDateView.setText(range.getFirst());
            endDateView.setText(range.getSecond());
            pageIndex = 1;
            // Clears the rows, then autoRefresh triggers onRefresh, whose page-1 reply fills the
            // list for the new range.
            platformAdapter.getItems().clear();
            startTime = DateUtils.parseMinuteMillis(range.getFirst());
            endTime = DateUtils.parseMinuteMillis(range.getSecond());
            refreshLayout.autoRefresh();
        }
    }

    private void markRead(String detailId) {
        // The reply and any failure are ignored, so the row stays marked read locally either way.
        AddressResolver.getApiService().markMessageRead(detailId).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
            }
        });
    }

    private void applyEndDate(Date selected) {
        // With no end text, the current minute serves as the end bound passed to
        // buildHourMinuteRange.
        if (StringUtils.isEmpty(endDateView.getText().toString())) endTime = DateUtils.parseMinuteMillis(DateUtils.nowMinute());
        else endTime = DateUtils.parseMinuteMillis(endDateView.getText().toString());
        Pair<String, String> range = TimePickerHelper.INSTANCE.buildHourMinuteRange(selected, endTime, true);
        if (range != null) {
            startDateView.setText(range.getFirst());
            endDateView.setText(range.getSecond());
            pageIndex = 1;
            platformAdapter.getItems().clear();
            startTime = DateUtils.parseMinuteMillis(range.getFirst());
            endTime = DateUtils.parseMinuteMillis(range.getSecond());
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showPlatformList(List<PlatformInformBean> platformInformBeans, int commonBeanStatus) {
        // A status of 0 switches to the empty view on any page, leaving the list and load-more
        // state as they were.
        if (commonBeanStatus == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            //首次加载
            if (pageIndex == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                platformAdapter.setData(platformInformBeans);
            } else {
                //全选操作加载更多所有数据高亮显示
                if (!CollectionUtils.isEmpty(platformInformBeans)) {
                    for (PlatformInformBean item : platformInformBeans) {
                        item.setChoose(allSelected);
                    }
                }
                platformAdapter.addAll(platformInformBeans);
            }
            // Load-more stays enabled only when a full page came back. With pageSize 20, 20 rows
            // keep it on and 13 turn it off; after a delete the widened size is the one compared.
            refreshLayout.setEnableLoadMore(platformInformBeans.size() == pageSize);
        }
    }

    @Override
    public void showEmptyView() {
        // Only an empty list at page 1 switches to the empty view; an empty later page keeps the
        // rows already shown.
        if (platformAdapter.getItems().isEmpty() && pageIndex == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds two comma-terminated lists from the chosen rows. For example, two rows give digest
     * ids "d1,d2," and "3:x,5:y," as minorKind:detailId pairs. With nothing chosen, both strings
     * are empty and are still passed to the presenter.
     */
    public void deleteSelected() {
        StringBuilder digestList = new StringBuilder();
        StringBuilder detailList = new StringBuilder();
        for (PlatformInformBean item : getPlatformItems()) {
            if (item.isChoose()) {
                digestList.append(item.getDigestId()).append(",");
                detailList.append(item.getMinorKind()).append(":").append(item.getDetailId()).append(",");
            }
        }
        presenter.deleteInforms(digestList.toString(), detailList.toString());
    }

    /**
     * The page-1 reload comes through autoRefresh and onRefresh, so select-all is also cleared.
     */
    public void setTypeFilter(int type) {
        typeFilter = type;
        pageIndex = 1;
        platformAdapter.getItems().clear();
        refreshLayout.autoRefresh();
    }

    public boolean hasItems() {
        return !CollectionUtils.isEmpty(getPlatformItems());
    }

    @Override
    public void onMarkReadResult(String t) {
        // Only "1" counts as success; then every loaded row is marked read locally and the list is
        // redrawn.
        if (TextUtils.equals(t, "1")) {
            for (PlatformInformBean item : getPlatformItems()) {
                item.setReadFlag(true);
            }
            platformAdapter.notifyDataSetChanged();
            showSuccessToast(getString(R.string.change_successfully));
        } else {
            showErrorToast(getString(R.string.operation_failed));
        }
    }

    @Override
    public void showToastMessage() {
        showMessage(getString(R.string.no_delete_item));
    }

    @Override
    public void onDeleteSuccess(String msg) {
        // Only a MainActivity context is told about the delete; any other context skips that step.
        switch (context) {
            case MainActivity my -> my.messageDelEvent(new MessageDeleteEvent("test", false));
            default -> {
            }
        }
        EventBus.getDefault().post(new MessageRefreshEvent());
        // Example: while on page 3 with size 20, pageSize becomes 60 and pageIndex 1, so one
        // request reloads everything the user had paged through. onLoadMore later converts this
        // back to page 4 at size 20.
        if (pageIndex > 1) {
            pageSize = pageIndex * pageSize;
            pageIndex = 1;
        }
        loadData();
        showSuccessToast(getString(R.string.delete_success));
    }

    @Override
    protected void createPresenter() {
        presenter = new PlatformInformPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_platform_inform;
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initListener() {
        platformAdapter.setListener(new PlatformInformAdapter.PlatformInformListener() {
            @Override
            public void onItemSelected(PlatformInformBean bean, int position) {
                // Flips the row's flag, redraws that row, recomputes allSelected and posts both
                // the all-selected and any-selected states.
                bean.setChoose(!bean.isChoose());
                platformAdapter.notifyItemChanged(position);
                allSelected = isAllSelected();
                EventBus.getDefault().post(new MessageSelectEvent(allSelected, hasSelected()));
            }

            @Override
            public void onItemClicked(PlatformInformBean item) {
                // An unread row is marked read locally first and then reported to the server; rows
                // that are already read send no request.
                if (!item.isReadFlag()) {
                    item.setReadFlag(true);
                    platformAdapter.notifyDataSetChanged();
                    markRead(item.getDetailId());
                }
                // Chooses the detail screen by primary kind; kinds not listed open nothing, but
                // the click is still tracked.
                switch (item.getPrimaryKind()) {
                    case 2 -> CustomRemindActivity.startActivity(context, item.getDetailId());
                    case 3 -> MaintenanceRemindActivity.start(context, item.getDetailId());
                    case 4 -> RenewNotificationActivity.start(context, item.getDetailId());
                    // Kind 5 opens its screen without passing a detail id.
                    case 5 -> startActivity(new Intent(context, ExpirationReminderActivity.class));
                    case 6 ->
                            FeedbackReplayDetailActivity.start(context, Integer.parseInt(item.getDetailId().split("-")[1]));
                    case 7 ->
                            AnnouncementActivity.Companion.startActivity(context, item.getDetailId(), 7);
                    case 8 ->
                            AnnouncementActivity.Companion.startActivity(context, item.getDetailId(), 8);
                    case 9 ->
                            BandWidthMessageActivity.Companion.startActivity(context, item.getMinorKind());
                    case 10 ->
                            UpdateReminderActivity.Launcher.start(context);
                    case 11 ->
                            SimExpiredRemindActivity.start(context, 1, item.getDetailId());
                    case 12 ->
                            SimExpiredRemindActivity.start(context, 2, item.getDetailId());
                    default -> {
                    }
                }
                ClickTracker.instance.trackClick("message_inbox_viewdetails_tap");
            }
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    protected void initView(View baseView) {
        refreshLayout = baseView.findViewById(R.id.refresh_layout);
        recyclerView = baseView.findViewById(R.id.recycler_view);
        emptyView = baseView.findViewById(R.id.empty_view);
        // The adapter is created here; initListener and the list callbacks use it, so this setup
        // has to be in place before they run.
        platformAdapter = new PlatformInformAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(platformAdapter);
        //设置 Header
        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        hasMore = true;
        ImageView ivFilterToggle = baseView.findViewById(R.id.iv_filter_toggle);
        startDateView = baseView.findViewById(R.id.tv_start_date);
        endDateView = baseView.findViewById(R.id.tv_end_date);
        startDateView.setHint(R.string.start_date_hint);
        endDateView.setHint(R.string.end_date_hint);
        ivFilterToggle.setOnClickListener(v -> {
            // The host comes from setHost; while it is null, the toggle does nothing.
            if (host != null) host.toggleEndDrawer();
        });
        startDateView.setOnClickListener(v -> showStartPicker());
        endDateView.setOnClickListener(this::onEndDateClick);
        createPickers();
    }

    //重置筛选条件
    public void resetFilter() {
        // Clears the type filter and the date texts; startTime and endTime keep their old values.
        // The reload runs through autoRefresh and onRefresh.
        typeFilter = -1;
        pageIndex = 1;
        startDateView.setText("");
        endDateView.setText("");
        platformAdapter.getItems().clear();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRequestFailed() {
        showMessage(getString(R.string.network_error));
    }

    public void setAllChoose(boolean allSelect) {
        // Sets the flag on every loaded row, and through allSelected on rows appended later.
        this.allSelected = allSelect;
        for (PlatformInformBean item : getPlatformItems()) {
            item.setChoose(allSelect);
        }
        platformAdapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean selectable) {
        platformAdapter.setSelectMode(selectable);
    }

    public void setHost(MessageFragment host) {
        this.host = host;
    }

    //报警订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent event) {
        hasMore = true;
    }

    public void reloadData() {
        // Delegates to the presenter; this fragment's pageIndex and pageSize are left as they are.
        presenter.reload();
    }
}
