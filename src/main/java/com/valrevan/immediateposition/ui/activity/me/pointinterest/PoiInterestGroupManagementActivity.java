package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.andrognito.rxpatternlockview.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.annotation.Route;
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
    private PointInterestGroupManagementAdapter adapter;
    private ActivityPoiIntestGroupManagementBinding binding;
    private SwipeMenuItemClickListener deleteItemClickListener = new SwipeMenuItemClickListener() {
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();
            // Close the menu before the row is rebuilt by the reload. The adapter position indexes
            // getGroups(), so that list must match the rows on screen. The id is a string on the
            // entity; if it is missing or not numeric it becomes 0, and the delete request is
            // still sent.
            int parseIntOrDefault = AppCommonUtils.parseIntOrDefault(PoiInterestGroupManagementActivity.this.adapter.getGroups().get(swipeMenuBridge.getAdapterPosition()).placeGroupId, 0);
            PoiInterestGroupManagementActivity.this.deleteGroup(parseIntOrDefault);
            ClickTracker.instance.trackClick("profile_poimanagement_deletegroup_tap");
        }
    };
    // Sent as the sequence of every new group. Nothing in this class changes it, so each add sends
    // 1.
    private int sequence = 1;

    // Only the second (right-side) menu gets an item, which matches smoothOpenRightMenu in
    // onGroupDelete. Height -1 (MATCH_PARENT) fills the row height, and the width is 200 pixels.
    private void addDeleteMenuItem(SwipeMenu swipeMenu, SwipeMenu swipeMenu2, int i) {
        swipeMenu2.addMenuItem(new SwipeMenuItem(this).setBackground(com.qmuiteam.qmui.R.color.qmui_config_color_red).setText(R.string.delete).setTextColor(getResources().getColor(R.color.white)).setHeight(-1).setWidth(200));
    }

    @SensorsDataInstrumented
    private void onAddGroupClick(View view) {
        // A fast repeat click is dropped, but it is still reported to the tracker. Every exit from
        // this instrumented handler calls trackViewOnClick.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Gravity 80 (BOTTOM) slides the add dialog up from the bottom of the window.
        new AddPoiGroupPop(this, str -> addGroup(str)).showAtLocation(getWindow().getDecorView(), 80, 0, 0);
        ClickTracker.instance.trackClick("profile_poimanagement_addgroup_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // The placeholder and the list are always toggled together, so exactly one of them is visible.
    private void setEmptyState(boolean z) {
        this.binding.noData.getRoot().setVisibility(z ? View.VISIBLE : View.GONE);
        this.binding.poiGroupRecycle.setVisibility(z ? View.GONE : View.VISIBLE);
    }

    // Enterprise users send the id and name as separate arguments. Everyone else sends a
    // CommonParams with the id as a string. A success in either branch reloads the whole list from
    // the server.
    private void renameGroup(int i, String str) {
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().placeGroupUpdate(i, str).enqueue(new Callback<UResponse>() {
                public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                    // A null body counts as a failure here, the same as a body that is not ok.
                    if (response.body() == null || !response.body().isOk()) {
                        ToastUtils.showShort(R.string.operation_error);
                        return;
                    }
                    ToastUtils.showShort(R.string.operation_successful);
                    PoiInterestGroupManagementActivity.this.loadGroups();
                }

                public void onFailure(Call<UResponse> call, Throwable th) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(PoiInterestGroupManagementActivity.this, PoiInterestGroupManagementActivity.this.getString(R.string.operation_error), 1).show();
                }
            });
            return;
        }
        CommonParams commonParams = new CommonParams();
        commonParams.name = str;
        commonParams.placeGroupId = String.valueOf(i);
        AddressResolver.getApiService().updatePlaceGroup(commonParams).enqueue(new Callback<UResponse<Object>>() {
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                PoiInterestGroupManagementActivity.this.hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.operation_successful);
                    PoiInterestGroupManagementActivity.this.loadGroups();
                    return;
                }
                AppCommonUtils.showErrorToast(response);
            }

            // A network failure on this branch only hides the loading state and shows no message.
            public void onFailure(Call<UResponse<Object>> call, Throwable th) {
                PoiInterestGroupManagementActivity.this.hideLoading();
            }
        });
    }

    // The swipe click listener and the menu creator are attached before setAdapter, so the list is
    // built with the delete menu in place. Setting the adapter last keeps that order.
    private void initData() {
        this.adapter = new PointInterestGroupManagementAdapter(this);
        this.binding.poiGroupRecycle.setLayoutManager(new LinearLayoutManager(this));
        this.binding.poiGroupRecycle.setSwipeMenuItemClickListener(this.deleteItemClickListener);
        this.binding.poiGroupRecycle.setSwipeMenuCreator(new SwipeMenuCreator() {
            public final void onCreateMenu(SwipeMenu swipeMenu, SwipeMenu swipeMenu2, int i) {
                PoiInterestGroupManagementActivity.this.addDeleteMenuItem(swipeMenu, swipeMenu2, i);
            }
        });
        this.adapter.setOnGroupActionListener(new PointInterestGroupManagementAdapter.OnGroupActionListener() {
            // The first argument is ignored. The second is passed to the dialog as the group id
            // and comes back to submitRename with the edited name.
            public void onGroupClick(int i, int i2, String str) {
                EditGroupNamePop editGroupNamePop = new EditGroupNamePop(PoiInterestGroupManagementActivity.this, i2, str);
                editGroupNamePop.onClickDetermine((groupId, name) -> submitRename(groupId, name));
                // Gravity 17 (CENTER) places the rename dialog in the middle of the window.
                editGroupNamePop.showAtLocation(PoiInterestGroupManagementActivity.this.getWindow().getDecorView(), 17, 0, 0);
            }

            private void submitRename(int i, String str) {
                PoiInterestGroupManagementActivity.this.renameGroup(i, str);
            }

            // This does not delete anything. It only reveals the swipe menu, and the actual delete
            // runs from deleteItemClickListener once the menu item is tapped.
            public void onGroupDelete(int i) {
                PoiInterestGroupManagementActivity.this.binding.poiGroupRecycle.smoothOpenRightMenu(i);
            }
        });
        this.binding.poiGroupRecycle.setAdapter(this.adapter);
    }

    private void initListener() {
        this.binding.addIconLv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PoiInterestGroupManagementActivity.this.onAddGroupClick(view);
            }
        });
    }

    // The new group is never inserted locally. The list is always refetched after success, so
    // order and ids come from the server.
    private void addGroup(String str) {
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            CommonParams commonParams = new CommonParams();
            commonParams.setName(str);
            commonParams.sequence = this.sequence;
            AddressResolver.getApiService().addFleetPlaceGroup(commonParams).enqueue(new Callback<UResponse>() {
                public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                    if (response.body() == null || !response.body().isOk()) {
                        PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                        poiInterestGroupManagementActivity.showFailTip(poiInterestGroupManagementActivity.getResources().getString(R.string.operation_error));
                        return;
                    }
                    PoiInterestGroupManagementActivity poiInterestGroupManagementActivity2 = PoiInterestGroupManagementActivity.this;
                    poiInterestGroupManagementActivity2.showSuccessTip(poiInterestGroupManagementActivity2.getString(R.string.add_point_of_interest_group_success));
                    PoiInterestGroupManagementActivity.this.loadGroups();
                }

                public void onFailure(Call<UResponse> call, Throwable th) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                    PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                    poiInterestGroupManagementActivity.showFailTip(poiInterestGroupManagementActivity.getResources().getString(R.string.operation_error));
                }
            });
            return;
        }
        CommonParams commonParams2 = new CommonParams();
        commonParams2.setName(str);
        commonParams2.sequence = this.sequence;
        AddressResolver.getApiService().addPlaceGroup(commonParams2).enqueue(new Callback<UResponse<Object>>() {
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                PoiInterestGroupManagementActivity.this.hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                    poiInterestGroupManagementActivity.showSuccessTip(poiInterestGroupManagementActivity.getString(R.string.add_point_of_interest_group_success));
                    PoiInterestGroupManagementActivity.this.loadGroups();
                    return;
                }
                AppCommonUtils.showResponseError(response);
            }

            // As with rename, a network failure on this branch only clears the loading state.
            public void onFailure(Call<UResponse<Object>> call, Throwable th) {
                PoiInterestGroupManagementActivity.this.hideLoading();
            }
        });
    }

    // Every response and failure path calls dismissLoading, so the loading shown here is always
    // cleared.
    private void deleteGroup(int i) {
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().placeGroupDel(i).enqueue(new Callback<UResponse<String>>() {
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                        poiInterestGroupManagementActivity.showSuccessTip(poiInterestGroupManagementActivity.getString(R.string.delete_group_success));
                        PoiInterestGroupManagementActivity.this.loadGroups();
                        return;
                    }
                    AppCommonUtils.showResponseError(response);
                }

                public void onFailure(Call<UResponse<String>> call, Throwable th) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                }
            });
        } else {
            AddressResolver.getApiService().delPlaceGroup(i).enqueue(new Callback<UResponse<Object>>() {
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                        poiInterestGroupManagementActivity.showSuccessTip(poiInterestGroupManagementActivity.getString(R.string.delete_group_success));
                        PoiInterestGroupManagementActivity.this.loadGroups();
                        return;
                    }
                    AppCommonUtils.showResponseError(response);
                }

                public void onFailure(Call<UResponse<Object>> call, Throwable th) {
                    PoiInterestGroupManagementActivity.this.hideLoading();
                }
            });
        }
    }

    // Both branches treat a null body, null data or an empty list as "no groups". The adapter is
    // cleared and the placeholder is shown. This method never shows loading, and a network failure
    // leaves the current list on screen.
    private void loadGroups() {
        if (AppCommonUtils.isEnterpriseCarUser()) {
            // Enterprise users get groups scoped to the currently selected object as well as the
            // map type.
            HashMap hashMap = new HashMap();
            hashMap.put("mapType", MapTypeUtils.getMapTypeCode());
            hashMap.put("objectType", AddressResolver.getCurrentObjectType());
            hashMap.put("targetObjectId", AddressResolver.getCurrentObjectId());
            AddressResolver.getApiService().searchGroupPoint(hashMap).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
                public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                    // Same empty rule as the other branch: an empty result sets an empty list
                    // rather than leaving stale rows.
                    if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                        PoiInterestGroupManagementActivity.this.adapter.setData(new ArrayList());
                        PoiInterestGroupManagementActivity.this.setEmptyState(true);
                        return;
                    }
                    PoiInterestGroupManagementActivity.this.adapter.setData(response.body().getData());
                    PoiInterestGroupManagementActivity.this.setEmptyState(false);
                }

                public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable th) {
                    PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                    poiInterestGroupManagementActivity.showFailTip(poiInterestGroupManagementActivity.getString(R.string.loading_error));
                }
            });
            return;
        }
        AddressResolver.getApiService().getPlaceGroupByObject(MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                    PoiInterestGroupManagementActivity.this.adapter.setData(new ArrayList());
                    PoiInterestGroupManagementActivity.this.setEmptyState(true);
                    return;
                }
                PoiInterestGroupManagementActivity.this.adapter.setData(response.body().getData());
                PoiInterestGroupManagementActivity.this.setEmptyState(false);
            }

            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable th) {
                PoiInterestGroupManagementActivity poiInterestGroupManagementActivity = PoiInterestGroupManagementActivity.this;
                poiInterestGroupManagementActivity.showFailTip(poiInterestGroupManagementActivity.getString(R.string.loading_error));
            }
        });
    }

    // The binding must exist before initListener and initData, because both reach its views.
    // loadGroups runs last because its callbacks write into the adapter that initData creates.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupStatusBar();
        ActivityPoiIntestGroupManagementBinding inflate = ActivityPoiIntestGroupManagementBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        initListener();
        initData();
        loadGroups();
    }
}
