/*
 * Shows a paged, pull-to-refresh list of alarms whose rows can be opened, selected for bulk
 * deletion or marked read. Pages come either straight from AddressResolver's Retrofit call, when
 * AppCommonUtils.isNewApi() holds, or through AlarmPresenter, whose results return through the
 * NoticeView callbacks showAlarms, showEmpty and showLoadError. pageNum, pageSize, keyword,
 * alarmTypes and the time bounds are state shared by every load. setFilter, setKeyword and
 * onRefresh reset to page 1 before loading, onLoadMore advances a page, and onDeleteSuccess
 * reloads every page seen so far in one request. Selection lives on each row's isChoose flag, and
 * changes are announced to other screens through EventBus.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.AlarmIdEvent;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.data.event.MessageRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageSelectEvent;
import com.valrevan.immediateposition.mvp.NoticeView;
import com.valrevan.immediateposition.mvp.base.BaseMvpFragment;
import com.valrevan.immediateposition.mvp.presenter.AlarmPresenter;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmNoticeFragment extends BaseMvpFragment<AlarmPresenter> implements NoticeView {

    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    SmartRefreshLayout refreshLayout;
    
    /**
     * Created in initView; until then getAlarmList returns an empty list, while the other methods
     * that dereference it directly would fail.
     */
    private WarningNoticeAdapter adapter;
    /**
     * Mirrors whether every loaded row is chosen, so rows appended by later pages can inherit the
     * select-all state.
     */
    private boolean allSelected = false;
    /**
     * 1-based page index sent with each request.
     */
    private int pageNum = 1;
    /**
     * Normally 20, but onDeleteSuccess enlarges it to pageNum * 20 for one reload, and onLoadMore
     * shrinks it back.
     */
    private int pageSize = 20;
    private String keyword = null;
    private ArrayList<Integer> alarmTypes;
    /**
     * Epoch milliseconds; 0 means that bound is not set.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Returns the adapter's own list, so changing a flag on these rows changes what the adapter
     * draws once it is notified.
     */
    private List<UserAlarm> getAlarmList() {
        return (adapter == null) ? new ArrayList<>() : (List<UserAlarm>) adapter.getItems();
    }

    /**
     * Both branches read the same paging and filter fields, so callers must set pageNum and
     * pageSize before calling.
     */
    private void loadAlarms() {
        if (AppCommonUtils.isNewApi()) {
            String startText = null;
            // On this path each bound is sent on its own, rounded to the minute's start or end and
            // converted to UTC, with null for an unset bound.
            if (startTime != 0) {
                startText = DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime));
            }
            String endText = null;
            if (endTime != 0) {
                endText = DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime));
            }
            AddressResolver.getInstance().getAlarmListPage(pageNum, pageSize, keyword, startText, endText, alarmTypes, MapTypeUtils.getMapType()).enqueue(new Callback<UResponse<List<UserAlarm>>>() {
                @Override
                public void onResponse(Call<UResponse<List<UserAlarm>>> call, Response<UResponse<List<UserAlarm>>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        List<UserAlarm> alarms = response.body().getData();
                        List<UserAlarm> alarmList = new ArrayList<>();
                        // Copying into a fresh list turns null data into an empty list, so
                        // showAlarms can always call size() on it.
                        if (CollectionUtils.isNotEmpty(alarms)) {
                            alarmList.addAll(alarms);
                        }
                        showAlarms(alarmList, response.body().getTotal());
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<List<UserAlarm>>> call, Throwable t) {
                    // getString needs an attached fragment, so a failure that arrives after the
                    // fragment is detached is dropped.
                    if (!isAdded()) return;
                    showLoadError();
                    showEmpty();
                    // Rolls back the page that onLoadMore advanced, so the next load-more asks for
                    // it again: a failed page 3 leaves pageNum at 2, and the next swipe requests 3
                    // once more.
                    if (pageNum > 1) pageNum--;
                }
            });
        } else {
            // The presenter path sends bounds only when both are set, formatted in local time with
            // no UTC conversion.
            if (startTime != 0 && endTime != 0) {
                ((AlarmPresenter) presenter).queryAlarms(pageNum, pageSize, keyword, DateUtils.formatMinuteStart(startTime), DateUtils.formatMinuteEnd(endTime), alarmTypes);
            } else {
                ((AlarmPresenter) presenter).queryAlarms(pageNum, pageSize, keyword, null, null, alarmTypes);
            }
        }
    }

    private boolean hasChosenAlarm() {
        boolean hasChosen = false;
        for (UserAlarm alarm : getAlarmList()) {
            if (alarm.isChoose) {
                hasChosen = true;
                break;
            }
        }
        return hasChosen;
    }

    /**
     * Returns true for an empty list, so allSelected can become true while nothing is loaded.
     */
    private boolean isAllChosen() {
        boolean ischose = true;
        for (UserAlarm alarm : getAlarmList()) {
            if (!alarm.isChoose) {
                ischose = false;
                break;
            }
        }
        return ischose;
    }

    /**
     * Any exception while marking or launching is logged instead of propagating into the click
     * handler.
     */
    private void openAlarmDetail(UserAlarm alarm) {
        if (alarm == null) return;
        try {
            if (alarm.isNew) {
                markAlarmRead(alarm.alarmId);
                // Cleared locally at once; markAlarmRead ignores the server's answer, so the row
                // stays read even if that request fails.
                alarm.isNew = false;
                int index = adapter.getItems().indexOf(alarm);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
            OperationStatics.instance().isMoveAlarmMap = false;
            String title = AlarmTypeConfig.getName(context, alarm.alarmType);
            Intent intent = new Intent(context, AlarmMapNewActivity.class);
            // AlarmMapNewActivity receives the whole alarm plus its address, car id and localized
            // type name as extras.
            intent.putExtra("alert", alarm);
            intent.putExtra("address", alarm.address);
            intent.putExtra("carId", alarm.carId);
            intent.putExtra("title", title);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Resets to page 1, posts a refresh event and clears selection for listeners.
     * finishRefresh(800) closes the header after 800 ms whether or not the request has finished.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        EventBus.getDefault().post(new MessageRefreshEvent());
        loadAlarms();
        allSelected = false;
        EventBus.getDefault().post(new MessageSelectEvent(allSelected, false));
        refreshLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // onDeleteSuccess may have enlarged pageSize to reload several pages at once. Later pages
        // go back to 20 rows each, continuing after the rows already loaded.
        if (pageSize > 20) {
            // Example: after a delete from page 3 pageSize is 60, so pageNum becomes 60 / 20 = 3
            // and pageSize 20; the increment below then requests page 4, rows 61 to 80.
            pageNum = pageSize / 20;
            pageSize = 20;
        }
        pageNum++;
        loadAlarms();
        this.refreshLayout.finishLoadMore(800);
    }

    /**
     * Fire-and-forget: neither success nor failure changes any state here.
     */
    private void markAlarmRead(String alarmId) {
        AddressResolver.getInstance().readAlarm(alarmId).enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
            @Override
            public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {
            }

            @Override
            public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {
            }
        });
    }

    public boolean hasAlarms() {
        return !CollectionUtils.isEmpty(getAlarmList());
    }

    @Override
    public void showAlarms(List<UserAlarm> alarms, int total) {
        // A total of zero always shows the empty view, whatever page was asked for. A first page
        // with nothing in it empties the list too, so no hidden row is selected or deleted.
        if (total == 0) {
            if (pageNum == 1) adapter.setData(alarms);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (pageNum == 1) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(alarms);
            } else {
                // Appended rows take allSelected so that select-all also covers rows loaded
                // afterwards.
                if (!CollectionUtils.isEmpty(alarms)) {
                    for (UserAlarm alarm : alarms) {
                        alarm.isChoose = allSelected;
                    }
                }
                adapter.addAll(alarms);
            }
            // A page shorter than pageSize ends paging: with pageSize 20, a page of 13 rows
            // disables load-more. After an enlarged reload the comparison uses the enlarged size.
            refreshLayout.setNoMoreData(alarms.size() < pageSize);
        }
    }

    @Override
    public void showEmpty() {
        // Only a first page with nothing loaded switches to the empty view, so a failed later page
        // keeps the rows already shown.
        if (adapter.getItems().isEmpty() && pageNum == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every loaded row and records the state so later pages match.
     */
    public void selectAll(boolean select) {
        allSelected = select;
        for (UserAlarm alarm : getAlarmList()) {
            alarm.isChoose = select;
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectMode(boolean isSelectMode) {
        adapter.setSelectMode(isSelectMode);
    }

    public void deleteAll() {
        // With nothing loaded no delete request is sent.
        if (CollectionUtils.isEmpty(getAlarmList())) return;
        presenter.deleteAll();
    }

    @Override
    public void onMarkAllRead(String status) {
        // Only the status "1" counts as success; it clears every row's new flag and posts a
        // refresh event.
        if (TextUtils.equals(status, "1")) {
            for (UserAlarm alarm : getAlarmList()) {
                alarm.isNew = false;
            }
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageRefreshEvent());
            showSuccessMessage(getString(R.string.warning_has_been_read));
        } else {
            showFailMessage(getString(R.string.action_fail));
        }
    }

    @Override
    public void showRequestError() {
        showErrorMessage(getString(R.string.device_bind_error));
    }

    @Override
    public void onDeleteSuccess(String message) {
        // MainActivity is told directly about the deletion, in addition to the refresh event
        // posted below.
        if (context instanceof MainActivity) {
            ((MainActivity) context).messageDelEvent(new MessageDeleteEvent("test", false));
        }
        EventBus.getDefault().post(new MessageRefreshEvent());
        // Reloads every page seen so far as one page: pageNum 3 with pageSize 20 becomes a single
        // request for page 1 of 60 rows, so rows that shift up after the delete are not skipped.
        if (pageNum > 1) {
            pageSize *= pageNum;
            pageNum = 1;
        }
        loadAlarms();
        showSuccessMessage(getString(R.string.delete_successfully));
    }

    @Override
    protected void createPresenter() {
        presenter = new AlarmPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_inform;
    }

    @Override
    protected void initData() {
        // Registers for the @Subscribe handlers before the first load.
        EventBusHelper.register(this);
        loadAlarms();
    }

    @Override
    protected void initListener() {
        adapter.setListener(new WarningNoticeAdapter.AlarmListener() {
            @Override
            public void onOpen(UserAlarm alert) {
                // The fast-click check only suppresses opening; the click is tracked on every tap.
                if (!ClickUtils.isFastClick())
                    openAlarmDetail(alert);
                //点击查看详情
                ClickTracker.instance.trackClick("message_alertnotification_viewdetails_tap");
            }

            @Override
            public void onSelect(UserAlarm alarm, int position) {
                // Toggles the row, recomputes allSelected and posts whether any row is chosen, so
                // the host screen can update its controls.
                alarm.isChoose = !alarm.isChoose;
                adapter.notifyItemChanged(position);
                allSelected = isAllChosen();
                EventBus.getDefault().post(new MessageSelectEvent(allSelected, hasChosenAlarm()));
            }
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_inform);
        emptyLayout = view.findViewById(R.id.rl_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WarningNoticeAdapter(context);
        recyclerView.setAdapter(adapter);
        ClassicsHeader refreshHeader = new ClassicsHeader(context);
        // Hides the header's last-refresh time line.
        refreshHeader.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
    }

    @Override
    public void showLoadError() {
        showErrorMessage(getString(R.string.check_network_connection));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMsgEvent(AlarmIdEvent event) {
        // Runs on the main thread; clears the new flag on the first row whose alarmId matches and
        // redraws only that row.
        if (adapter != null && event != null && !StringUtils.isEmpty(event.alarmId)) {
            List<UserAlarm> alertNoticeList = (List<UserAlarm>) adapter.getItems();
            if (CollectionUtils.isEmpty(alertNoticeList)) return;
            for (int i = 0; i < alertNoticeList.size(); i++) {
                UserAlarm userAlarm = alertNoticeList.get(i);
                if (userAlarm.alarmId.equals(event.alarmId)) {
                    userAlarm.isNew = false;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Each chosen id is followed by a comma, so ids 7 and 9 produce "7,9,".
     */
    public void deleteSelected() {
        String alarmIds = "";
        for (UserAlarm alarm : getAlarmList()) {
            if (alarm.isChoose) {
                alarmIds = alarmIds + alarm.alarmId + ",";
            }
        }
        presenter.deleteAlarms(alarmIds);
    }

    public void setFilter(ArrayList<Integer> alarmTypes, String startTimeStr, String endTimeStr) {
        // Also restores pageSize to 20, undoing any enlargement left by onDeleteSuccess.
        pageNum = 1;
        pageSize = 20;
        this.alarmTypes = alarmTypes;
        // The minute strings are turned into epoch milliseconds, which loadAlarms formats again
        // for each request.
        this.startTime = DateUtils.parseMinuteMillis(startTimeStr);
        this.endTime = DateUtils.parseMinuteMillis(endTimeStr);
        loadAlarms();
    }

    public void setKeyword(String keyword) {
        // A new keyword restarts paging at page 1 with the default page size.
        pageNum = 1;
        pageSize = 20;
        this.keyword = keyword;
        loadAlarms();
    }
}
