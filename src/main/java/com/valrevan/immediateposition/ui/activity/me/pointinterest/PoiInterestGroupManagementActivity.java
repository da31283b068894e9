/*
 * Runs a screen that lists point-of-interest groups and lets the user add, rename and delete them,
 * reloading the list from the server after each successful change. onCreate inflates the layout,
 * wires the add button and the recycler (adapter, swipe menu, row actions), then calls loadGroups.
 * Every request branches on AppCommonUtils.isEnterpriseCarUser(), with one set of endpoints and
 * error handling for that case and another for the rest. The adapter's group list is the shared
 * state: swipe-delete reads row positions from it, and loadGroups replaces it.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.databinding.ActivityPoiIntestGroupManagementBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PointInterestGroupManagementAdapter;
import com.valrevan.immediateposition.ui.widget.pop.AddPoiGroupPop;
import com.valrevan.immediateposition.ui.widget.pop.EditGroupNamePop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route({"PoiInterestGroupManagementActivity"})
public class PoiInterestGroupManagementActivity extends MySwipBaseBackActivity {
    // Created in initData. The swipe listener and the loadGroups callbacks use it, so initData
    // must run before either can fire.
    private PointInterestGroupManagementAdapter adapter;
    private ActivityPoiIntestGroupManagementBinding binding;
    // Handles a tap on the swipe menu's delete item. It maps the row's adapter position to a group
    // through adapter.getGroups(), so the position must still match the list shown. The id string
    // is parsed with 0 as the fallback handed to the parser. The menu is closed before the request
    // is sent.
    private SwipeMenuItemClickListener deleteItemClickListener = new SwipeMenuItemClickListener() {
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();
            int groupId = AppCommonUtils.parseIntOrDefault(adapter.getGroups().get(swipeMenuBridge.getAdapterPosition()).placeGroupId, 0);
            deleteGroup(groupId);
            // The tap is tracked right after the delete request is queued, whatever its outcome.
            ClickTracker.instance.trackClick("profile_poimanagement_deletegroup_tap");
        }
    };
    // Sent as the sequence of every new group in both addGroup branches; nothing in this class
    // changes it from 1.
    private int sequence = 1;

    // Only the second (right-side) menu gets an item, which matches smoothOpenRightMenu in
    // onGroupDelete. The item fills the row height, and the width is 200 pixels.
    private void addDeleteMenuItem(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        rightMenu.addMenuItem(new SwipeMenuItem(this).setBackground(R.color.qmui_config_color_red).setText(R.string.delete).setTextColor(getResources().getColor(R.color.white)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setWidth(200));
    }

    @SensorsDataInstrumented
    private void onAddGroupClick(View view) {
        // A click that ClickUtils flags as too fast opens no dialog, but the Sensors click report
        // still runs on this path as well as on the normal one.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The add dialog slides up from the bottom of the window.
        new AddPoiGroupPop(this, groupName -> addGroup(groupName)).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ClickTracker.instance.trackClick("profile_poimanagement_addgroup_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Exactly one of the placeholder and the list is visible after each call; true shows the
    // placeholder and hides the list.
    private void setEmptyState(boolean isEmpty) {
        this.binding.noData.getRoot().setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        this.binding.poiGroupRecycle.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    // Enterprise users go through placeGroupUpdate with the id and name as separate arguments;
    // others send a CommonParams body to updatePlaceGroup. In both branches loading is hidden in
    // each callback and the list is reloaded only on success. A network failure shows a long toast
    // only in the enterprise branch; the other branch just hides loading.
    private void renameGroup(int groupId, String name) {
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().placeGroupUpdate(groupId, name).enqueue(new Callback<UResponse>() {
                public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                    hideLoading();
                    // A missing body counts as failure, the same as a body that is not ok.
                    if (response.body() == null || !response.body().isOk()) {
                        ToastUtils.showShort(R.string.operation_error);
                        return;
                    }
                    ToastUtils.showShort(R.string.operation_successful);
                    loadGroups();
                }

                public void onFailure(Call<UResponse> call, Throwable throwable) {
                    hideLoading();
                    Toast.makeText(PoiInterestGroupManagementActivity.this, getString(R.string.operation_error), Toast.LENGTH_LONG).show();
                }
            });
            // Returning here keeps the non-enterprise request from also being sent.
            return;
        }
        CommonParams commonParams = new CommonParams();
        commonParams.name = name;
        // The body carries the id as a string, so group 12 is sent as "12".
        commonParams.placeGroupId = String.valueOf(groupId);
        AddressResolver.getApiService().updatePlaceGroup(commonParams).enqueue(new Callback<UResponse<Object>>() {
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.operation_successful);
                    loadGroups();
                    return;
                }
                AppCommonUtils.showErrorToast(response);
            }

            public void onFailure(Call<UResponse<Object>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    // Sets a vertical list layout, registers the swipe delete listener and the menu creator on the
    // recycler, sets the row action handlers, and only then attaches the adapter.
    private void initData() {
        this.adapter = new PointInterestGroupManagementAdapter(this);
        this.binding.poiGroupRecycle.setLayoutManager(new LinearLayoutManager(this));
        this.binding.poiGroupRecycle.setSwipeMenuItemClickListener(this.deleteItemClickListener);
        this.binding.poiGroupRecycle.setSwipeMenuCreator(new SwipeMenuCreator() {
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                addDeleteMenuItem(swipeLeftMenu, swipeRightMenu, viewType);
            }
        });
        // Row actions never change data directly: a tap opens a rename dialog, and the row's
        // delete action only reveals the swipe menu.
        this.adapter.setOnGroupActionListener(new PointInterestGroupManagementAdapter.OnGroupActionListener() {
            public void onGroupClick(int position, int groupId, String name) {
                // The dialog is pre-filled with the tapped group's id and name; its confirm
                // callback returns the id and the edited name.
                EditGroupNamePop editGroupNamePop = new EditGroupNamePop(PoiInterestGroupManagementActivity.this, groupId, name);
                editGroupNamePop.onClickDetermine((editedGroupId, editedName) -> submitRename(editedGroupId, editedName));
                // The rename dialog sits in the middle of the window.
                editGroupNamePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

            // Forwards the dialog result to renameGroup, which sends the request and reloads on
            // success.
            private void submitRename(int groupId, String name) {
                renameGroup(groupId, name);
            }

            public void onGroupDelete(int position) {
                // Opens the right-side menu built by addDeleteMenuItem, so deleting takes a second
                // tap on its item, which goes through deleteItemClickListener.
                binding.poiGroupRecycle.smoothOpenRightMenu(position);
            }
        });
        this.binding.poiGroupRecycle.setAdapter(this.adapter);
    }

    private void initListener() {
        this.binding.addIconLv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onAddGroupClick(view);
            }
        });
    }

    // Both branches send the name and sequence in a CommonParams body. The enterprise call
    // (addFleetPlaceGroup) shows a fail tip for a missing or not-ok body and for a network
    // failure. addPlaceGroup passes a failed response to showResponseError and only hides loading
    // when the network fails.
    private void addGroup(String name) {
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            CommonParams commonParams = new CommonParams();
            commonParams.setName(name);
            commonParams.sequence = this.sequence;
            AddressResolver.getApiService().addFleetPlaceGroup(commonParams).enqueue(new Callback<UResponse>() {
                public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                    hideLoading();
                    if (response.body() == null || !response.body().isOk()) {
                        showFailTip(getResources().getString(R.string.operation_error));
                        return;
                    }
                    showSuccessTip(getString(R.string.add_point_of_interest_group_success));
                    loadGroups();
                }

                public void onFailure(Call<UResponse> call, Throwable throwable) {
                    hideLoading();
                    showFailTip(getResources().getString(R.string.operation_error));
                }
            });
            // Without this return a second group would also be created through the non-enterprise
            // endpoint.
            return;
        }
        CommonParams commonParams = new CommonParams();
        commonParams.setName(name);
        commonParams.sequence = this.sequence;
        AddressResolver.getApiService().addPlaceGroup(commonParams).enqueue(new Callback<UResponse<Object>>() {
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    showSuccessTip(getString(R.string.add_point_of_interest_group_success));
                    loadGroups();
                    return;
                }
                AppCommonUtils.showResponseError(response);
            }

            public void onFailure(Call<UResponse<Object>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    // The two branches differ only in endpoint and response type. Each hides loading in both
    // callbacks, shows a success tip and reloads on success, and passes any other response to
    // showResponseError; a network failure only hides loading.
    private void deleteGroup(int groupId) {
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().placeGroupDel(groupId).enqueue(new Callback<UResponse<String>>() {
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.delete_group_success));
                        loadGroups();
                        return;
                    }
                    AppCommonUtils.showResponseError(response);
                }

                public void onFailure(Call<UResponse<String>> call, Throwable throwable) {
                    hideLoading();
                }
            });
        } else {
            AddressResolver.getApiService().delPlaceGroup(groupId).enqueue(new Callback<UResponse<Object>>() {
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.delete_group_success));
                        loadGroups();
                        return;
                    }
                    AppCommonUtils.showResponseError(response);
                }

                public void onFailure(Call<UResponse<Object>> call, Throwable throwable) {
                    hideLoading();
                }
            });
        }
    }

    // Enterprise users search by map type plus the current object's type and id; others fetch by
    // map type code alone. Unlike the change requests, this shows no loading indicator. A network
    // failure shows a tip and leaves the current rows as they are.
    private void loadGroups() {
        if (AppCommonUtils.isEnterpriseCarUser()) {
            // Raw map of query values, keyed by the names the search endpoint receives.
            HashMap hashMap = new HashMap();
            hashMap.put("mapType", MapTypeUtils.getMapTypeCode());
            hashMap.put("objectType", AddressResolver.getCurrentObjectType());
            hashMap.put("targetObjectId", AddressResolver.getCurrentObjectId());
            AddressResolver.getApiService().searchGroupPoint(hashMap).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
                public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                    // A missing body, null data and an empty list are all treated as "no groups".
                    // For example, after the last group is deleted the reload returns an empty
                    // list, so the adapter is cleared and the placeholder shows instead of a stale
                    // row.
                    if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                        adapter.setData(new ArrayList());
                        setEmptyState(true);
                        return;
                    }
                    // The server list replaces the adapter's data, so row positions used by the
                    // swipe delete now refer to this list.
                    adapter.setData(response.body().getData());
                    setEmptyState(false);
                }

                public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable throwable) {
                    showFailTip(getString(R.string.loading_error));
                }
            });
            return;
        }
        AddressResolver.getApiService().getPlaceGroupByObject(MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                // Same empty handling as the enterprise branch: a null or empty result clears the
                // rows and shows the placeholder.
                if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                    adapter.setData(new ArrayList());
                    setEmptyState(true);
                    return;
                }
                adapter.setData(response.body().getData());
                setEmptyState(false);
            }

            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable throwable) {
                showFailTip(getString(R.string.loading_error));
            }
        });
    }

    // Order matters: the binding must exist before initListener and initData touch its views, and
    // initData must create the adapter before loadGroups' callbacks call setData.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupStatusBar();
        this.binding = ActivityPoiIntestGroupManagementBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        initListener();
        initData();
        loadGroups();
    }
}
