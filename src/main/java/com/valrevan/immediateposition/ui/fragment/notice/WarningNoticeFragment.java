/*
 * Shows a paged list of alarm records with search, type and time filters, pull-to-refresh,
 * load-more, multi-select, mark-read and delete. The keyword, type filter and time range are kept
 * in fields. Each entry point resets or advances pageNum and pageSize, then calls loadData.
 * loadData either calls the API service directly or goes through the presenter, and both routes
 * end in showAlarms. Selection lives in each UserAlarm's isChoose flag plus the allChosen field,
 * and changes are posted as SelectionEvent on EventBus; delete and mark-read outcomes arrive
 * through the NoticeView callbacks.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.DeleteMessageEvent;
import com.valrevan.immediateposition.data.event.FilterResetEvent;
import com.valrevan.immediateposition.data.event.RefreshEvent;
import com.valrevan.immediateposition.data.event.SelectionEvent;
import com.valrevan.immediateposition.mvp.NoticeView;
import com.valrevan.immediateposition.mvp.base.BaseMvpFragment;
import com.valrevan.immediateposition.mvp.presenter.WarningNoticePresenter;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 告警消息
 */
public class WarningNoticeFragment extends BaseMvpFragment<WarningNoticePresenter> implements NoticeView {

    @BindView(R.id.rv_warning_notice)
    RecyclerView rv_warning_notice;
    @BindView(R.id.ll_no_data)
    RelativeLayout ll_no_data;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private WarningNoticeAdapter adapter;
    private boolean allChosen = false;//是否全选
    /**
     * One-based page index; a failed new-API load moves it back one step.
     */
    private int pageNum = 1;
    /**
     * Normally 20 rows; onDeleteResult enlarges it so one request covers every loaded row, and
     * onLoadMore, applyFilter and setKeyword set it back to 20.
     */
    private int pageSize = 20;
    private String keyword = null;//搜索关键字
    private ArrayList<Integer> alarmTypes;//筛选类型
    /**
     * Zero means no lower bound, and loadData then sends none.
     */
    private long startTime = 0;//筛选开始时间
    private long endTime = 0;//筛选结束时间

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_warning_notice;
    }

    @Override
    protected void createPresenter() {
        presenter = new WarningNoticePresenter();
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initListener() {
        // The adapter is created in initView, so initView has to run before this listener setup.
        adapter.setListener(new WarningNoticeAdapter.AlarmListener() {
            @Override
            public void onOpen(UserAlarm userAlarm) {
                if (!ClickUtils.isFastClick())
                    openAlarmMap(userAlarm);
            }

            @Override
            public void onSelect(UserAlarm userAlarm, int position) {
                // Toggles one row and then recomputes allChosen, which is true only if every
                // loaded row is chosen.
                userAlarm.isChoose = !userAlarm.isChoose;
                adapter.notifyItemChanged(position);
                allChosen = isAllChosen();
                EventBus.getDefault().post(new SelectionEvent(allChosen, hasChosenAlarm()));
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and clears select-all; pageSize is left as it is
                // here.
                pageNum = 1;
                EventBus.getDefault().post(new RefreshEvent());
                loadData();
                allChosen = false;
                EventBus.getDefault().post(new SelectionEvent(allChosen, false));
                // Ends the header animation after a fixed 800 ms, without waiting for the
                // asynchronous load to finish.
                refreshLayout.finishRefresh(800);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        rv_warning_notice.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WarningNoticeAdapter(context);
        rv_warning_notice.setAdapter(adapter);

        initMultipleStatusView();

        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(context);
        mRefreshLayout.setRefreshFooter(footer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(FilterResetEvent event) {
    }

    private void openAlarmMap(UserAlarm alarm) {
        if (alarm == null) return;
        // Only unread alarms send a read request, and isNew is cleared locally first so the list
        // updates at once.
        if (alarm.isNew) {
            alarm.isNew = false;
            adapter.notifyDataSetChanged();
            markAlarmRead(alarm.alarmId);
        }
        OperationStatics.instance().isMoveAlarmMap = false;
        String name = AlarmTypeConfig.getName(context, alarm.alarmType);
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        // The map screen receives the whole alarm plus its address, car id and the localized
        // alarm-type name as its title.
        intent.putExtra("alert",alarm);
        intent.putExtra("address",alarm.address);
        intent.putExtra("carId",alarm.carId);
        intent.putExtra("title", name);

        startActivity(intent);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        // Undoes the enlarged size from onDeleteResult. Example: after a 60-row reload, the next
        // request is page 4 of 20 rows.
        if (pageSize > 20) {
            pageNum = pageSize / 20 + 1;
            pageSize = 20;
        }
        loadData();
        // Like refresh, the footer animation ends on a fixed delay rather than on the response.
        mRefreshLayout.finishLoadMore(800);
    }


    private void markAlarmRead(String alarmId) {
        // Both callbacks are empty, so the locally cleared isNew flag stays whatever the server
        // answers.
        AddressResolver.getApiService().readAlarm(alarmId)
                .enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {

                    }
                });
    }

    /**
     * 应用筛选
     */
    public void applyFilter(ArrayList<Integer> alarmTypes, String startTime, String endTime) {
        pageNum = 1;
        pageSize = 20;
        allChosen = false;
        this.alarmTypes = alarmTypes;
        // The strings are parsed to milliseconds here and formatted back into minute-start and
        // minute-end text inside loadData.
        this.startTime = DateUtils.parseMinuteMillis(startTime);
        this.endTime = DateUtils.parseMinuteMillis(endTime);
        loadData();
    }

    //设置查询关键字
    public void setKeyword(String keyword) {
        pageNum = 1;
        pageSize = 20;
        allChosen = false;
        this.keyword = keyword;
        loadData();
    }

    //加载报警数据
    private void loadData() {
        // Two request paths: a direct API call when isNewApi is true, otherwise the presenter.
        if (AppCommonUtils.isNewApi()) {
            final String start;
            final String end;
            // On the new API each bound is converted to UTC and sent on its own, and an unset
            // bound becomes null.
            if (startTime != 0) start = DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime));
            else start = null;
            if (endTime != 0) end = DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime));
            else end = null;
            AddressResolver.getApiService().getAlarmListPage(pageNum, pageSize, keyword, start, end, alarmTypes, MapTypeUtils.getMapType())
                    .enqueue(new Callback<UResponse<List<UserAlarm>>>() {
                        @Override
                        public void onResponse(Call<UResponse<List<UserAlarm>>> call, Response<UResponse<List<UserAlarm>>> response) {
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                List<UserAlarm> data = response.body().getData();
                                List<UserAlarm> alarms = new ArrayList<>();
                                if (CollectionUtils.isNotEmpty(data)) alarms.addAll(data);
                                // Copying into a fresh list turns null data into an empty list, so
                                // showAlarms never receives null from this path.
                                showAlarms(alarms, response.body().getTotal());
                            } else {
                                AppCommonUtils.showResponseError(response);
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<List<UserAlarm>>> call, Throwable t) {
                            if (!isAdded()) return;
                            // Stepping back lets the next load-more ask for the same page again.
                            // Example: if page 3 fails, pageNum becomes 2 and the next load-more
                            // requests page 3.
                            if (pageNum > 1) pageNum--;
                            onNetworkError();
                        }
                    });
        } else {
            // The presenter path sends the range only when both bounds are set; if only one is
            // set, neither is sent.
            if (startTime != 0 && endTime != 0)
                presenter.loadAlarms(pageNum, pageSize, keyword, DateUtils.formatMinuteStart(startTime), DateUtils.formatMinuteEnd(endTime), alarmTypes);
            else presenter.loadAlarms(pageNum, pageSize, keyword, null, null, alarmTypes);
        }
    }

    public boolean hasAlarms() {
        return CollectionUtils.isNotEmpty(getAlarmList());
    }

    //从适配器中获取数据
    private List<UserAlarm> getAlarmList() {
        // Returns an empty list when the adapter does not exist yet, so callers before initView
        // see no alarms.
        return adapter == null ? new ArrayList<>() : (List<UserAlarm>) adapter.getItems();
    }

    //是否选中了报警
    private boolean hasChosenAlarm() {
        for (UserAlarm item : getAlarmList()) {
            if (item.isChoose)
                return true;
        }
        return false;
    }

    //是否选择了所有报警
    private boolean isAllChosen() {
        // An empty list counts as all chosen.
        for (UserAlarm item : getAlarmList()) {
            if (!item.isChoose)
                return false;
        }
        return true;
    }

    @Override
    public void showAlarms(List<UserAlarm> alarms, int totalCount) {
        // A total of zero shows the empty view whatever the page.
        if (totalCount == 0) {
            rv_warning_notice.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            // Page 1 replaces the list. Later pages are appended, and their rows copy allChosen so
            // that an active select-all covers them too.
            if (pageNum == 1) {
                ll_no_data.setVisibility(View.GONE);
                rv_warning_notice.setVisibility(View.VISIBLE);
                adapter.setData(alarms);
            } else {
                if (CollectionUtils.isNotEmpty(alarms)) {
                    for (UserAlarm item : alarms)
                        item.isChoose = allChosen;
                }
                adapter.addAll(alarms);
            }
            // A short page marks the end. Example: 12 rows with pageSize 20 turns off load-more.
            mRefreshLayout.setNoMoreData(alarms.size() < pageSize);
        }
    }


    //设置全选
    public void setAllChosen(boolean isChose) {
        allChosen = isChose;
        for (UserAlarm item : getAlarmList())
            item.isChoose = isChose;
        adapter.notifyDataSetChanged();
    }

    //显示空页面
    @Override
    public void showEmpty() {
        // The empty view appears only on the first page with nothing loaded, so an empty later
        // page keeps the existing rows visible.
        if (adapter.getItems().isEmpty() && pageNum == 1) {
            rv_warning_notice.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    //切换编辑模式
    public void setEditMode(boolean isEditMode) {
        adapter.setSelectMode(isEditMode);
    }

    //标记所有报警为已读
    public void markAllRead() {
        // Does nothing when no alarms are loaded.
        if (!CollectionUtils.isNotEmpty(getAlarmList()))
            return;
        presenter.markAllRead();
    }

    @Override
    public void onMarkReadResult(String message) {
        // The string "1" is treated as success; any other value, including null, shows the failure
        // tip.
        if (TextUtils.equals(message, "1")) {
            for (UserAlarm alarm : getAlarmList())
                alarm.isNew = false;
            adapter.notifyDataSetChanged();
            //发出刷新事件
            EventBus.getDefault().post(new RefreshEvent());
            showSuccessTip(getString(R.string.address_book_request_success));
        } else {
            showFailTip(getString(R.string.message_alarm_clear_all_failed));
        }
    }

    @Override
    public void onNetworkError() {
        showErrorTip(getString(R.string.net_work_error));
    }

    @Override
    public void onRequestError() {
        showErrorTip(getString(R.string.operation_failed));
    }

    //处理服务器删除消息结果
    @Override
    public void onDeleteResult(String message) {
        //对mainActivity发送标记删除的事件
        int lastPageNum = 1;
        // The host activity is told directly when it is MainActivity.
        if (context instanceof MainActivity)
            ((MainActivity) context).messageDelEvent(new DeleteMessageEvent("test", false));
        //发出刷新事件
        EventBus.getDefault().post(new RefreshEvent());
        //重载数据，已加载多页时一次取回全部已加载条数
        if (pageNum > 1) {
            // Example: with pageNum 3 and pageSize 20, the reload requests page 1 with 60 rows.
            lastPageNum = pageNum * pageSize;
            pageNum = 1;
            pageSize = lastPageNum;
        }
        loadData();
        showSuccessTip(getString(R.string.message_deleted));
    }

    /**
     * 删除选中的报警
     */
    public void deleteSelected() {
        // Ids are joined with a trailing comma, for example "a1,a7,". When nothing is chosen, an
        // empty string is passed on.
        String ids = "";
        for (UserAlarm item : getAlarmList()) {
            if (item.isChoose)
                ids += item.alarmId + ",";
        }
        presenter.deleteAlarms(ids);
    }
}
