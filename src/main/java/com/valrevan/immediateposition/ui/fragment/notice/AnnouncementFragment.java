/*
 * Shows a paged, pull-to-refresh list of system announcements whose rows can be opened, selected
 * for deletion or marked read. Each request goes through viewModel, and its result comes back
 * through the LiveData observed in initData2 to onAnnouncementsResult, onDeleteResult or
 * onMarkReadResult. pageNum and pageSize are shared across loads, with a delete reloading every
 * page seen so far in one request and the next load-more shrinking the size back. Single-row and
 * mark-all read requests report on the same messageUpdateResult, so markingAllRead is set
 * beforehand to tell which one finished.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVBFragment;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.data.event.MessageRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageSelectEvent;
import com.valrevan.immediateposition.databinding.FragmentPlatformInform2Binding;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;
import com.valrevan.immediateposition.ui.adapter.message.SystemAnnouncementAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnnouncementFragment extends BaseVBFragment<FragmentPlatformInform2Binding> {

    /**
     * Created in initView; getAnnouncementList returns an empty list until then.
     */
    private SystemAnnouncementAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 20;
    // Set while a mark-all-read request is pending; opening one row marks only that row.
    private boolean markingAllRead = false;
    /**
     * True when every loaded row is chosen; rows appended by later pages inherit it.
     */
    private boolean allSelected = false;

    private List<SystemAnnouncementBean> getAnnouncementList() {
        return (adapter == null) ? new ArrayList<>() : (List<SystemAnnouncementBean>) adapter.getItems();
    }

    @Override
    protected void initView() {
        adapter = new SystemAnnouncementAdapter(context);
        binding.rvInform.setLayoutManager(new LinearLayoutManager(context));
        binding.rvInform.setAdapter(adapter);
        ClassicsHeader refreshHeader = new ClassicsHeader(context);
        refreshHeader.setEnableLastTime(false);
        binding.refreshLayout.setRefreshHeader(refreshHeader);
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
    }

    @Override
    protected void initListener2() {
        // Requests the first page before the listeners are attached.
        loadPage();
        initListener();
    }

    @Override
    protected void initData2() {
        // Observers are tied to this fragment's lifecycle and dispatch each result to its handler.
        viewModel.announcements.observe(this, this::onAnnouncementsResult);
        viewModel.activitiesResult.observe(this, this::onDeleteResult);
        viewModel.messageUpdateResult.observe(this, this::onMarkReadResult);
    }

    private void loadPage() {
        viewModel.loadAnnouncements(pageNum, pageSize);
    }

    private void onAnnouncementsResult(Result result) {
        if (result.isOk()) {
            // result.data is the page's rows and result.total the count used to decide between the
            // list and the empty view.
            showAnnouncements((List<SystemAnnouncementBean>) result.data, result.total);
        } else {
            showEmpty();
        }
    }

    private void onDeleteResult(Result result) {
        if (result.isOk()) {
            onDeleteSuccess((String) result.data);
        } else {
            showLoadError();
        }
    }

    private void onMarkReadResult(Result result) {
        if (result.isOk()) {
            // A single-row mark that returns "1" needs nothing more, because onOpen already
            // flagged the row; a pending mark-all, or any status other than "1", goes to
            // onMarkAllRead.
            if (markingAllRead || !TextUtils.equals((String) result.data, "1")) {
                onMarkAllRead((String) result.data);
            }
        } else {
            showRequestError();
        }
        // Cleared after every result, failed or not, so the next single-row result is not mistaken
        // for a mark-all.
        markingAllRead = false;
    }

    public void showAnnouncements(List<SystemAnnouncementBean> dataList, int size) {
        // A total of 0 only swaps visibility; the adapter's current rows are left as they are.
        if (size == 0) {
            binding.rvInform.setVisibility(View.GONE);
            binding.rlNoData.rlNoData.setVisibility(View.VISIBLE);
        } else {
            if (pageNum == 1) {
                binding.rvInform.setVisibility(View.VISIBLE);
                binding.rlNoData.rlNoData.setVisibility(View.GONE);
                adapter.setData(dataList);
            } else {
                if (!CollectionUtils.isEmpty(dataList)) {
                    for (SystemAnnouncementBean noticeBean : dataList) {
                        noticeBean.setChoose(allSelected);
                    }
                }
                adapter.addAll(dataList);
            }
            // A page shorter than pageSize disables load-more; after an enlarged reload the
            // enlarged size is compared.
            if (dataList.size() < pageSize) {
                binding.refreshLayout.setNoMoreData(true);
            } else {
                binding.refreshLayout.setNoMoreData(false);
            }
        }
    }

    public void showEmpty() {
        if (adapter.getItems().isEmpty() && pageNum == 1) {
            binding.rvInform.setVisibility(View.GONE);
            binding.rlNoData.rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chosen ids are joined with commas and the trailing comma is stripped, so ids 4 and 9 send
     * "4,9".
     */
    public void deleteSelected() {
        StringBuilder alarmIds = new StringBuilder();
        for (int i = 0; i < getAnnouncementList().size(); i++) {
            SystemAnnouncementBean systemAnnouncementBean = getAnnouncementList().get(i);
            if (systemAnnouncementBean.isChoose()) {
                alarmIds.append(systemAnnouncementBean.getActivityId()).append(",");
            }
        }
        String result = alarmIds.toString();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        viewModel.submitActivities(result);
    }

    public boolean hasAnnouncements() {
        return !CollectionUtils.isEmpty(getAnnouncementList());
    }

    public void onMarkAllRead(String status) {
        // Only "1" counts as success; it flags every loaded row read.
        if (TextUtils.equals(status, "1")) {
            for (SystemAnnouncementBean bean : getAnnouncementList()) {
                bean.setReadFlag(true);
            }
            adapter.notifyDataSetChanged();
            showProgressMessage(getString(R.string.warning_has_been_read));
        } else {
            showNotice(getString(R.string.action_fail));
        }
    }

    public void showRequestError() {
        showErrorMessage(getString(R.string.device_bind_error));
    }

    public void onDeleteSuccess(String message) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).messageDelEvent(new MessageDeleteEvent("test", false));
        }
        EventBus.getDefault().post(new MessageRefreshEvent());
        // Example: pageNum 3 with pageSize 20 becomes one request for page 1 of 60 rows, so every
        // row already seen is reloaded after the delete.
        if (pageNum > 1) {
            pageSize = pageNum * pageSize;
            pageNum = 1;
        }
        loadPage();
        showProgressMessage(getString(R.string.delete_successfully));
    }

    private boolean hasChosenItem() {
        boolean hasChosen = false;
        for (SystemAnnouncementBean bean : getAnnouncementList()) {
            if (bean.isChoose()) {
                hasChosen = true;
                break;
            }
        }
        return hasChosen;
    }

    /**
     * Returns true for an empty list.
     */
    private boolean isAllChosen() {
        boolean ischose = true;
        for (SystemAnnouncementBean bean : getAnnouncementList()) {
            if (!bean.isChoose()) {
                ischose = false;
                break;
            }
        }
        return ischose;
    }

    /**
     * Resets to page 1 and clears selection, posting the change so the host screen can update its
     * select controls.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadPage();
        allSelected = false;
        EventBus.getDefault().post(new MessageSelectEvent(allSelected, false));
        binding.refreshLayout.finishRefresh(800);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Undoes a delete's enlarged page: pageSize 60 becomes pageNum 3 with pageSize 20.
        if (pageSize > 20) {
            pageNum = pageSize / 20;
            pageSize = 20;
        }
        // Fewer rows than full pages means the last page was short, so no request is made: at
        // pageNum 2 with pageSize 20, 35 loaded rows are below 40 and paging ends.
        if (adapter.getItems().size() < pageNum * pageSize) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        pageNum++;
        loadPage();
        binding.refreshLayout.finishLoadMore(800);
    }

    private void markAnnouncementRead(String activityId) {
        viewModel.updateActivities(activityId);
    }

    public void selectAll(boolean select) {
        allSelected = select;
        for (SystemAnnouncementBean bean : getAnnouncementList()) {
            bean.setChoose(select);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectMode(boolean isSelectMode) {
        adapter.setSelectMode(isSelectMode);
    }

    protected void initListener() {
        adapter.setListener(new SystemAnnouncementAdapter.Listener() {
            @Override
            public void onSelect(SystemAnnouncementBean data, int position) {
                data.setChoose(!data.isChoose());
                adapter.notifyItemChanged(position);
                allSelected = isAllChosen();
                EventBus.getDefault().post(new MessageSelectEvent(allSelected, hasChosenItem()));
            }

            @Override
            public void onOpen(SystemAnnouncementBean data) {
                // Flags the row read and redraws it before sending the request; the activityId is
                // turned into a string for both the request and the detail screen.
                if (!data.isReadFlag()) {
                    data.setReadFlag(true);
                    adapter.notifyDataSetChanged();
                    markAnnouncementRead(data.getActivityId() + "");
                }
                AnnouncementActivity.Companion.startActivity(context, data.getActivityId() + "", 8);
                ClickTracker.instance.trackClick("message_activityannouncement_viewdetails_tap");
            }
        });
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    public void showLoadError() {
        showErrorMessage(getString(R.string.check_network_connection));
    }

    public void refreshData() {
        // Set before the mark-all request so onMarkReadResult routes its answer through
        // onMarkAllRead.
        markingAllRead = true;
        viewModel.updateActivitiesReadAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
