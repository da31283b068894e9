/*
 * Shows per-vehicle voice-message summaries in a paged list, with a choose mode for batch actions.
 * initView, initData and initListener override BaseMvpFragment hooks. Requests go through
 * VoiceMsgPresenter with pageIndex and a page size of 20, and results return through the
 * VoiceMsgView callbacks: page 1 replaces the adapter data and later pages append. Selection lives
 * on each item's isChoose flag. Every toggle posts a ChooseStateEvent with all-chosen and
 * any-chosen flags, and refresh or load-more posts one with both false. The public methods let the
 * host switch choose mode, select all, mark read, delete and query whether data exists.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.data.event.ChooseStateEvent;
import com.valrevan.immediateposition.data.event.MessageDelEvent;
import com.valrevan.immediateposition.mvp.base.BaseMvpFragment;
import com.valrevan.immediateposition.mvp.VoiceMsgView;
import com.valrevan.immediateposition.mvp.presenter.VoiceMsgPresenter;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.adapter.message.VoiceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音通知
 */

public class VoiceNoticeFragment extends BaseMvpFragment<VoiceMsgPresenter> implements
        VoiceMsgView {
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    RelativeLayout emptyView;
    private VoiceListAdapter adapter;
    /**
     * Only paging state. onVoiceListLoaded reads it to decide between replacing and appending, so
     * it must be set before each request.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_notice_2;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_voiceMsgList);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.rl_noData);
        adapter = new VoiceListAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
    }

    @Override
    protected void initData() {
        requestVoiceList();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshVoiceList(refreshLayout));

        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreVoiceList(refreshLayout));

        adapter.setListener(new VoiceListAdapter.Listener() {
            @Override
            public void onSelect(VoiceOverViewMsg voiceNotice, int position) {
                // Flips the item's flag and redraws only that row, then reports the new overall
                // selection state.
                voiceNotice.isChoose = !voiceNotice.isChoose;
                adapter.notifyItemChanged(position);
                EventBus.getDefault().post(new ChooseStateEvent(isAllChosen(),
                        hasChosen()));
            }

            @Override
            public void onOpen(VoiceOverViewMsg voiceNotice) {
                // The car id is passed as a string extra.
                jumpToVoiceMsg(String.valueOf(voiceNotice.voiceMsg.getCarId()),
                        voiceNotice.voiceMsg.getMachineName());
                ClickTracker.INSTANCE.trackClick("message_theftdetection_viewmessage_tap");
            }
        });
    }

    /**
     * 判断是否全选
     */
    private boolean isAllChosen() {
        // Returns true for an empty list, because the loop never runs.
        for (VoiceOverViewMsg info : getVoiceMsgList()) {
            if (!info.isChoose) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新语音消息列表
     *
     * @param refreshLayout 刷新布局对象
     */
    private void refreshVoiceList(RefreshLayout refreshLayout) {
        // The spinner closes on a fixed 500 ms delay rather than when data arrives. The posted
        // event reports nothing chosen.
        pageIndex = 1;
        requestVoiceList();
        EventBus.getDefault().post(new ChooseStateEvent(false,
                false));
        refreshLayout.finishRefresh(500);
    }

    /**
     * 加载语音消息列表
     *
     * @param refreshLayout 刷新布局对象
     */
    private void loadMoreVoiceList(RefreshLayout refreshLayout) {
        // Increments unconditionally. Requests stop only because onVoiceListLoaded disables
        // load-more after a short page.
        pageIndex += 1;
        requestVoiceList();
        EventBus.getDefault().post(new ChooseStateEvent(false,
                false));
        refreshLayout.finishLoadMore(500);
    }

    @Override
    protected void createPresenter() {
        presenter = new VoiceMsgPresenter();
    }

    /**
     * 获取语音通知列表
     */
    private void requestVoiceList() {
        // The page size of 20 matches the full-page check in onVoiceListLoaded.
        presenter.loadVoiceList(pageIndex, 20);
    }

    private List<VoiceOverViewMsg> getVoiceMsgList() {
        if (adapter == null) {
            return new ArrayList<>();
        }
        // Unchecked cast of the adapter's item list. With no adapter, callers get an empty list,
        // so the loops below do nothing.
        return (List<VoiceOverViewMsg>) adapter.getItems();
    }

    /**
     * 判断是否有选中项
     */
    private boolean hasChosen() {
        for (VoiceOverViewMsg info : getVoiceMsgList()) {
            if (info.isChoose) {
                return true;
            }
        }
        return false;
    }

    public void deleteSelected() {
        // Does nothing on an empty list; otherwise it asks the presenter to mark all messages
        // read.
        if (CollectionUtils.isEmpty(getVoiceMsgList())) {
            return;
        }
        presenter.markAllRead();
    }

    /**
     * 全选
     *
     * @param isChoose true=全选;false=全不选
     */
    public void selectAll(boolean isChoose) {
        for (VoiceOverViewMsg info : getVoiceMsgList()) {
            info.isChoose = isChoose;
        }
        adapter.notifyDataSetChanged();
    }

    public void setChooseMode(boolean chooseMode) {
        adapter.setSelectMode(chooseMode);
    }

    @Override
    public void onVoiceListLoaded(List<VoiceOverViewMsg> data) {
        // Page 1 replaces the data; any other page appends.
        if (pageIndex == 1) {//刷新
            adapter.setData(data);
        } else {//加载更多
            adapter.addAll(data);
        }

        // Checks the whole adapter list, not just this page, so an empty later page keeps the list
        // visible.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Load-more stays on only after a full page. For example, 20 items keep it enabled and 7
        // disable it.
        refreshLayout.setEnableLoadMore(20 == data.size());
    }

    /**
     * 删除完成/失败
     */
    @Override
    public void onDeleteFinished(String result) {
        // Tells MainActivity a deletion finished, then reloads from page 1 so the list replaces
        // the old data.
        if (context instanceof MainActivity) {
            ((MainActivity) context).messageDelEvent(new MessageDelEvent("test",
                    false));
        }
        pageIndex = 1;
        requestVoiceList();
    }

    @Override
    public void onMarkingAllRead() {
        showLoading(getString(R.string.message_off));
    }

    @Override
    public void onLoading() {
        showLoading(getString(R.string.toast_note_loading));
    }

    @Override
    public void onDeleting() {
        showLoading(getString(R.string.message_deling));
    }

    @Override
    public void onMarkReadResult(String result) {
        // Only the result "1" counts as success. Unread counts are then zeroed locally instead of
        // refetched.
        if (TextUtils.equals(result, "1")) {
            for (VoiceOverViewMsg info : getVoiceMsgList()) {
                info.unReadCount = 0;
            }
            adapter.notifyDataSetChanged();
            showSuccess(getString(R.string.read_all));
        } else {
            showFailure(getString(R.string.read_others));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent event) {
        // Resetting to page 1 makes the response replace the list.
        pageIndex = 1;
        //刷新语音报警
        requestVoiceList();
    }

    /**
     * 跳转到语音消息页面
     *
     * @param carId   车辆id
     * @param carName 车辆名称
     */
    private void jumpToVoiceMsg(String carId, String carName) {
        Intent intent = new Intent(context, VoiceMsgSecondaryActivity.class);
        // Keys "carId" and "car_name" carry the ids to VoiceMsgSecondaryActivity.
        intent.putExtra("carId", carId);
        intent.putExtra("car_name", carName);
        startActivity(intent);
    }

    /**
     * 将选中项的设备标识以逗号拼接后提交
     */
    public void deleteChosenByImei() {
        // Joins the IMEIs of chosen items that have a voiceMsg. For example, chosen items with
        // IMEIs A and B give "A,B," and the trailing comma is cut to "A,B". With nothing chosen,
        // the presenter receives the empty string.
        String imeisString = "";
        for (VoiceOverViewMsg info : getVoiceMsgList()) {
            if (!info.isChoose || info.voiceMsg == null) {
                continue;
            }
            imeisString += info.voiceMsg.getImei() + ",";
        }
        if (imeisString.lastIndexOf(",") > 0) {
            imeisString = imeisString.substring(0, imeisString.lastIndexOf(","));
        }
        presenter.deleteByImeis(imeisString);
    }

    /**
     * 判断是否有语音消息
     */
    public boolean hasData() {
        // Reads the adapter's current items, so it reports false before the first load returns.
        return !CollectionUtils.isEmpty(getVoiceMsgList());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
