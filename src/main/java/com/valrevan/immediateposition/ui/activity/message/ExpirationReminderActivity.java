/*
 * Shows a paged list of devices that have expired or are about to expire for one account, with
 * header counts of expired and expiring devices, and lets the user renew them. requestExpireList
 * builds its request from the shared paging fields (pageIndex, pageSize) and filter fields
 * (subFlag, expiredType, startTime, endTime, targetEntId), then passes the reply to
 * handleExpireResponse. That method fills the header and either replaces or extends the adapter's
 * list. Pull-to-refresh, load-more, the filter drawer, the account picker event and a successful
 * return from the renewal screen each adjust those fields and then call requestExpireList again.
 * Batch mode puts the list into selection mode and sends the selected cars to the renewal screen.
 * In personal mode, or for enterprise car users, renewal shows a prompt popup instead, filled with
 * superior info loaded at start.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chenenyu.router.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.ActivityExpirationReminderBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.adapter.message.ExpireCarAdapter;
import com.valrevan.immediateposition.ui.widget.ViewFilterExpired;
import com.valrevan.immediateposition.ui.widget.pop.RenewWarnPromptPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under a route name, and implements the click, item, item-child and filter listener
 * interfaces so that this activity itself handles all of those callbacks.
 */
@Route("ExpirationReminderActivity")
public class ExpirationReminderActivity extends BaseVMActivity<ActivityExpirationReminderBinding>
                                      implements View.OnClickListener, OnItemClickListener, OnItemChildClickListener, ViewFilterExpired.OnFilterListener {
    /**
     * One-based page to request. Page 1 replaces the list contents, and any higher page appends to
     * them.
     */
    private int pageIndex = 1;
    /**
     * Normally CommonParams.PAGE_SIZE. After a renewal, onActivityResult enlarges it so that one
     * request reloads every page already shown. refreshList and loadMoreList set it back to the
     * default.
     */
    private int pageSize = CommonParams.PAGE_SIZE;
    /**
     * Account whose devices are listed. It starts as the current user and is replaced by a
     * UserSelectEvent. It is left out of the request when empty.
     */
    private String targetEntId;
    private String selectedImeis = "";
    /**
     * Sent as a request parameter. It is read from the start intent (default true) and replaced by
     * the filter drawer.
     */
    private boolean subFlag = true;
    /**
     * Sent to the server as expiredType. It defaults to 1, is set by onFilter, and is handed back
     * to the filter view when the drawer opens.
     */
    private int expiredType = 1;
    /**
     * Kept only so that the filter view can be restored when the drawer opens again; it is not
     * sent to the server.
     */
    private int filterMode = 0;  // 筛选时的模式
    /**
     * Local time text, converted to UTC by DateUtils before sending. When null or empty it is left
     * out of the request.
     */
    private String startTime;
    private String endTime;
    /**
     * Created on first use by either renew path, and dismissed in onDestroy if it is still
     * showing.
     */
    private RenewWarnPromptPop renewPopup;
    private ExpireCarAdapter adapter;
    /**
     * Filled asynchronously by loadSuperiorInfo. If that request is skipped or fails, it stays
     * null and the popup is shown without initDate.
     */
    private SuperiorInfoBean superiorInfo;

    /**
     * The subFlag extra set here is read back in init, where true is the default if the extra is
     * missing.
     */
    public static void start(Context context, boolean subFlag) {
        Intent starter = new Intent(context, ExpirationReminderActivity.class);
        starter.putExtra("subFlag", subFlag);
        context.startActivity(starter);
    }

    private void initListener() {
        // Registration must be paired with the unregister in onDestroy; dealWithUserSelectEvent
        // depends on it.
        EventBusHelper.register(this);
        binding.flStart.setOnClickListener(this);
        binding.ivAccount.setOnClickListener(this);
        binding.llSelectedAll.setOnClickListener(this);
        binding.tvRenewal.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        binding.btRenewal.setOnClickListener(this);
        binding.viewFilter.filter.setOnFilterListener(this);
    }

    @Override
    protected void init() {
        subFlag = getIntent().getBooleanExtra("subFlag", true);
        // Starts on the current user's own account; the account picker can change this later.
        targetEntId = AddressResolver.getCurrentUser().getObjectId();
        loadSuperiorInfo();
        // The loading indicator is hidden again in both the success and the failure callback of
        // requestExpireList.
        showLoading();
        requestExpireList();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        adapter = new ExpireCarAdapter();
        binding.rvExpirationReminder.setLayoutManager(new LinearLayoutManager(this));
        binding.rvExpirationReminder.setAdapter(adapter);
        binding.rvExpirationReminder.addItemDecoration(new SpacingItemDecoration(0, 12, 0, 0));
        // The adapter shows this layout whenever its data list is empty, for example after a first
        // page comes back with no cars.
        adapter.setEmptyView(R.layout.layout_car_lock_record_activity);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // 设置刷新头
        binding.srLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.srLayout.setRefreshFooter(new ClassicsFooter(this));
        // 设置加载更多时，足够加载以上的部分就不显示底部的加载更多
        binding.srLayout.setEnableFooterFollowWhenNoMoreData(false);
        binding.srLayout.setOnRefreshListener(this::refreshList);
        binding.srLayout.setOnLoadMoreListener(this::loadMoreList);
        // The bottom bar with the batch renewal controls is hidden entirely in personal mode.
        binding.clBottom.setVisibility(AppCommonUtils.isPersonalMode() ? View.GONE : View.VISIBLE);

        initListener();
    }

    /* 刷新列表 */
    private void refreshList(@NonNull RefreshLayout refreshLayout) {
        // Resets both paging fields, so a refresh after a renewal reload goes back to normal
        // single-page requests. finishRefresh(800) ends the animation after a fixed delay, not
        // when the reply arrives.
        pageIndex = 1;
        pageSize = CommonParams.PAGE_SIZE;
        requestExpireList();
        refreshLayout.finishRefresh(800);
    }

    /* 加载更多列表 */
    private void loadMoreList(@NonNull RefreshLayout refreshLayout) {
        // Undoes the enlarged pageSize set in onActivityResult. For example, with a page size of
        // 20 and pageSize 60, pageIndex becomes 3 and then 4, so the next request asks for page 4
        // of 20 items, which follows the 60 already shown.
        if (pageSize != CommonParams.PAGE_SIZE) {
            pageIndex = pageSize / CommonParams.PAGE_SIZE;
            pageSize = CommonParams.PAGE_SIZE;
        }
        pageIndex += 1;
        requestExpireList();
        refreshLayout.finishLoadMore(800);
    }

    private void handleExpireResponse(Response<UResponse<ExpireOverviewBean>> response) {
        // The header and list are updated only when the response succeeded and carried data;
        // anything else takes the error branch.
        if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
            // Stamps the header with the current time, so the user can see when the counts were
            // taken.
            binding.tvStatisticsTimeContent.setText(StringUtils.getString(R.string.statistics_time) + ":" + DateUtils.toLocalDisplay(DateUtils.nowMinuteValue()));
            ExpireOverviewBean data = response.body().getData();
            // 更新头部
            ExpireOverviewBean.OverviewBean overview = data.getOverview();
            if (overview != null) {
                setExpiredNumber(String.valueOf(overview.getExpiredCount()));
                setExpiringNumber(String.valueOf(overview.getExpiringCount()));
            }

            // 更新列表
            List<ExpireOverviewBean.CarListBean> dataList = data.getCarList();
            if (CollectionUtils.isNotEmpty(dataList)) {
                // Page 1 replaces the adapter contents, which covers refresh, filter changes,
                // account switches and the post-renewal reload.
                if (pageIndex == 1) {
                    adapter.setNewInstance(dataList);
                } else {
                    adapter.addData(dataList);
                }
                // A short page means the server has nothing further. For example, with pageSize 20
                // and 13 cars returned, load-more is switched off.
                binding.srLayout.setNoMoreData(dataList.size() < pageSize);
            } else if (pageIndex == 1) {
                // An empty first page clears any stale rows, so the empty view appears.
                adapter.setNewInstance(new ArrayList<>());
            }
        } else {
            // Steps pageIndex back after a failed later page, so the next load-more asks for the
            // same page again. On page 1, or with an empty list, it is left unchanged.
            if (pageIndex != 1 && CollectionUtils.isNotEmpty(adapter.getData())) {
                pageIndex -= 1;
            }
            AppCommonUtils.showErrorToast(response);
        }
        // Runs after both branches, so an empty list is always reconciled.
        updateEmptyState();
    }

    private void setExpiredNumber(String number) {
        SpanUtils.with(binding.tvExpiredReminderNumber)
                .append(number)
                .append(StringUtils.getString(R.string.expiration_devices_suffix))
                .setFontSize(12, true)
                .setForegroundColor(ColorUtils.getColor(R.color.status_unselected_text))
                .create();
    }

    private void setExpiringNumber(String number) {
        SpanUtils.with(binding.tvQuickExpirationReminderNumber)
                .append(number)
                .append(StringUtils.getString(R.string.expiration_devices_suffix))
                .setFontSize(12, true)
                .setForegroundColor(ColorUtils.getColor(R.color.status_unselected_text))
                .create();
    }

    /**
     * Only acts when the list is empty. On a later page it steps pageIndex back. On page 1 it
     * zeroes both header counts and disables load-more.
     */
    private void updateEmptyState() {
        if (CollectionUtils.isEmpty(adapter.getData())) {
            if (pageIndex != 1) {
                pageIndex -= 1;
            } else {
                setExpiredNumber("0");
                setExpiringNumber("0");
                binding.srLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    protected void initObservers() {
    }

    /**
     * Every list load goes through here. Optional parameters are included only when set, and the
     * paging values come from the shared fields at the moment of the call.
     */
    private void requestExpireList() {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(targetEntId)) {
            params.put("targetEntId", targetEntId);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("subFlag", subFlag);
        params.put("expiredType", expiredType);
        if (!StringUtils.isEmpty(startTime)) {
            params.put("startTime", DateUtils.toUtcString(startTime));
        }
        if (!StringUtils.isEmpty(endTime)) {
            params.put("endTime", DateUtils.toUtcString(endTime));
        }
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch the views and the adapter directly.
        AddressResolver.getApiService().expire(params).enqueue(new Callback<UResponse<ExpireOverviewBean>>() {
            @Override
            public void onFailure(Call<UResponse<ExpireOverviewBean>> call, Throwable t) {
                hideLoading();
                // Applies the same page rollback as an error response, but without a toast.
                if (pageIndex != 1 && CollectionUtils.isNotEmpty(adapter.getData())) {
                    pageIndex -= 1;
                }
                updateEmptyState();
            }

            @Override
            public void onResponse(Call<UResponse<ExpireOverviewBean>> call, Response<UResponse<ExpireOverviewBean>> response) {
                hideLoading();
                handleExpireResponse(response);
            }
        });
    }

    /* 请求账户管理员信息 */
    private void loadSuperiorInfo() {
        // Superior info is fetched only in the same two modes in which the renew buttons show the
        // popup; a failed request leaves superiorInfo null.
        if (AppCommonUtils.isPersonalMode() || AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().getParentEnterpriseInfo().enqueue(new Callback<UResponse<SuperiorInfoBean>>() {
                @Override
                public void onFailure(Call<UResponse<SuperiorInfoBean>> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<UResponse<SuperiorInfoBean>> call, Response<UResponse<SuperiorInfoBean>> response) {
                    if (response != null) {
                        UResponse<SuperiorInfoBean> insBasicInfoResponse = response.body();
                        // The body is read only after the success check, which keeps a failed
                        // response from reaching getData.
                        if (AppCommonUtils.isSuccessResponse(response) && insBasicInfoResponse.getData() != null) {
                            superiorInfo = insBasicInfoResponse.getData();
                        }
                    }
                }
            });
        }
    }

    /* 列表空闲状态 */
    private boolean isListIdle() {
        // Batch mode disables refresh and load-more, so it is entered only when neither is
        // running.
        return binding.srLayout.getState() != RefreshState.Loading && binding.srLayout.getState() != RefreshState.Refreshing;
    }

    /**
     * 是否进入批量续费模式
     *
     * @param enable 启用/禁用
     */
    private void setBatchMode(boolean enable) {
        // Entering batch mode swaps the single renew button for the select-all, cancel and renew
        // controls. It also freezes paging so the selection cannot be wiped by a reload.
        if (enable) {
            binding.llSelectedAll.setVisibility(View.VISIBLE);
            binding.tvCancel.setVisibility(View.VISIBLE);
            binding.tvRenewal.setVisibility(View.VISIBLE);
            binding.btRenewal.setVisibility(View.GONE);
            adapter.setSelectMode(true);
            binding.srLayout.setEnableRefresh(false);
            binding.srLayout.setEnableLoadMore(false);
        } else {
            binding.llSelectedAll.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvRenewal.setVisibility(View.GONE);
            binding.btRenewal.setVisibility(View.VISIBLE);
            adapter.setSelectMode(false);
            // Leaving batch mode clears every selection and resets the select-all icon, so the
            // next batch starts empty.
            adapter.selectAll(false);
            adapter.setSelectMode(false);
            binding.srLayout.setEnableRefresh(true);
            binding.srLayout.setEnableLoadMore(true);
            binding.ivSelectAllStatus.setBackgroundResource(R.drawable.ic_expiration_reminder_vb_2);
        }
    }

    /* 更新全选状态，并返回当前是否全选 */
    private boolean updateSelectAllStatus() {
        // Cars with customExpire set cannot be selected, so they are skipped. An empty list
        // therefore counts as fully selected.
        List<ExpireOverviewBean.CarListBean> data = adapter.getData();
        boolean isAllSelected = true;
        if (CollectionUtils.isNotEmpty(data)) {
            for (ExpireOverviewBean.CarListBean car : data) {
                if (!car.getCustomExpire() && !car.isSelected()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        binding.ivSelectAllStatus.setBackgroundResource(isAllSelected ? R.drawable.ic_expiration_reminder_vb : R.drawable.ic_expiration_reminder_vb_2);
        return isAllSelected;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.flStart == id) {
            finish();
        } else if (R.id.tvCancel == id) {
            setBatchMode(false);
        } else if (R.id.bt_renewal == id) {
            // In personal mode, or for enterprise car users, renewal is handled by the prompt
            // popup rather than by batch mode.
            if (AppCommonUtils.isPersonalMode() || AppCommonUtils.isEnterpriseCarUser()) {
                if (renewPopup == null) {
                    renewPopup = new RenewWarnPromptPop(this);
                }
                if (superiorInfo != null) {
                    renewPopup.initDate(superiorInfo);
                }
                renewPopup.showPop();
            } else {
                List<ExpireOverviewBean.CarListBean> data = adapter.getData();
                // An empty list, or one where every car has customExpire set, shows a toast
                // instead of entering batch mode.
                if (CollectionUtils.isEmpty(data)) {
                    ToastUtils.showShort(R.string.expiration_copied);
                    // The early returns record the click themselves, because they skip the
                    // tracking call at the end of onClick.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                boolean allCarsDisabled = true;
                /* 判断是否全部为禁用车 */
                for (ExpireOverviewBean.CarListBean car : data) {
                    if (!car.getCustomExpire()) {
                        allCarsDisabled = false;
                        break;
                    }
                }
                if (allCarsDisabled) {
                    ToastUtils.showShort(R.string.expiration_all_disabled);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isListIdle()) {
                    setBatchMode(true);
                }
            }
            ClickTracker.INSTANCE.trackClick("profile_expiringsoon_batchrenew_tap");
        } else if (R.id.ll_selected_all == id) { // 全选
            // Reads the current state and then inverts it. For example, if 3 of 5 selectable cars
            // are selected, all are selected and the icon shows the selected state.
            boolean isAllSelected = updateSelectAllStatus();
            adapter.selectAll(!isAllSelected);
            if (!isAllSelected) {
                binding.ivSelectAllStatus.setBackgroundResource(R.drawable.ic_expiration_reminder_vb);
            } else {
                binding.ivSelectAllStatus.setBackgroundResource(R.drawable.ic_expiration_reminder_vb_2);
            }
        } else if (R.id.tv_renewal == id) {
            // Car ids are joined with a trailing comma that is cut off afterwards. For example,
            // ids 5 and 9 give "5,9," and then "5,9".
            StringBuilder carIds = new StringBuilder();
            StringBuilder imeis = new StringBuilder();
            List<ExpireOverviewBean.CarListBean> data = adapter.getData();
            for (ExpireOverviewBean.CarListBean car : data) {
                if (car.isSelected()) {
                    carIds.append(car.getCarId()).append(",");
                    imeis.append(car.getImei());
                }
            }
            String carIdsStr = carIds.toString();
            selectedImeis = imeis.toString();
            // With nothing selected, a toast asks the user to pick a device and no screen is
            // opened.
            if (TextUtils.isEmpty(carIdsStr)) {
                showToast(getString(R.string.expiration_select_device));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            carIdsStr = carIdsStr.substring(0, carIdsStr.length() - 1);
            Intent intent = new Intent(this, BatchRenewalKotlinActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("imeis", selectedImeis);
            bundle.putString("carIds", carIdsStr);
            intent.putExtra("open_batch_device_renew", bundle);
            // Request code 1011 is matched in onActivityResult to trigger the list reload.
            startActivityForResult(intent, 1011);

            ClickTracker.INSTANCE.trackClick("profile_expiringsoon_renew_tap");
        } else if (R.id.ivFilter == id) {      // 筛选
            // Before the drawer opens, the current filter state is pushed into the filter view so
            // that it shows the active choices.
            if (binding.dlLayout.isDrawerOpen(GravityCompat.END)) {
                binding.dlLayout.closeDrawers();
            } else {
                binding.viewFilter.filter.updateFilter(subFlag, expiredType, filterMode);
                binding.dlLayout.openDrawer(GravityCompat.END);
            }
        } else if (R.id.iv_account == id) {  // 切换账号
            // The tag passed here is matched in dealWithUserSelectEvent to pick up the chosen
            // account.
            UserSelectListActivity.Launcher.start(this, new ArrayList<>(), targetEntId, "expire_reminder");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFilter(boolean subFlag, int expiredType, int filterMode, @Nullable String startTime, @Nullable String endTime) {
        showLoading();
        this.subFlag = subFlag;
        this.expiredType = expiredType;
        this.filterMode = filterMode;
        this.startTime = startTime;
        this.endTime = endTime;
        pageIndex = 1;
        requestExpireList();
        binding.dlLayout.closeDrawers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 is Activity.RESULT_OK. For example, from page 3 with a page size of
        // 20, pageSize becomes 60 and pageIndex 1, so one request replaces the list over the same
        // span.
        if (requestCode == 1011 && -1 == resultCode) {
            // Batch mode is left only if it is active, which is the case when its renew control is
            // visible.
            if (binding.tvRenewal.getVisibility() == View.VISIBLE) {
                setBatchMode(false);
            }
            showLoading();
            if (pageIndex != 1) {
                pageSize = pageIndex * CommonParams.PAGE_SIZE;
                pageIndex = 1;
            }
            requestExpireList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        // Reacts only to picks made from this screen. It switches the account and reloads from
        // page 1.
        if (event.getPageTag().equals("expire_reminder")) {
            targetEntId = event.getUser().id;
            pageIndex = 1;
            requestExpireList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus and dismisses a still-showing popup before the activity
        // goes away.
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (renewPopup != null && renewPopup.isShowing()) {
            renewPopup.dismiss();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int id = view.getId();
        // The item is read from this activity's own adapter field, not from the adapter parameter.
        ExpireOverviewBean.CarListBean car = this.adapter.getItem(position);
        // Cars with customExpire set refuse selection with a toast; any other car toggles and the
        // select-all icon is refreshed.
        if (R.id.select_box == id) {
            if (car.getCustomExpire()) {
                ToastUtils.showShort(R.string.expiration_all_disabled);
                return;
            }
            car.setSelected(!car.isSelected());
            this.adapter.notifyItemChanged(position);
            updateSelectAllStatus();
        } else if (R.id.renew_bt == id) {
            if (!AppCommonUtils.isPersonalMode() && !AppCommonUtils.isEnterpriseCarUser()) {
                if (car.getCustomExpire()) {
                    ToastUtils.showShort(R.string.expiration_all_disabled);
                } else {
                    // In batch mode the row's renew button acts as a selection toggle instead of
                    // opening the renewal screen.
                    if (this.adapter.isSelectMode()) {
                        car.setSelected(!car.isSelected());
                        this.adapter.notifyItemChanged(position);
                        updateSelectAllStatus();
                    } else {
                        // Opens the renewal screen for this one car, with the same bundle keys and
                        // request code as a batch renewal.
                        selectedImeis = car.getImei();
                        Intent intent = new Intent(this, BatchRenewalKotlinActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("imeis", car.getImei());
                        bundle.putString("carIds", "" + car.getCarId());
                        intent.putExtra("open_batch_device_renew", bundle);
                        startActivityForResult(intent, 1011);
                    }
                }
                ClickTracker.INSTANCE.trackClick("profile_expiringsoon_renew_tap");
            } else {
                // In personal mode, or for enterprise car users, the row's renew button shows the
                // same prompt popup as the bottom button.
                if (renewPopup == null) {
                    renewPopup = new RenewWarnPromptPop(this);
                }
                if (superiorInfo != null) {
                    renewPopup.initDate(superiorInfo);
                }
                renewPopup.showPop();
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A tap on a row does something only in batch mode. There it toggles selection under the
        // same customExpire rule as the checkbox.
        ExpireOverviewBean.CarListBean car = this.adapter.getItem(position);
        if (this.adapter.isSelectMode()) {
            if (car.getCustomExpire()) {
                ToastUtils.showShort(R.string.expiration_all_disabled);
                return;
            }
            car.setSelected(!car.isSelected());
            this.adapter.notifyItemChanged(position);
            updateSelectAllStatus();
        }
    }
}
