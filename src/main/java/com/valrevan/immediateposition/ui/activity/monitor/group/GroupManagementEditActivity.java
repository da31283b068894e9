/*
 * Lets the user create a vehicle group or edit an existing one, including the group with id "0",
 * which is labelled as ungrouped. initView sets up the list adapter, then reads the intent extras
 * and the shared GroupManagementAddList singleton to pick add or edit mode, and to either load the
 * group's cars from the server or show the cars already chosen. The chosen cars and the user's
 * removals become comma-terminated id strings, carIds and deletedCarIds. Saving first calls
 * groupAdd or groupUpdate, then chains zero, one or two updateGroupCars calls depending on which
 * of those strings are non-empty; the last step hides the loading indicator and leaves the screen.
 * Tapping "add car" stores the current list and name in the singleton before opening
 * SelectDeviceActivity.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.databinding.ActivityGroupManagementEditBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupManagementEditAdapter;
import com.valrevan.immediateposition.ui.widget.pop.GroupNamePop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "GroupManagementEditActivity")
public class GroupManagementEditActivity extends BaseVMActivity<ActivityGroupManagementEditBinding> implements View.OnClickListener {

    /**
     * Each id is followed by a comma, for example "12,15,"; refreshChosenCars appends to it from
     * chooseList, and when non-empty the save chain assigns these ids to the target group.
     */
    private String carIds; //添加的车辆
    /**
     * Stays empty until save, when it is copied from the singleton's deleteCarId; its ids are then
     * sent to group "0".
     */
    private String deletedCarIds; //移除的车辆
    private GroupManagementEditAdapter adapter;
    /**
     * Holds "editGroup" or "addGroup", set in initFromIntent and forwarded to SelectDeviceActivity
     * as group_type.
     */
    private String groupType;
    /**
     * "0" selects the ungrouped set: its name is fixed, the rename popup is disabled and delete
     * icons are hidden.
     */
    private String groupId;
    /**
     * Rebuilt from the server in loadGroupDetail and then shared by reference as the singleton's
     * chooseList.
     */
    private List<GroupManagementEditList> editList;//编辑的车辆数据
    private GroupNamePop namePop;

    /**
     * Empty strings rather than null let the isEmpty checks and string concatenation below run
     * without null checks.
     */
    public GroupManagementEditActivity() {
        carIds = "";
        deletedCarIds = "";
        groupId = "";
        editList = new ArrayList<>();
    }

    /**
     * Creates the group from the typed name; on success the response data is used as the new
     * group's id. Only added cars sends them to the new group, only removals sends those ids to
     * "0", and both runs the two-step chain. Neither closes the screen at once. Example: carIds
     * "3,4," and deletedCarIds "" give one updateGroupCars(newId, "3,4,"). The loading indicator
     * stays up until the last call in the chain hides it.
     */
    private void createGroup() {
        CommonParams params = new CommonParams();
        params.setName(binding.tvGroupName.getText().toString());
        params.setObject();
        showLoading();
        AddressResolver.getApiService().groupAdd(params).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (!StringUtils.isEmpty(carIds) && StringUtils.isEmpty(deletedCarIds)) {
                        addCarsToGroup(response.body().data, carIds);
                    } else if (StringUtils.isEmpty(carIds) && !StringUtils.isEmpty(deletedCarIds)) {
                        addCarsToGroup("0", deletedCarIds);
                    } else if (!StringUtils.isEmpty(carIds) && !StringUtils.isEmpty(deletedCarIds)) {
                        addCarsAndRemoveCars(response.body().data, carIds, deletedCarIds);
                    } else {
                        hideLoading();
                        ToastUtils.showShort(R.string.toast_success_save);
                        onBackPressed();
                    }
                } else {
                    // No follow-up request will run, so loading is hidden here and the screen
                    // stays open.
                    hideLoading();
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                // On a network failure the screen stays open, so the user can press confirm again.
                hideLoading();
                Toast.makeText(GroupManagementEditActivity.this, getString(R.string.error_not_connected_internet), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 添加车辆和移除车辆
     *
     * @param groupId
     * @param carIds
     */
    private void addCarsAndRemoveCars(String groupId, String carIds, String deletedIds) {
        AddressResolver.getApiService().updateGroupCars(groupId, carIds).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Loading is left visible here because removeCarsFromGroup hides it when it
                    // finishes.
                    removeCarsFromGroup("0", deletedIds);
                } else {
                    hideLoading();
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                hideLoading();
                Toast.makeText(GroupManagementEditActivity.this, getString(R.string.error_not_connected_internet), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 移除车辆到未分组
     *
     * @param groupId
     * @param carIds
     */
    private void removeCarsFromGroup(String groupId, String carIds) {
        AddressResolver.getApiService().updateGroupCars(groupId, carIds).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.toast_success_save);
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
                // Runs in both branches, so a server-side error toast is followed by leaving the
                // screen.
                onBackPressed();
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                hideLoading();
                Toast.makeText(GroupManagementEditActivity.this, getString(R.string.error_not_connected_internet), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 添加车辆到新分组
     *
     * @param groupId 分组id
     * @param carIds  车辆 ids
     */
    private void addCarsToGroup(String groupId, String carIds) {
        AddressResolver.getApiService().updateGroupCars(groupId, carIds).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.success_edit);
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
                onBackPressed();
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                hideLoading();
                Toast.makeText(GroupManagementEditActivity.this, getString(R.string.error_not_connected_internet), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Queries the current user's groups, using the sort order saved in shared preferences, and
     * turns each car of the matching group into an edit-list row. The rows are published as the
     * singleton's chooseList and shown in the adapter. If the matching group has no cars, editList
     * and the views are left as they were.
     */
    private void loadGroupDetail(String groupId) {

        // An empty id is sent when no user is signed in.
        String userId = "";
        if (PosApp.getInstance().currentUserId != null) {
            userId = PosApp.getInstance().currentUserId;
        }
        CommonParams params = new CommonParams();
        params.setObjectId(userId);
        params.setObjectType();
        params.setMapType();
        params.setGroupId(groupId);
        params.setOrderType(SharedPrefsHelper.getString("sort_order_type"));
        params.setStatusFlag(true);
        AddressResolver.getApiService().queryGroups(params).enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                // A successful response with an empty group list is reported the same way as a
                // failed request.
                if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                    List<Group> groupList = response.body().getData();

                    // For the ungrouped set, the first group in the response is used without
                    // matching its id.
                    if (groupId.equals("0")) {
                        if ((groupList.get(0)).cars != null && (groupList.get(0)).cars.length > 0) {
                            editList.clear();

                            for (int j = 0; j < (groupList.get(0)).cars.length; j++) {
                                GroupManagementEditList list = new GroupManagementEditList();
                                list.carGroupId = (groupList.get(0)).carGroupId;
                                list.imei = (groupList.get(0)).cars[j].imei;
                                list.carName = (groupList.get(0)).cars[j].machineName;
                                list.carId = ((groupList.get(0)).cars[j]).carId;
                                editList.add(list);
                                carIds = carIds + list.carId + ",";
                            }
                            GroupManagementAddList.instance().chooseList = editList;
                            adapter.setData(editList);

                            if (CollectionUtils.isNotEmpty(editList)) {
                                binding.layoutNoDevice.rlNoCar.setVisibility(View.GONE);
                                binding.addGroupListRecycle.setVisibility(View.VISIBLE);

                            } else {
                                binding.layoutNoDevice.rlNoCar.setVisibility(View.VISIBLE);
                                binding.addGroupListRecycle.setVisibility(View.GONE);
                            }
                        }

                    } else {

                        for (int i = 0; i < groupList.size(); i++) {

                            // Appending "" turns carGroupId into a string so it can be compared
                            // with the string groupId.
                            if ((groupList.get(i).carGroupId + "").equals(groupId)) {

                                if ((groupList.get(i)).cars != null && (groupList.get(i)).cars.length > 0) {
                                    editList.clear();

                                    for (int j = 0; j < (groupList.get(i)).cars.length; j++) {

                                        GroupManagementEditList list = new GroupManagementEditList();
                                        list.carGroupId = (groupList.get(i)).carGroupId;
                                        list.imei = (groupList.get(i)).cars[j].imei;
                                        list.carName = (groupList.get(i)).cars[j].machineName;
                                        list.carId = ((groupList.get(i)).cars[j]).carId;
                                        editList.add(list);
                                        carIds = carIds + list.carId + ",";
                                    }
                                    GroupManagementAddList.instance().chooseList = editList;
                                    adapter.setData(editList);
                                    if (CollectionUtils.isNotEmpty(editList)) {
                                        binding.layoutNoDevice.rlNoCar.setVisibility(View.GONE);
                                        binding.addGroupListRecycle.setVisibility(View.VISIBLE);

                                    } else {
                                        binding.layoutNoDevice.rlNoCar.setVisibility(View.VISIBLE);
                                        binding.addGroupListRecycle.setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                    }
                    // Reset so that refreshChosenCars rebuilds carIds once from chooseList. For
                    // example, cars 7 and 9 give "7,9," rather than "7,9,7,9,".
                    carIds = "";
                    refreshChosenCars();
                } else {
                    showFailTip(getString(R.string.http_service_exception));
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
                showFailTip(getString(R.string.http_service_exception));
            }
        });
    }

    /**
     * The popup's confirm callback only writes the name into the view; the server sees it when the
     * user saves.
     */
    private void initNamePop() {
        namePop = new GroupNamePop(this);
        namePop.setOnClickSureListener(name -> applyGroupName(name));
    }

    /**
     * The editGroup extra only picks the title, while the singleton's isEditGroup picks the
     * behaviour. A missing or "0" groupId selects the ungrouped set, whose name is fixed and
     * cannot take focus by touch. When the chooseCar extra is present, the cars already in
     * chooseList are shown and no server request is made. Otherwise the group is loaded. Add mode
     * always shows chooseList.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("editGroup") != null) {
                binding.titleView.tvTitle.setText(R.string.edit_group);
            } else {
                binding.titleView.tvTitle.setText(R.string.add_group);
            }
            if (GroupManagementAddList.instance().isEditGroup) {
                groupType = "editGroup";
                if (intent.getStringExtra("groupId") == null || intent.getStringExtra("groupId").equals("0")) {
                    groupId = "0";
                    GroupManagementAddList.instance().isShowDeleteIcon = false;
                    GroupManagementAddList.instance().editGroupId = "";
                    binding.tvGroupName.setText(R.string.un_group);
                    binding.tvGroupName.setFocusableInTouchMode(false);
                    if (intent.getStringExtra("chooseCar") != null) {
                        refreshChosenCars();
                    } else {
                        //编辑分组
                        loadGroupDetail(groupId);
                    }
                } else {
                    GroupManagementAddList.instance().isShowDeleteIcon = true;
                    groupId = intent.getStringExtra("groupId");
                    GroupManagementAddList.instance().editGroupId = groupId;
                    if (intent.getStringExtra("chooseCar") != null) {
                        refreshChosenCars();
                    } else {
                        //编辑分组
                        loadGroupDetail(groupId);
                    }
                }
                // The name icon is hidden for the ungrouped set; onClick also ignores name taps
                // there.
                if (groupId.equals("0")) {
                    binding.ivGroupName.setVisibility(View.GONE);
                }
            } else {
                binding.tvGroupName.setHint(R.string.prompt_group_name);
                GroupManagementAddList.instance().isShowDeleteIcon = true;
                groupType = "addGroup";
                refreshChosenCars();
            }
        }
    }

    /**
     * tvRight becomes the confirm button, and its clicks are handled by onClick through
     * initListener.
     */
    private void initTitleBar() {
        binding.titleView.flStart.setVisibility(View.VISIBLE);
        binding.titleView.flStart.setOnClickListener(this::onBackClick);

        binding.titleView.tvRight.setVisibility(View.VISIBLE);
        binding.titleView.tvRight.setText(R.string.confirm_text);

    }


    /**
     * Removes every entry with a matching carId from the singleton's chooseList and records the id
     * for removal when the group is saved. The adapter is refreshed, and the empty state is shown
     * once the list is empty.
     */
    private void removeCarItem(long itemId, int position, String id) {
        for (int i = 0; i < GroupManagementAddList.instance().chooseList.size(); i++) {
            if (GroupManagementAddList.instance().chooseList.get(i).carId.equals(id)) {
                GroupManagementAddList.instance().chooseList.remove(GroupManagementAddList.instance().chooseList.get(i));
            }
        }
        // Removals build a comma-terminated string; removing 5 and then 8 gives "5,8,". The
        // confirm click copies it into deletedCarIds.
        GroupManagementAddList.instance().deleteCarId += id + ",";
        adapter.setData(GroupManagementAddList.instance().chooseList);
        if (GroupManagementAddList.instance().chooseList.size() <= 0) {
            binding.layoutNoDevice.rlNoCar.setVisibility(View.VISIBLE);
            binding.addGroupListRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * The hint is cleared so that only the chosen name shows.
     */
    private void applyGroupName(String name) {
        binding.tvGroupName.setHint(null);
        binding.tvGroupName.setText(name);
    }

    /**
     * Navigation runs first; the click is recorded for analytics after it.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Applies the singleton's stored group name, if any, and shows its chooseList. Each call
     * appends every listed carId to carIds without clearing it, so callers reset carIds first if
     * they need each id once.
     */
    private void refreshChosenCars() {
        if (GroupManagementAddList.instance().groupName != null) {
            binding.tvGroupName.setText(GroupManagementAddList.instance().groupName);
        }
        if (CollectionUtils.isNotEmpty(GroupManagementAddList.instance().chooseList)) {
            for (int i = 0; i < GroupManagementAddList.instance().chooseList.size(); i++) {
                carIds = carIds + GroupManagementAddList.instance().chooseList.get(i).carId + ",";
            }
            adapter.setData(GroupManagementAddList.instance().chooseList);
            binding.layoutNoDevice.rlNoCar.setVisibility(View.GONE);
            binding.addGroupListRecycle.setVisibility(View.VISIBLE);
        } else {
            binding.layoutNoDevice.rlNoCar.setVisibility(View.VISIBLE);
            binding.addGroupListRecycle.setVisibility(View.GONE);
        }

    }

    /**
     * Sends groupId and the current name to groupUpdate, then follows the same branching as
     * createGroup, using the existing groupId. With no car changes, a success tip is shown and the
     * screen finishes at once.
     */
    private void updateGroup() {

        showLoading();
        CommonParams params = new CommonParams();
        params.carGroupId = groupId;
        params.setName(binding.tvGroupName.getText().toString());
        params.setObject();
        AddressResolver.getApiService().groupUpdate(params).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (carIds.isEmpty() && deletedCarIds.isEmpty()) {
                        hideLoading();
                        showSuccessTip(getString(R.string.success_edit));
                        finish();
                    } else if (!carIds.isEmpty() && deletedCarIds.isEmpty()) {
                        addCarsToGroup(groupId, carIds);

                    } else if (carIds.isEmpty()) {
                        addCarsToGroup("0", deletedCarIds);
                    } else {
                        addCarsAndRemoveCars(groupId, carIds, deletedCarIds);
                    }
                } else {
                    hideLoading();
                    // On a server error the loading indicator is hidden and the screen stays open.
                    AppCommonUtils.showResponseError(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                hideLoading();
                Toast.makeText(GroupManagementEditActivity.this, getString(R.string.error_not_connected_internet), Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Must run before initFromIntent, because refreshChosenCars and loadGroupDetail both call
     * adapter.setData.
     */
    private void initData() {
        adapter = new GroupManagementEditAdapter(this);
        binding.addGroupListRecycle.setLayoutManager(new LinearLayoutManager(this));
        binding.addGroupListRecycle.setAdapter(adapter);
        adapter.setOnDeleteListener((itemId, position, data) -> removeCarItem(itemId, position, data));
    }


    /**
     * Left empty; this screen does its setup in initView.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void initObservers() {

    }

    private void initListener() {
        binding.llAddCar.setOnClickListener(this);
        binding.titleView.tvRight.setOnClickListener(this);
        binding.llGroupName.setOnClickListener(this);
    }

    /**
     * The order matters: the adapter exists before the intent handling fills it, and the popup
     * exists before any click can open it.
     */
    @Override
    protected void initView() {
        // The empty-state view starts hidden until the loaded or chosen list decides what shows.
        binding.layoutNoDevice.rlNoCar.setVisibility(View.GONE);
        initData();
        initFromIntent();
        initTitleBar();
        initNamePop();
        setStatusBarDarkMode(true);
        initListener();
    }

    /**
     * Rapid repeat taps are ignored. The analytics tracking call still runs on every exit path,
     * including the early returns.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (R.id.llAddCar == id) {
            // A user id is required for the selection screen, so without one a service-exception
            // toast is shown and nothing is opened.
            if (PosApp.getInstance().currentUserId == null) {
                ToastUtils.showShort(R.string.http_service_exception);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent intent = new Intent(this, SelectDeviceActivity.class);
            intent.putExtra("select_type", 2);
            // The current list and name are stored in the singleton so refreshChosenCars can
            // restore them when this screen is shown again with the chooseCar extra.
            GroupManagementAddList.instance().chooseList = adapter.getData();
            GroupManagementAddList.instance().groupName = binding.tvGroupName.getText().toString();
            // currentUserId must hold a decimal number here, otherwise parseLong throws a
            // NumberFormatException.
            intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
            intent.putExtra("group_list", true);
            intent.putExtra("group_type", groupType);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        } else if (R.id.tvRight == id) {
            // An empty name blocks saving and shows the name prompt as a toast.
            if (binding.tvGroupName.getText().toString().length() > 0) {
                // deletedCarIds is overwritten only when removals were recorded; otherwise it
                // keeps its earlier value.
                if (!GroupManagementAddList.instance().deleteCarId.isEmpty()) {
                    deletedCarIds = GroupManagementAddList.instance().deleteCarId;
                }
                // The singleton's isEditGroup flag, not groupType, decides between updating and
                // creating.
                if (GroupManagementAddList.instance().isEditGroup) {
                    updateGroup();
                } else {
                    createGroup();
                }
                ClickTracker.instance.trackClick("groupmanagement_addgroup_save_tap");
            } else {
                Toast.makeText(this, getString(R.string.prompt_group_name), Toast.LENGTH_LONG).show();
            }
        } else if (R.id.llGroupName == id) {
            // The ungrouped set cannot be renamed, and the check also stops the popup from opening
            // twice.
            if (!groupId.equals("0") && !namePop.isShowing()) {
                namePop.setName(binding.tvGroupName.getText().toString().trim());
                namePop.showPop();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The popup is dismissed if it is still showing when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (namePop.isShowing()) {
            namePop.dismiss();
            namePop = null;
        }
    }
}
