/*
 * Shows a paged list of per-car voice message summaries with pull-to-refresh, selection,
 * mark-all-read and delete. The presenter loads pages of a fixed 20 rows into showVoiceList, which
 * replaces the list on page 1, appends on later pages, and then switches between the list and the
 * empty tip. Selection changes are posted as SelectionEvent on EventBus, and opening a row starts
 * the per-car voice screen. A FilterResetEvent or a successful delete reloads from page 1.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;
import com.valrevan.immediateposition.data.event.DeleteMessageEvent;
import com.valrevan.immediateposition.data.event.FilterResetEvent;
import com.valrevan.immediateposition.data.event.SelectionEvent;
import com.valrevan.immediateposition.mvp.RecordingView;
import com.valrevan.immediateposition.mvp.base.BaseMvpFragment;
import com.valrevan.immediateposition.mvp.presenter.RecordingPresenter;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.adapter.message.VoiceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordingFragment extends BaseMvpFragment<RecordingPresenter> implements RecordingView {
    @BindView(R.id.voice_rv)
    RecyclerView voiceRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_order_no_data_tip)
    RelativeLayout tv_order_no_data_tip;

    private VoiceListAdapter adapter;
    /**
     * 1-based page of 20 rows; refresh, delete and filter reset set it back to 1.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    protected void createPresenter() {
        presenter = new RecordingPresenter();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected void initView() {
        adapter = new VoiceListAdapter(context);
        voiceRv.setAdapter(adapter);
        voiceRv.setLayoutManager(new LinearLayoutManager(context));
        registerEventBus();
        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(header);
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(layout ->
                onRefresh(layout));

        mRefreshLayout.setOnLoadMoreListener(layout ->
                onLoadMore(layout));

        adapter.setListener(new VoiceListAdapter.Listener() {
            @Override
            public void onSelect(VoiceOverViewMsg bean, int pos) {
                // Toggles the row, then posts select-all and any-chosen flags computed over the
                // whole list.
                bean.isChoose = !bean.isChoose;
                adapter.notifyItemChanged(pos);
                EventBus.getDefault().post(new SelectionEvent(isAllChosen(), hasChosen()));
            }

            @Override
            public void onOpen(VoiceOverViewMsg voiceOverViewMsg) {
                openVoiceActivity(String.valueOf(voiceOverViewMsg.voiceMsg.getCarId()), voiceOverViewMsg.voiceMsg.getMachineName());
            }
        });
    }


    /**
     * Returns true for an empty list.
     */
    private boolean isAllChosen() {
        for (VoiceOverViewMsg viewMsg : getAdapterList()) {
            if (!viewMsg.isChoose) {
                return false;
            }
        }
        return true;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        requestData();
        // Refresh and load-more both post an all-false SelectionEvent. The header and footer close
        // after a fixed 500 ms, not when the data arrives.
        EventBus.getDefault().post(new SelectionEvent(false, false));
        refreshLayout.finishRefresh(500);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // No rows are removed here; showVoiceList appends the next page because pageNo is above 1.
        pageNo++;
        requestData();
        EventBus.getDefault().post(new SelectionEvent(false, false));
        refreshLayout.finishLoadMore(500);
    }

    private void requestData() {
        presenter.loadVoiceList(pageNo, 20);
    }

    private List<VoiceOverViewMsg> getAdapterList() {
        if (adapter == null) {
            return new ArrayList<>();
        }
        return (List<VoiceOverViewMsg>) adapter.getItems();
    }

    @Override
    public void showVoiceList(List<VoiceOverViewMsg> list) {
        if (pageNo == 1) {
            adapter.setData(list);
        } else {
            adapter.addAll(list);
        }
        // Emptiness is checked on the merged adapter list, so an empty later page keeps the list
        // visible.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            tv_order_no_data_tip.setVisibility(View.VISIBLE);
            voiceRv.setVisibility(View.GONE);
        } else {
            tv_order_no_data_tip.setVisibility(View.GONE);
            voiceRv.setVisibility(View.VISIBLE);
        }
        // Load-more stays on only when exactly 20 rows came back, which is the size requested in
        // requestData.
        mRefreshLayout.setEnableLoadMore(20 == list.size());
    }

    /**
     * The car id is passed as a string under "carId" and the name under "car_name".
     */
    private void openVoiceActivity(String carId, String name) {
        Intent intent = new Intent(context, VoiceMsgSecondaryActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("car_name", name);
        startActivity(intent);
    }

    private boolean hasChosen() {
        for (VoiceOverViewMsg viewMsg : getAdapterList()) {
            if (viewMsg.isChoose) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike onSelect, this posts no SelectionEvent.
     */
    public void setAllChosen(boolean isChoose) {
        for (VoiceOverViewMsg viewMsg : getAdapterList()) {
            viewMsg.isChoose = isChoose;
        }
        adapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdit) {
        adapter.setSelectMode(isEdit);
    }

    public void deleteSelected() {
        // With no rows loaded nothing is sent. Otherwise the presenter's readAll is called, and
        // its result comes back in onReadAllResult.
        if (CollectionUtils.isEmpty(getAdapterList())) {
            return;
        }
        presenter.readAll();
    }

    @Override
    public void onLoading() {
        showTip(getString(R.string.loading));
    }

    @Override
    public void onReadAllResult(String message) {
        // Only "1" counts as success. In that case each loaded row's unread count is set to zero
        // locally.
        if (TextUtils.equals(message, "1")) {
            for (VoiceOverViewMsg viewMsg : getAdapterList()) {
                viewMsg.unReadCount = 0;
            }
            adapter.notifyDataSetChanged();
            showSuccess(getString(R.string.mine_read_all));
        } else {
            showError(getString(R.string.load_failed_please_try_again));
        }
    }

    @Override
    public void onNoneChosen() {
        showTip(getString(R.string.been_not_choose));
    }

    @Override
    public void onNoUnreadMessage() {
        showTip(getString(R.string.not_unread_ms));
    }

    @Override
    public void onDeleteSuccess(String message) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).messageDelEvent(new DeleteMessageEvent("test", false));
        }
        // After a delete the list reloads from page 1, replacing every row.
        pageNo = 1;
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(FilterResetEvent event) {
        // A filter reset reloads from page 1.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 删除请求
     */
    public void sendDeleteRequest() {
        // Joins the IMEIs of chosen rows that have a voice message, e.g. "111,222,", then drops
        // the final comma so "111,222" is sent. With nothing chosen, an empty string is sent.
        StringBuilder idList = new StringBuilder();
        for (VoiceOverViewMsg bean : getAdapterList()) {
            if (bean.isChoose) {
                if (bean.voiceMsg != null)
                    idList.append(bean.voiceMsg.getImei()).append(",");
            }
        }

        String ids = idList.toString();
        int idx = ids.lastIndexOf(",");
        if (idx > 0) {
            ids = ids.substring(0, ids.lastIndexOf(","));
        }
        presenter.deleteVoices(ids);
    }

    public boolean hasData() {
        return CollectionUtils.isNotEmpty(getAdapterList());
    }
}
