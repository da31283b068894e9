/*
 * Shows a paged list of system announcements with pull-to-refresh, load-more, multi-select delete
 * and mark-as-read. Requests go through the view model, and three observers route list pages,
 * delete results and read-mark results back into the fragment. The page number and page size are
 * shared paging state: after a delete on a later page, everything seen so far is reloaded as one
 * enlarged first page, and load-more later splits it back into 20-row pages. Selection is stored
 * on each bean, and allChecked is applied to newly appended pages. Selection and delete changes
 * are announced over EventBus.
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

public class SystemAnnouncementFragment extends BaseVBFragment<FragmentPlatformInform2Binding> {

    private SystemAnnouncementAdapter adapter;

    /**
     * One-based page index sent with each list request.
     */
    private int pageNum = 1;
    /**
     * Normally 20; onDeleteSuccess may enlarge it to cover several pages, and onLoadMore shrinks
     * it back.
     */
    private int pageSize = 20;
    /**
     * Tracks whether every loaded row is chosen; rows appended by later pages take this value.
     */
    private boolean allChecked = false;
    // Set while a mark-all-read request is pending; opening one row marks only that row.
    private boolean markingAllRead = false;

    /**
     * 获取当前公告列表（非空安全）。
     *
     * @return 公告数据列表
     */
    private List<SystemAnnouncementBean> getAnnouncements() {
        // Before the adapter exists, callers get an empty list, so their loops and checks see no
        // rows.
        if (adapter == null) {
            return new ArrayList<>();
        }
        return (List<SystemAnnouncementBean>) adapter.getItems();
    }

    @Override
    protected void initListener2() {
        // Requests the first page, then attaches the row and refresh listeners.
        requestAnnouncements();
        initListener();
    }

    @Override
    protected void initData2() {
        // 监听公告列表结果
        viewModel.announcementList.observe(this, result -> onListResult(result));
        // 监听删除公告结果
        viewModel.announcementsResult.observe(this, result -> onDeleteResult(result));
        // 监听标记已读结果
        viewModel.messageUpdateResult.observe(this, result -> onMarkReadResult(result));
    }

    /**
     * 请求系统公告列表。
     */
    private void requestAnnouncements() {
        // Uses the current pageNum and pageSize, so callers set those before calling.
        viewModel.loadAnnouncementList(pageNum, pageSize);
    }

    /**
     * 处理公告列表查询结果。
     *
     * @param result 查询结果
     */
    private void onListResult(Result result) {
        if (result.isOk()) {
            showList((List) result.data, result.total);
        } else {
            // A failed request shows the empty view only when page 1 has no rows.
            showEmptyIfNeeded();
        }
    }

    /**
     * 处理删除公告结果。
     *
     * @param result 删除结果
     */
    private void onDeleteResult(Result result) {
        if (result.isOk()) {
            onDeleteSuccess((String) result.data);
        } else {
            showDeleteError();
        }
    }

    /**
     * 处理标记已读结果。
     *
     * @param result 标记结果
     */
    private void onMarkReadResult(Result result) {
        if (result.isOk()) {
            // Results from opening a single row come back as "1" and are ignored, since that row
            // was already flagged locally. During a mark-all, or for any other value, the result
            // is passed on, which flags every row on "1" and otherwise shows a failure notice.
            if (markingAllRead || !TextUtils.equals((String) result.data, "1")) {
                onMarkAllReadSuccess((String) result.data);
            }
        } else {
            showLoadError();
        }
        // Cleared after every result, success or failure, so the next single-row result is not
        // taken as a mark-all.
        markingAllRead = false;
    }

    /**
     * displays system announcement data list.
     *
     * @param announcementBeans system announcement data list
     * @param total             total count
     */
    public void showList(List<SystemAnnouncementBean> announcementBeans, int total) {
        // A zero total shows the empty view whatever page was requested.
        if (total == 0) {
            binding.rvInform.setVisibility(View.GONE);
            binding.rlNoData.rlNoData.setVisibility(View.VISIBLE);
        } else {
            // Page 1 replaces the adapter data; later pages are appended with their choose flag
            // set to allChecked, so a select-all stays complete.
            if (pageNum == 1) {
                binding.rvInform.setVisibility(View.VISIBLE);
                binding.rlNoData.rlNoData.setVisibility(View.GONE);
                adapter.setData(announcementBeans);
            } else {
                if (!CollectionUtils.isEmpty(announcementBeans)) {
                    for (SystemAnnouncementBean annBean : announcementBeans) {
                        annBean.setChoose(allChecked);
                    }
                }
                adapter.addAll(announcementBeans);
            }
            // A short page ends paging: with pageSize 20, a page of 7 rows sets no more data.
            if (announcementBeans.size() < pageSize) {
                binding.refreshLayout.setNoMoreData(true);
            } else {
                binding.refreshLayout.setNoMoreData(false);
            }
        }
    }

    /**
     * displays the empty view if the data list is empty.
     */
    public void showEmptyIfNeeded() {
        // Rows already shown are kept when a later page fails.
        if (adapter.getItems().isEmpty() && pageNum == 1) {
            binding.rvInform.setVisibility(View.GONE);
            binding.rlNoData.rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * deletes the selected data. data delete status callback in {@link #onDeleteSuccess(String)}
     */
    public void deleteChecked() {
        // Joins the ids of chosen rows with commas and trims the trailing one, so ids 4 and 9 give
        // "4,9". With nothing chosen, an empty string is submitted.
        StringBuilder deletedId = new StringBuilder();
        for (int i = 0; i < getAnnouncements().size(); i++) {
            SystemAnnouncementBean announcementBean = getAnnouncements().get(i);
            if (announcementBean.isChoose()) {
                deletedId.append(announcementBean.getProclamatId()).append(",");
            }
        }
        String deleted = deletedId.toString();
        if (deleted.endsWith(",")) {
            deleted = deleted.substring(0, deleted.length() - 1);
        }
        viewModel.submitAnnouncements(deleted);
    }

    /**
     * whether has announcement data.
     *
     * @return true, has data; false, no data.
     */
    public boolean hasAnyItem() {
        return !CollectionUtils.isEmpty(getAnnouncements());
    }

    /**
     * marks the given announcement as read.
     */
    private void markAsRead(String proclamatId) {
        // The result arrives in onMarkReadResult.
        viewModel.updateAnnouncements(proclamatId);
    }

    /**
     * marks all message as read.
     *
     * @param result request result, "1": success, others: failed.
     */
    public void onMarkAllReadSuccess(String result) {
        // On "1", every loaded row is flagged read and the list is redrawn.
        if (TextUtils.equals(result, "1")) {
            for (SystemAnnouncementBean dto : getAnnouncements()) {
                dto.setReadFlag(true);
            }
            adapter.notifyDataSetChanged();
            showProgressMessage(getString(R.string.mark_as_read_success));
        } else {
            showNotice(getString(R.string.mark_as_read_failed));
        }
    }

    /**
     * shows loading data error information.
     */
    public void showLoadError() {
        showErrorMessage(getString(R.string.app_data_error));
    }

    /**
     * handles a successful deletion: notifies listeners and reloads the list.
     *
     * @param result delete result
     */
    public void onDeleteSuccess(String result) {
        // Tells a MainActivity host and other subscribers about the deletion, then reloads. When
        // past page 1, the reload covers all pages seen so far: pageNum 3 with pageSize 20 becomes
        // pageNum 1 with pageSize 60.
        if (context instanceof MainActivity) {
            ((MainActivity) context).messageDelEvent(new MessageDeleteEvent("test", false));
        }
        EventBus.getDefault().post(new MessageRefreshEvent());
        if (pageNum > 1) {
            pageSize = pageNum * pageSize;
            pageNum = 1;
        }
        requestAnnouncements();
        showProgressMessage(getString(R.string.delete_success));
    }

    /**
     * shows deleted unsuccessfully information.
     */
    public void showDeleteError() {
        showErrorMessage(getString(R.string.delete_failed));
    }

    protected void initListener() {
        // A row tap toggles its choose flag, recomputes allChecked and posts whether all rows and
        // any rows are chosen.
        adapter.setListener(new SystemAnnouncementAdapter.Listener() {
            @Override
            public void onSelect(SystemAnnouncementBean ann, int pos) {
                ann.setChoose(!ann.isChoose());
                adapter.notifyItemChanged(pos);
                allChecked = allItemsChecked();
                EventBus.getDefault().post(new MessageSelectEvent(allChecked, hasCheckedItem()));
            }

            @Override
            public void onOpen(SystemAnnouncementBean ann) {
                // An unread row is flagged read locally before the request, so the list updates
                // without waiting for the result.
                if (!ann.isReadFlag()) {
                    ann.setReadFlag(true);
                    adapter.notifyDataSetChanged();
                    markAsRead(ann.getProclamatId() + "");

                }
                AnnouncementActivity.Companion.startActivity(context, ann.getProclamatId() + "", 7);
                ClickTracker.instance.trackClick("message_systemannouncement_viewdetails_tap");
            }
        });

        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // 加载更多
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * 检查当前是否有至少一项被勾选。
     *
     * @return true=至少一项被勾选; false=没有被勾选的项
     */
    private boolean hasCheckedItem() {
        // Returns false for an empty list.
        for (SystemAnnouncementBean item : getAnnouncements()) {
            if (item.isChoose()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前列表的所有项是否都已经被勾选。
     *
     * @return true=全部被勾选; false=未全部被勾选
     */
    private boolean allItemsChecked() {
        // Returns true for an empty list, since no row is unchosen.
        for (SystemAnnouncementBean item : getAnnouncements()) {
            if (!item.isChoose()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理下拉刷新事件。
     *
     * @param refreshLayout 刷新布局组件
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 and clears the select-all state; pageSize is left as it is, so after a
        // delete it may still span several pages.
        pageNum = 1;
        requestAnnouncements();
        allChecked = false;
        EventBus.getDefault().post(new MessageSelectEvent(allChecked, false));
        // Ends the header animation after 800 ms, without waiting for the response.
        binding.refreshLayout.finishRefresh(800);
    }

    /**
     * 处理上拉加载更多事件。
     *
     * @param refreshLayout 刷新布局组件
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Splits an enlarged page back into 20-row pages: pageSize 60 becomes pageNum 3 with
        // pageSize 20.
        if (pageSize > 20) {
            pageNum = pageSize / 20;
            pageSize = 20;
        }
        // Fewer loaded rows than pages times size means the last page was short, so paging stops.
        // For example, 55 rows against 3×20 sets no more data, while 60 requests page 4.
        if (adapter.getItems().size() < pageSize * pageNum) {
            binding.refreshLayout.setNoMoreData(true);
        } else {
            pageNum += 1;
            requestAnnouncements();
            binding.refreshLayout.finishLoadMore(800);
        }
    }

    /**
     * initializes the announcements list RecyclerView and refresh header/footer.
     */
    @Override
    protected void initView() {
        // Creates the adapter that the other methods use.
        adapter = new SystemAnnouncementAdapter(context);
        binding.rvInform.setLayoutManager(new LinearLayoutManager(context));
        binding.rvInform.setAdapter(adapter);

        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
    }

    /**
     * sets select mode to display delete message. true, select mode; false, normal mode.
     *
     * @param isSelectMode true, select mode; false, normal mode.
     */
    public void setSelectMode(boolean isSelectMode) {
        adapter.setSelectMode(isSelectMode);
    }

    /**
     * sets all message to checked or unchecked.
     *
     * @param isAllChecked true, checked; false, unchecked.
     */
    public void setAllChecked(boolean isAllChecked) {
        // Sets every loaded row and allChecked together, so pages loaded later follow the same
        // choice.
        allChecked = isAllChecked;
        for (SystemAnnouncementBean dto : getAnnouncements()) {
            dto.setChoose(isAllChecked);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * refreshes the data.
     */
    public void refreshUnreadCount() {
        // The flag is set before the request so that onMarkReadResult treats the next result as a
        // mark-all.
        markingAllRead = true;
        viewModel.refreshUnreadCount();
    }
}
