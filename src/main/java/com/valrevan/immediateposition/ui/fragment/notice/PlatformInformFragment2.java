/*
 * Shows a paged list of platform notices in a pull-to-refresh list, with selection, mark-as-read,
 * read-all and delete. The presenter loads pages and calls back showInformList, onReadAllResult
 * and onDeleteSuccess. Across those calls the fragment keeps pageNo, pageSize and allChosen, which
 * decide whether rows are replaced or appended and which selection new rows get. Selection changes
 * are posted as SelectionEvent on EventBus, and clicking a row marks it read and opens a detail
 * screen chosen by its primary kind. After a delete, the page size is widened so every row already
 * shown reloads in one request, and the next load-more turns it back into a page number.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.data.event.DeleteMessageEvent;
import com.valrevan.immediateposition.data.event.FilterResetEvent;
import com.valrevan.immediateposition.data.event.RefreshEvent;
import com.valrevan.immediateposition.data.event.SelectionEvent;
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
import com.valrevan.immediateposition.ui.adapter.message.PlatformInformAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlatformInformFragment2 extends BaseMvpFragment<PlatformInformPresenter> implements PlatformInformView {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_inform)
    RecyclerView mRvInform;
    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;

    /**
     * pageNo is 1-based. pageSize is normally 20, but after a delete it is temporarily a multiple
     * of 20; see onDeleteSuccess and onLoadMore.
     */
    private int pageNo = 1, pageSize = 20;
    private PlatformInformAdapter adapter;
    private boolean needReload = true;
    /**
     * Whether select-all is active; rows appended by later pages take this as their choose value.
     */
    private boolean allChosen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inform;
    }

    @Override
    protected void createPresenter() {
        presenter = new PlatformInformPresenter();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected void initView() {
        adapter = new PlatformInformAdapter(context);
        mRvInform.setLayoutManager(new LinearLayoutManager(context));
        mRvInform.setAdapter(adapter);
        registerEventBus();
        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(context);
        mRefreshLayout.setRefreshFooter(footer);
        needReload = true;
    }

    /**
     * Returns the adapter items as notice beans, or a new empty list before initView has created
     * the adapter, so the selection, read and delete loops run over nothing instead of failing on
     * null.
     */
    private List<PlatformInformBean> getInformList() {
        if (adapter == null) {
            return new ArrayList<>();
        }
        return (List<PlatformInformBean>) adapter.getItems();
    }

    private void requestData() {
        presenter.loadInformList(pageNo, pageSize);
    }

    @Override
    protected void initListener() {
        adapter.setListener(new PlatformInformAdapter.PlatformInformListener() {
            @Override
            public void onItemSelected(PlatformInformBean bean, int pos) {
                // Toggles this row, then recomputes both flags over the whole list so the posted
                // SelectionEvent reflects every row, not just this one.
                bean.setChoose(!bean.isChoose());
                adapter.notifyItemChanged(pos);

                allChosen = isAllChosen();
                EventBus.getDefault().post(new SelectionEvent(allChosen, hasChosen()));
            }

            @Override
            public void onItemClicked(PlatformInformBean bean) {
                // The row is marked read locally and redrawn before the server call, and the
                // call's result is not waited for.
                if (!bean.isReadFlag()) {
                    bean.setReadFlag(true);
                    adapter.notifyDataSetChanged();
                    markRead(bean.getDetailId());
                }

                //消息种类  2:自定义,3:维修|保养,4:续费,5:到期,6:反馈，7：公告，9：流量
                switch (bean.getPrimaryKind()) {
                    case 2:
                        CustomRemindActivity.startActivity(context, bean.getDetailId());
                        break;
                    case 3:
                        MaintenanceRemindActivity.start(context, bean.getDetailId());
                        break;
                    case 4:
                        RenewNotificationActivity.start(context, bean.getDetailId());
                        break;
                    case 5:
                        startActivity(new Intent(context, ExpirationReminderActivity.class));
                        break;
                    case 6:
                        // The feedback id is the second '-'-separated part of the detail id parsed
                        // as an int, e.g. "f-42" opens id 42; an id without '-' or with a
                        // non-numeric part there throws.
                        FeedbackReplayDetailActivity.start(context, Integer.parseInt(bean.getDetailId().split("-")[1]));
                        break;
                    case 7:
                        AnnouncementActivity.Companion.startActivity(context, bean.getDetailId(), 7);
                        break;
                    // Kind 8 opens the same announcement screen as kind 7, passing 8 as its type.
                    case 8:
                        AnnouncementActivity.Companion.startActivity(context, bean.getDetailId(), 8);
                        break;
                    // Kind 9 passes the minor kind rather than the detail id; a kind not listed
                    // here opens nothing.
                    case 9:
                        BandWidthMessageActivity.Companion.startActivity(context, bean.getMinorKind());
                        break;
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(layout ->
                onRefresh(layout));

        mRefreshLayout.setOnLoadMoreListener(layout ->
                onLoadMore(layout));
    }

    private void onRefresh(RefreshLayout layout) {
        // A refresh restarts at page 1 and clears select-all, posting an all-false SelectionEvent
        // so listeners reset. The header closes after a fixed 800 ms delay, regardless of when the
        // request returns.
        pageNo = 1;
        requestData();
        allChosen = false;
        EventBus.getDefault().post(new SelectionEvent(allChosen, false));
        mRefreshLayout.finishRefresh(800);
    }

    private boolean hasChosen() {
        for (PlatformInformBean bean : getInformList()) {
            if (bean.isChoose()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list counts as all chosen.
     */
    private boolean isAllChosen() {
        for (PlatformInformBean bean : getInformList()) {
            if (!bean.isChoose()) {
                return false;
            }
        }
        return true;
    }

    private void onLoadMore(RefreshLayout layout) {
        // After a delete, pageSize holds 20 times the number of pages shown. For example, 60
        // becomes pageNo 3 with pageSize 20, so the increment below requests page 4 and paging
        // carries on where it stopped.
        if (pageSize > 20) {
            pageNo = pageSize / 20;
            pageSize = 20;
        }
        pageNo++;
        requestData();
        mRefreshLayout.finishLoadMore(800);
    }

    /**
     * Sends the mark-read request asynchronously; both callbacks are empty, so if the call fails
     * the row still shows as read.
     */
    private void markRead(String detailId) {
        AddressResolver.getApiService().markMessageRead(detailId)
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<UResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void showInformList(List<PlatformInformBean> informList, int infoFlag) {
        // infoFlag 0 means no data: only visibility changes, and the adapter keeps its current
        // items.
        if (infoFlag == 0) {
            //无数据
            mRvInform.setVisibility(View.GONE);
            mRlNoData.setVisibility(View.VISIBLE);
        } else {
            if (pageNo == 1) {
                mRvInform.setVisibility(View.VISIBLE);
                mRlNoData.setVisibility(View.GONE);
                // Page 1 replaces the rows. Later pages append, with each new row's choose set to
                // allChosen so an active select-all covers them too.
                adapter.setData(informList);
            } else {
                if (CollectionUtils.isNotEmpty(informList)) {
                    for (PlatformInformBean bean : informList) {
                        bean.setChoose(allChosen);
                    }
                }
                adapter.addAll(informList);
            }
            // Load-more stays on only when the result size equals pageSize, i.e. a full page came
            // back; after a delete that is the widened size.
            mRefreshLayout.setEnableLoadMore(informList.size() == pageSize);
        }
    }

    public boolean hasData() {
        return !CollectionUtils.isNotEmpty(getInformList());
    }

    /**
     * Storing the flag also makes rows from later pages follow it (see showInformList). No
     * SelectionEvent is posted here.
     */
    public void setAllChosen(boolean isChoose) {
        this.allChosen = isChoose;
        for (PlatformInformBean bean : getInformList()) {
            bean.setChoose(isChoose);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void checkEmpty() {
        // The empty view is shown only on page 1 with no rows; an empty later page leaves the list
        // as it is.
        if (adapter.getItems().isEmpty() && pageNo == 1) {
            mRvInform.setVisibility(View.GONE);
            mRlNoData.setVisibility(View.VISIBLE);
        }
    }

    public void setEditMode(boolean isEdit) {
        adapter.setSelectMode(isEdit);
    }

    public void clearAll() {
        presenter.readAll();
    }

    @Override
    public void onLoading() {
        showTip(getString(R.string.loading));
    }

    @Override
    public void onReadAllResult(String message) {
        // Only the message "1" counts as success. In that case every loaded row is marked read
        // locally, without a reload.
        if (TextUtils.equals(message, "1")) {
            for (PlatformInformBean bean : getInformList()) {
                bean.setReadFlag(true);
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

    public void deleteSelected() {
        // Builds two comma-terminated lists over the chosen rows: digest ids, and
        // minorKind:detailId pairs. For example, rows (digest 5, minor 3, detail "a") and (7, 4,
        // "b") give "5,7," and "3:a,4:b,". The trailing comma is kept, and with nothing chosen
        // both strings are empty.
        StringBuilder dids = new StringBuilder();
        StringBuilder mids = new StringBuilder();
        for (PlatformInformBean bean : getInformList()) {
            if (bean.isChoose()) {
                dids.append(bean.getDigestId()).append(",");
                mids.append(bean.getMinorKind()).append(":").append(bean.getDetailId()).append(",");
            }
        }
        presenter.deleteInforms(dids.toString(), mids.toString());
    }

    @Override
    public void onDeleteSuccess(String message) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).messageDelEvent(new DeleteMessageEvent("test", false));
        }
        EventBus.getDefault().post(new RefreshEvent());
        // To reload everything already shown in one request, the page count is folded into
        // pageSize. For example, pageNo 3 with pageSize 20 becomes pageNo 1 with pageSize 60;
        // onLoadMore undoes this.
        if (pageNo > 1) {
            pageSize = pageSize * pageNo;
            pageNo = 1;
        }
        requestData();
        showSuccess(getString(R.string.delete_success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(FilterResetEvent event) {
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
