/*
 * Shows a paged, searchable list of driver records fetched from the API and lets the user add,
 * edit or delete one. Every reload goes through loadDrivers, which reads the shared pageIndex and
 * the search box text. Page 1 replaces the adapter contents and later pages append to them.
 * Tapping a row's more icon stores that row in driverData and opens a popup whose edit and delete
 * buttons route back into onClick, so those buttons act on the stored row. Adding or editing opens
 * the edit screen with request code 1001, and its return triggers a fresh page-1 load, as does a
 * successful delete.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.motorcade.DriverData;
import com.valrevan.immediateposition.databinding.ActivityDriverListCarBinding;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.pop.CustomPopWindow;
import com.valrevan.immediateposition.ui.widget.pop.NormalTipInfoDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarDriverListActivity extends MySwipBaseBackActivity implements
        View.OnClickListener, OnItemChildClickListener {
/**
 * 司机档案
 *
 * */

    private ActivityDriverListCarBinding binding;
    private DriverListAdapter adapter;
    private CustomPopWindow popWindow;
    /**
     * Row picked through its more icon and read by the popup's edit and delete actions; nothing
     * here clears it afterwards.
     */
    private DriverData driverData;
    /**
     * One-based page number sent to the server. Search, refresh, return from the edit screen and a
     * successful delete reset it to 1, and load-more raises it by one.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityDriverListCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        binding.ivTitleAdd.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        // Only clicks on iv_more reach onItemChildClick, as registered in the adapter's
        // constructor.
        adapter = new DriverListAdapter();
        adapter.setOnItemChildClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_emipty);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 12, 0, 0));
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(this::refreshDrivers);
        binding.refreshLayout.setOnLoadMoreListener(this::loadMoreDrivers);
        binding.etSearch.setOnEditorActionListener(this::onSearchEditorAction);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each character typed or removed restarts at page 1 and sends a new request, so
                // the list follows the box as it changes.
                pageIndex = 1;
                loadDrivers();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // First load runs with page 1 and an empty search box.
        loadDrivers();
    }

    /**
     * 下拉刷新，开始新的内容
     *
     */
    private void refreshDrivers(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadDrivers();
        // finishRefresh(800) closes the header after a fixed 800 ms, regardless of when the
        // request enqueued above answers.
        binding.refreshLayout.finishRefresh(800);
    }

    /**
     * 上拉加载， 进行下一页加载
     *
     */
    private void loadMoreDrivers(@NonNull RefreshLayout refreshLayout) {
        // With 20 rows per page, going from page 2 to page 3 asks for the next block of 20.
        // loadDrivers appends that block because pageIndex is no longer 1.
        pageIndex += 1;
        loadDrivers();
        binding.refreshLayout.finishLoadMore(800);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a key-down event for the search or unspecified action starts a page-1 search. A
        // null event or key-up returns false, so the action is not consumed here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            pageIndex = 1;
            loadDrivers();
            return true;
        }
        return false;
    }

    /**
     * Callback from the delete confirmation dialog; it returns null where the Kotlin function type
     * expects Unit.
     */
    private Unit onDeleteConfirmed() {
        showLoading();
        deleteDriver();
        return null;
    }

    private void showActionPopup(View anchorView) {
        if (popWindow == null) {
            // The popup view is built once and reused. Its edit and delete buttons report to this
            // activity's onClick.
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_edit_delete, null);
            contentView.findViewById(R.id.edit).setOnClickListener(this);
            contentView.findViewById(R.id.delete).setOnClickListener(this);

            popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .create();
        }
        // 获取屏幕的高度
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // 获取anchorView在屏幕中的位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural height before
        // it is shown.
        popWindow.getPopupWindow().getContentView().measure(0, 0);
        int height = popWindow.getPopupWindow().getContentView().getMeasuredHeight();
        // 判断屏幕下方是否有足够的空间来显示弹框
        if (screenHeight - location[1] - anchorView.getHeight() < height) {
            // 如果下方空间不足，显示在上方
            popWindow.getPopupWindow().getContentView().findViewById(R.id.v_arrow1).setVisibility(View.VISIBLE);
            popWindow.getPopupWindow().getContentView().findViewById(R.id.v_arrow2).setVisibility(View.GONE);
            // Both placements shift the popup 109 dp left of the anchor's left edge.
            popWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - SizeUtils.dp2px(109), location[1] - height);
        } else {
            // 下方空间足够，显示在下方
            popWindow.getPopupWindow().getContentView().findViewById(R.id.v_arrow1).setVisibility(View.GONE);
            popWindow.getPopupWindow().getContentView().findViewById(R.id.v_arrow2).setVisibility(View.VISIBLE);
            popWindow.showAsDropDown(anchorView, -SizeUtils.dp2px(109), -SizeUtils.dp2px(5));
        }
    }

    /**
     * 删除司機
     */
    private void deleteDriver() {
        // There is nothing to delete until a row has been picked through its more icon.
        if (driverData == null) {
            return;
        }
        showLoading();
        // Sends the whole selected record. Only an ok response reloads from page 1; a network
        // failure only hides the loading indicator.
        AddressResolver.getApiService().driveDel(driverData).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                dismissPopup();
                UResponse<String> body = response.body();
                if (body != null && body.isOk()) {
                    pageIndex = 1;
                    loadDrivers();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    private void loadDrivers() {
        CommonParams commonParams = new CommonParams();
        commonParams.setPageIndex(pageIndex);
        // Page size is fixed at 20.
        commonParams.setPageSize(20);
        String driverName = binding.etSearch.getText().toString();
        // The name filter is attached only when the text does not pass StringUtils.isEmpty; otherwise
        // the field stays unset.
        if (!StringUtils.isEmpty(driverName)) {
            commonParams.driverName = driverName;
        }
        AddressResolver.getApiService().driveGet(commonParams).enqueue(new Callback<UResponse<List<DriverData>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DriverData>>> call, Response<UResponse<List<DriverData>>> response) {
                UResponse<List<DriverData>> body = response.body();
                // A null body, a non-ok result or a network failure leaves the list and pageIndex
                // as they are.
                if (body != null && body.isOk()) {
                    List<DriverData> list = body.data;
                    // pageIndex is read when the response arrives, so the choice between replacing
                    // and appending follows the current page value.
                    if (pageIndex == 1) {
                        adapter.setNewInstance(list);
                    } else {
                        adapter.addData(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<DriverData>>> call, Throwable t) {

            }
        });
    }

    private void dismissPopup() {
        // Does nothing when no popup exists or it is already hidden.
        if (popWindow != null && popWindow.getPopupWindow().isShowing()) {
            popWindow.dissmiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code used for both the add and edit launches. The list reloads whatever
        // resultCode the edit screen returned.
        if (1001 == requestCode) {
            pageIndex = 1;
            loadDrivers();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivBack == id) {
            finish();
        } else if (R.id.ivTitleAdd == id) {
            // Add opens the edit screen with no extra.
            startActivityForResult(new Intent(this, CarDriverEditActivity.class), 1001);
        } else if (R.id.edit == id) {
            dismissPopup();
            Intent intent = new Intent(this, CarDriverEditActivity.class);
            // Edit passes the selected record, serialized by Gson, under the "json" extra.
            intent.putExtra("json", GsonUtils.toJson(driverData));
            startActivityForResult(intent, 1001);
        } else if (R.id.delete == id) {
            NormalTipInfoDialog normalTipInfoDialog = new NormalTipInfoDialog();
            normalTipInfoDialog.showNow(getSupportFragmentManager(), null);
            normalTipInfoDialog.setTitleAndContent(getString(R.string.delete_model3), getString(R.string.delete_info));
            // Deletion starts only when the dialog invokes this callback.
            normalTipInfoDialog.setCallBack(this::onDeleteConfirmed);
        }
        // Every click, whichever branch ran, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int id = view.getId();
        if (R.id.iv_more == id) {
            //显示弹窗
            showActionPopup(view);
            // Stores the tapped row so the popup's edit and delete actions know which record to
            // use.
            driverData = this.adapter.getItem(position);
        }
    }

    /**
     * Binds one DriverData per row using item_driver_car. It makes iv_more clickable so that
     * onItemChildClick receives those taps.
     */
    static class DriverListAdapter extends BaseQuickAdapter<DriverData, BaseViewHolder> {
        public DriverListAdapter() {
            super(R.layout.item_driver_car);
            addChildClickViewIds(R.id.iv_more);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DriverData item) {
            // An age that is null, empty or "0" uses the name format without an age; otherwise the
            // age is passed as a third argument.
            if (item.getAge() == null || item.getAge().isEmpty() || "0".equals(item.getAge())) {
                holder.setText(R.id.tv_name, StringUtils.getString(R.string.carDriver_info2, item.getFirstName(), item.getLastName()));
            } else {
                holder.setText(R.id.tv_name, StringUtils.getString(R.string.carDriver_info, item.getFirstName(), item.getLastName(), item.getAge()));
            }

            // Blank phone, ID and license values are shown as "-".
            if (item.getPhone() == null || item.getPhone().isEmpty()) {
                holder.setText(R.id.tv_phone, "-");
            } else {
                holder.setText(R.id.tv_phone, item.getPhone());
            }
            holder.setText(R.id.tv_aadhar, StringUtils.getString(R.string.uId));
            if (item.getAadharNo() == null || item.getAadharNo().isEmpty()) {
                holder.setText(R.id.tv_aadhar_id, "-");
            } else {
                holder.setText(R.id.tv_aadhar_id, item.getAadharNo());
            }

            if (item.getLicenseNo() == null || item.getLicenseNo().isEmpty()) {
                holder.setText(R.id.tv_license, "-");
            } else {
                holder.setText(R.id.tv_license, item.getLicenseNo());
            }

            // Dates are converted from UTC to local text. A null date leaves the view's text
            // untouched.
            if (item.getLicenseExpiryDate() != null) {
                holder.setText(R.id.tv_license_end, DateUtils.utcToLocalDate(item.getLicenseExpiryDate()));
            }
            if (item.getLicenseIssueDate() != null) {
                holder.setText(R.id.tv_license_begin, DateUtils.utcToLocalDate(item.getLicenseIssueDate()));
            }
            if (item.getBirthDate() != null) {
                holder.setText(R.id.tv_birthday, DateUtils.utcToLocalDate(item.getBirthDate()));
            }
        }
    }
}
