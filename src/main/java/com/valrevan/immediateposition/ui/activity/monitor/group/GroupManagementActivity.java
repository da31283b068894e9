/*
 * Lists the user's vehicle groups and lets them add, edit or delete one. The list is fetched in
 * onResume, so it refreshes each time the screen comes back, for example after returning from the
 * edit screen. A successful delete also reloads it. Adding and editing both reset the shared
 * GroupManagementAddList singleton before routing to "GroupManagementEditActivity". Only editing
 * also passes "editGroup" and the group id as extras.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.databinding.ActivityGroupManagementBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupManagementAdapter;
import com.valrevan.immediateposition.ui.widget.pop.DeleteGroupDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The router opens this screen by the name "GroupManagementActivity".
 */
@Route(value = "GroupManagementActivity")
public class GroupManagementActivity extends BaseVMActivity<ActivityGroupManagementBinding> implements View.OnClickListener {
    private GroupManagementAdapter adapter;

    @Override
    protected void init() {

    }

    /**
     * Must run before the first loadGroupList, because the response callback writes into adapter.
     * initView calls it before onResume triggers the load.
     */
    private void initData() {
        adapter = new GroupManagementAdapter(this);
        binding.groupManagementRecycle.setLayoutManager(new LinearLayoutManager(this));
        binding.groupManagementRecycle.setAdapter(adapter);
        adapter.setOnGroupActionListener(new GroupManagementAdapter.GroupActionListener() {
            @Override
            public void onEditGroup(String title, long id) {
                GroupManagementAddList.instance().chooseList.clear();
                GroupManagementAddList.instance().isEditGroup = true;
                GroupManagementAddList.instance().groupName = title;
                GroupManagementAddList.instance().deleteCarId = "";
                Router.build("GroupManagementEditActivity")
                        .with("editGroup", "editGroup")
                        .with("groupId", id + "")
                        .go(GroupManagementActivity.this);
                ClickTracker.instance.trackClick("groupmanagement_editgroup_tap");
            }

            @Override
            public void onDeleteGroup(long id) {
                // Nothing is deleted until the user confirms in the dialog. Closing the dialog
                // another way sends no request.
                DeleteGroupDialog dialog = new DeleteGroupDialog(GroupManagementActivity.this);
                dialog.onItemClickListener(() -> performDelete(id));
                dialog.show();
            }

            private void performDelete(long id) {
                deleteGroup(id);
            }
        });
    }

    /**
     * On success the whole list is fetched again rather than removing one row locally. A server
     * rejection shows the server's error. A network failure shows the delete-failed text through
     * the tip helper.
     */
    private void deleteGroup(long id) {
        AddressResolver.getApiService().del(id)
                .enqueue(new Callback<UResponse<Object>>() {
                    @Override
                    public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            loadGroupList();
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                        showSuccessTip(getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * The sort order comes from the "sort_order_type" preference, so the list follows the order
     * the user last saved. The status flag is always sent as false.
     */
    private void loadGroupList() {
        CommonParams params = new CommonParams();
        params.setTargetEntId();
        params.setMapType();
        params.setOrderType(SharedPrefsHelper.getString("sort_order_type"));
        params.setStatusFlag(false);

        AddressResolver.getApiService().queryGroups(params)
                .enqueue(new Callback<UResponse<List<Group>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                        // When the body is missing or its data is null, a toast is
                        // shown and the adapter keeps its previous data.
                        if (response.body() == null || response.body().getData() == null) {
                            ToastUtils.showShort(R.string.acquisition_failed_please_try_again_later);
                            return;
                        }
                        // The adapter's data is replaced wholesale on each successful load.
                        adapter.setData(response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                        // On a network failure the same toast is shown and the current list stays
                        // as it is.
                        ToastUtils.showShort(R.string.acquisition_failed_please_try_again_later);
                    }
                });
    }

    @Override
    protected void initView() {
        // Order matters: the title bar, then the adapter, then the add button's listener, all
        // before onResume loads data.
        initTitleBar();
        initData();
        binding.addGroupLv.setOnClickListener(this);
    }

    @Override
    protected void initObservers() {

    }

    private void initTitleBar() {
        binding.titleView.tvTitle.setText(R.string.my_group);
        binding.titleView.flStart.setOnClickListener(v -> {
            onBackClicked(v);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap is still reported to analytics but does nothing else.
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.addGroupLv == id) {
            // Add mode clears the name to null, whereas edit mode sets it to the group's title.
            // Both clear the chosen cars and deleteCarId, so nothing from an earlier session leaks
            // into the new one.
            GroupManagementAddList.instance().isEditGroup = false;
            GroupManagementAddList.instance().chooseList.clear();
            GroupManagementAddList.instance().groupName = null;
            GroupManagementAddList.instance().deleteCarId = "";
            Router.build("GroupManagementEditActivity")
                    .go(this);
            ClickTracker.instance.trackClick("groupmanagement_addgroup_tap");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Back from the title bar runs the normal back handling and then records the click.
     */
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, which performs the initial load.
        loadGroupList();
    }
}
