/*
 * Shows a paged list of geofences fetched from the fence API and lets the user add, edit, delete,
 * filter, and bind or unbind fences for the device passed in the intent. Every list load goes
 * through loadFences, whose callbacks call handleFenceResponse to replace or append adapter data
 * and to switch between the list and the empty view. A binding change, done for one fence or as a
 * batch, reloads page 1 after it succeeds. Batch mode is a two-press cycle of the submit button:
 * the first press makes rows checkable, and the second compares each row's check state with its
 * bound state and sends the differences. Static flags in AppConstants are written here for other
 * screens and are reset in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.databinding.ActivityFenceManagerBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipeBaseMapBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter;
import com.valrevan.immediateposition.ui.widget.dialog.GeneralDialog;
import com.valrevan.immediateposition.ui.widget.pop.FenceTypePop;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened through the router under the path "fenceManager". The device, if any, comes from the
 * "device" parcelable extra.
 */
@Route(value = "fenceManager")
public class FenceManagerActivity extends MySwipeBaseMapBackActivity implements FenceAdapter.FenceActionListener, View.OnClickListener {

    /**
     * Created in onCreate before any listener or load runs. Every method that touches views
     * depends on it.
     */
    private ActivityFenceManagerBinding binding;
    /**
     * Adapter type 2 is created in initData, and its items are the single source of rows for
     * checking, batch diffing and deletion.
     */
    private FenceAdapter fenceAdapter;
    /**
     * Stays null until the first fence response arrives. It is set true on every successful page,
     * so the end of the list is really enforced by enabling load-more only on full pages.
     */
    private Boolean hasNextPage;
    private Device device;

    /**
     * Comma-joined fence ids for the next bind request. The batch submit path resets it to empty
     * before rebuilding it, because submitBindFences appends to the current value.
     */
    private String addFenceIds = "";
    /**
     * Comma-joined fence ids for the next unbind request. It is reset and rebuilt the same way as
     * addFenceIds.
     */
    private String removeFenceIds = "";
    /**
     * Holds ids of fences that were bound and are now unchecked. It is filled on batch submit and
     * drained by unbindFences.
     */
    private final List<String> unbindFenceList = new ArrayList<>();
    /**
     * Holds ids of fences that were unbound and are now checked. It is filled on batch submit and
     * drained by submitBindFences.
     */
    private final List<String> bindFenceList = new ArrayList<>();

    //是否添加围栏ID
    private boolean pendingAdd;

    /**
     * Sent as the filter argument of every page request. initTitleBar sets it to 1 in single-car
     * mode and 0 otherwise, and the fence type popup overwrites it.
     */
    private int fenceTypeFilter = 0;

    /**
     * True while the list is read-only. False while batch checkboxes are shown, during which
     * onResume skips reloading so pending checks are not overwritten.
     */
    private boolean isNormalMode = true;
    /**
     * One-based page index. Page 1 replaces the adapter data and any higher page appends to it.
     */
    private int pageNumber = 1;
    /**
     * Passed to the server as the page size.
     */
    private final int pageSize = 20;
    /**
     * Makes loadFences show the loading dialog only until the first response arrives. A failed
     * first request leaves it true.
     */
    private boolean firstLoad = true;
    /**
     * Records the last state of the select-all toggle, only for the click-tracking value sent on
     * entering batch mode.
     */
    private boolean selectAll = false;

    /**
     * Joins the ids with commas, then cuts at the last comma to drop the trailing one. For
     * ["a","b"] it builds "a,b," and sends "a,b". An empty list would make lastIndexOf return -1
     * and substring throw, so callers check that the list is not empty first.
     */
    private void submitBindFences() {
        for (int i = 0; i < bindFenceList.size(); i++) {
            addFenceIds = addFenceIds + bindFenceList.get(i);
            addFenceIds = addFenceIds + ",";
        }
        bindFenceList.clear();
        int index = addFenceIds.lastIndexOf(",");
        addFenceIds = addFenceIds.substring(0, index);

        showLoadingDialog();
        // With no device the id stays "0". Long.parseLong throws NumberFormatException if the
        // device id is not numeric.
        String carId = "0";
        if (device != null) {
            carId = device.carId;
        }
        // Enterprise users go through a separate endpoint. Either path, on success, reloads page 1
        // and clears the select-all box.
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().bindFencesEnterprise(Long.parseLong(carId), addFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showWarningTip(getString(R.string.fence_action_operated_success));
                        pageNumber = 1;
                        loadFences();
                        binding.checkBox.setChecked(false);
                        binding.checkBox.setText(R.string.unselected_all);
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }
            });
        } else {
            AddressResolver.getApiService().bindFences(Long.parseLong(carId), addFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showWarningTip(getString(R.string.fence_action_operated_success));
                        pageNumber = 1;
                        loadFences();
                        binding.checkBox.setChecked(false);
                        binding.checkBox.setText(R.string.unselected_all);
                    } else if (!AppCommonUtils.isErrorCodeResponse(response))
                        showSuccessTip(getString(R.string.fence_binding_not_success));
                }
            });
        }
    }


    /**
     * Builds the confirmation text from carNum. A fence with no cars shows its name, and otherwise
     * the count of bound cars is placed between two strings. The position is captured now and used
     * for removal when deletion succeeds.
     */
    private void showDeleteDialog(final FenceManager manager, final int position) {
        String msg;
        if (manager.carNum == 0) {
            msg = getString(R.string.select_bind_delete_fence) + manager.name;
        } else {
            msg = getString(R.string.this_fence_bind) + manager.carNum + getString(R.string.delete_fence);
        }

        new GeneralDialog(this).setTips(msg).setClickListener(new GeneralDialog.GeneralDialogListener() {
            @Override
            public void onConfirm() {
                deleteFence(manager.carFenceId, position);
            }

            @Override
            public void onCancel() {
                // Cancelling deletes nothing. It only dismisses any loading dialog left open.
                dismissLoadingDialog();
            }
        }).show();
    }

    /**
     * Decides whether the bottom batch bar is shown, and publishes hasDeviceContext for
     * onFenceTypeSelected and for other screens. A device in single-car mode hides the bar and
     * sets the flag. A device outside that mode shows the bar and clears the flag. No device hides
     * the bar and clears the flag.
     */
    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            device = intent.getParcelableExtra("device");
            if (device != null) {
                if (AppConstants.isSingleCarMode) {
                    binding.bottomLy.setVisibility(View.GONE);
                    AppConstants.hasDeviceContext = true;
                } else {
                    AppConstants.hasDeviceContext = false;
                    binding.bottomLy.setVisibility(View.VISIBLE);
                }
            } else {
                binding.bottomLy.setVisibility(View.GONE);
                AppConstants.hasDeviceContext = false;
            }
            // Runs whenever an intent exists, with or without a device, so the shared fence type
            // code starts at 1.
            AppConstants.fenceTypeCode = 1;
        }
    }

    private void showRightButton() {
        binding.rightIv.setVisibility(View.VISIBLE);
    }

    /**
     * The fence type chooser is shown only in single-car mode, and that mode starts the request
     * filter at 1 to match it.
     */
    private void initTitleBar() {
        binding.titleTv.setText(R.string.fence_management);
        binding.backIv.setVisibility(View.VISIBLE);
        binding.rightIv.setVisibility(View.VISIBLE);
        binding.rightIv.setOnClickListener(this::onAddFenceClick);
        binding.backIv.setOnClickListener(this::onBackClick);

        if (AppConstants.isSingleCarMode) {
            binding.chooseFenceLv.setVisibility(View.VISIBLE);
            fenceTypeFilter = 1;
        } else {
            fenceTypeFilter = 0;
            binding.chooseFenceLv.setVisibility(View.GONE);
        }
    }

    private void bindViewListeners() {
        // Shows the layout's status-bar spacer and paints it white under the transparent status
        // bar that onCreate sets.
        findViewById(R.id.view_status).setVisibility(View.VISIBLE);
        binding.flViewStatusBar.viewStatus.setBackgroundColor(getResources().getColor(R.color.white));
        binding.tvSubmit.setOnClickListener(this);
        binding.checkLy.setOnClickListener(this);
        binding.chooseFenceLv.setOnClickListener(this);
    }

    /**
     * Treats the list as all selected when every row with fenceType 0 is checked. Other fence
     * types are ignored. If no row has fenceType 0, the loop finds nothing unchecked and the box
     * shows as selected.
     */
    private void updateSelectAllCheckBox() {
        if (fenceAdapter == null) return;
        List<FenceManager> list = (ArrayList<FenceManager>) fenceAdapter.getItems();
        if (CollectionUtils.isEmpty(list)) return;

        boolean isAllChecked = true;
        for (FenceManager item : list) {
            if (item.fenceType == 0 && !item.isCheck) {
                isAllChecked = false;
                break;
            }
        }
        if (isAllChecked) {
            binding.checkBox.setChecked(true);
            binding.checkBox.setText(R.string.selected_all);
        } else {
            binding.checkBox.setChecked(false);
            binding.checkBox.setText(R.string.unselected_all);
        }
    }

    /**
     * Reloads page 1. The header is closed after a fixed 800 ms whether or not the response has
     * arrived by then.
     */
    private void onRefreshData(RefreshLayout refreshLayout) {
        pageNumber = 1;
        loadFences();
        refreshLayout.finishRefresh(800);
    }

    /**
     * Load-more stays disabled until handleFenceResponse enables it, and that also sets
     * hasNextPage. So this never unboxes a null flag. The footer closes after 800 ms in both
     * branches.
     */
    private void onLoadMoreData(RefreshLayout refreshLayout) {
        if (hasNextPage) {
            pageNumber++;
            loadFences();
            refreshLayout.finishLoadMore(800);
        } else {
            refreshLayout.finishLoadMore(800);
        }
    }

    private void onAddFenceClick(View v) {
        // The shared fromAddFence flag tells the add screen it was opened for a new fence.
        AppConstants.fromAddFence = true;
        if (device != null) {
            Router.build("FenceNewActivity").with("single_car", "single_car_fence").with("device", device).go(this);
        } else {
            // No device is available here, so the "device" extra is null and the single-car extra
            // is left out.
            Router.build("FenceNewActivity").with("device", device).go(this);
        }
        ClickTracker.instance.trackClick("geofence_addfence_tap");
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Applies the chosen filter, updates the shared flags and bar visibility, then clears the list
     * and reloads page 1. With a device context, types -1 and 0 show the batch bar and type 1
     * hides it. Without one, the bar is hidden for every type. For example, type 0 with a device
     * sets fenceTypeCode 0, sets both show flags true and shows the bar.
     */
    private void onFenceTypeSelected(String name, int type) {
        binding.fenceTypeTv.setText(name);
        fenceTypeFilter = type;
        if (AppConstants.hasDeviceContext) {
            if (type == -1) {
                AppConstants.fenceTypeCode = -1;
                binding.bottomLy.setVisibility(View.VISIBLE);
            } else if (type == 0) {
                AppConstants.fenceTypeCode = 0;
                AppConstants.showUnboundFences = true;
                AppConstants.showBoundFences = true;
                binding.bottomLy.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                AppConstants.fenceTypeCode = 1;
                AppConstants.showUnboundFences = false;
                AppConstants.showBoundFences = false;
                binding.bottomLy.setVisibility(View.GONE);
            }
        } else {
            if (type == -1) {
                AppConstants.fenceTypeCode = -1;
                AppConstants.showBoundFences = true;
                AppConstants.showUnboundFences = false;
                binding.bottomLy.setVisibility(View.GONE);
            } else if (type == 0) {
                AppConstants.fenceTypeCode = 0;
                AppConstants.showBoundFences = true;
                AppConstants.showUnboundFences = false;
                binding.bottomLy.setVisibility(View.GONE);
            } else if (type == 1) {
                AppConstants.fenceTypeCode = 1;
                AppConstants.fenceListChanged = false;
                binding.bottomLy.setVisibility(View.GONE);
            }
        }
        // The adapter is cleared before the request, so the old rows are not shown under the new
        // filter while it loads.
        pageNumber = 1;
        fenceAdapter.clearItems();
        loadFences();
    }

    private void loadFences() {
        if (firstLoad) {
            showLoadingDialog();
        }
        // With no device an empty id is sent, unlike the "0" used by the bind paths.
        String carId = "";
        if (device != null) carId = device.carId;
        if (AppCommonUtils.isEnterpriseCarUser()) {
            // Enterprise users request with getMapType(). Other users request with
            // getMapTypeCode() through a different endpoint, and each path passes its own fixed
            // string as the last argument.
            AddressResolver.getApiService().getByObjectTypePage(carId, MapTypeUtils.getMapType(), pageNumber, pageSize, fenceTypeFilter, "2.2.0").enqueue(new Callback<UResponse<List<FenceManager>>>() {
                @Override
                public void onFailure(Call<UResponse<List<FenceManager>>> call, Throwable t) {
                    dismissLoadingDialog();
                    // Undoes the increment made by load-more, so the next pull retries the same
                    // page. For example, a failed page 3 sets the index back to 2, and the next
                    // load-more asks for 3 again.
                    if (pageNumber > 1) pageNumber--;
                }

                @Override
                public void onResponse(Call<UResponse<List<FenceManager>>> call, Response<UResponse<List<FenceManager>>> response) {
                    dismissLoadingDialog();
                    handleFenceResponse(response);
                    firstLoad = false;
                }
            });
        } else {
            AddressResolver.getApiService().getByEntIdPage(carId, MapTypeUtils.getMapTypeCode(), pageNumber, pageSize, fenceTypeFilter, "2.3.0").enqueue(new Callback<UResponse<List<FenceManager>>>() {
                @Override
                public void onFailure(Call<UResponse<List<FenceManager>>> call, Throwable t) {
                    dismissLoadingDialog();
                    if (pageNumber > 1) pageNumber--;
                }

                @Override
                public void onResponse(Call<UResponse<List<FenceManager>>> call, Response<UResponse<List<FenceManager>>> response) {
                    firstLoad = false;
                    dismissLoadingDialog();
                    handleFenceResponse(response);
                }
            });
        }
    }

    /**
     * On success, each row's check state is seeded from its bound state, so the checkboxes start
     * as the current bindings. Page 1 replaces the data and later pages append. Load-more stays
     * enabled only when exactly 20 rows came back. For example, 20 rows allow another page, while
     * 7 rows end paging. The empty view is switched on the whole adapter content, and this happens
     * on failure too.
     */
    private void handleFenceResponse(Response<UResponse<List<FenceManager>>> response) {
        if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
            hasNextPage = true;
            List<FenceManager> list = response.body().getData();
            for (FenceManager manager : list) {
                manager.isCheck = manager.boundCar;
            }
            if (1 == pageNumber) fenceAdapter.setData(list);
            else fenceAdapter.addAll(list);
            binding.refreshLayout.setEnableLoadMore(20 == list.size());
        } else {
            // Failure marks paging as finished and shows the server error.
            hasNextPage = false;
            AppCommonUtils.showErrorToast(response);
        }
        if (CollectionUtils.isNotEmpty(fenceAdapter.getItems())) {
            binding.fenceRecycler.setVisibility(View.VISIBLE);
            binding.noData.rlNoData.setVisibility(View.GONE);
        } else {
            binding.fenceRecycler.setVisibility(View.GONE);
            binding.noData.rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the ids the same way submitBindFences does, for example ["a","b"] becomes "a,b". On
     * success it either hands off to the bind step, when pendingAdd is set, or reloads page 1 and
     * clears select-all.
     */
    private void unbindFences() {
        for (int i = 0; i < unbindFenceList.size(); i++) {
            removeFenceIds = removeFenceIds + unbindFenceList.get(i);
            removeFenceIds = removeFenceIds + ",";
        }
        unbindFenceList.clear();
        int index = removeFenceIds.lastIndexOf(",");
        removeFenceIds = removeFenceIds.substring(0, index);

        showLoadingDialog();
        // The unbind endpoints take the id as a string, so an empty id is sent when no device is
        // present.
        String carId = "";
        if (device != null) {
            carId = device.carId;
        }
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().unbindFencesEnterprise(carId, removeFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (pendingAdd) {
                            submitBindFences();
                        } else {
                            showWarningTip(getString(R.string.fence_action_operated_success));
                            pageNumber = 1;
                            loadFences();
                            binding.checkBox.setChecked(false);
                            binding.checkBox.setText(R.string.unselected_all);
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }
            });
        } else {
            AddressResolver.getApiService().unbindFences(carId, removeFenceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (pendingAdd) {
                            submitBindFences();
                        } else {
                            showWarningTip(getString(R.string.fence_action_operated_success));
                            pageNumber = 1;
                            loadFences();
                            binding.checkBox.setChecked(false);
                            binding.checkBox.setText(R.string.unselected_all);
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }
            });
        }
    }

    /**
     * Pull-to-refresh works from the start. Load-more starts disabled and is enabled by the first
     * full page.
     */
    private void initData() {
        fenceAdapter = new FenceAdapter(this, 2);
        binding.fenceRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.fenceRecycler.setAdapter(fenceAdapter);

        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(this::onRefreshData);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMoreData);
    }

    //删除围栏
    protected void deleteFence(String fenceId, int position) {
        // Uses the enterprise endpoint or the regular one. On success the row at the captured
        // position is removed from the adapter's own list, and that same list is passed back to
        // setData to redraw. A list that has changed since the dialog opened can make that
        // position point at another row.
        showLoadingDialog();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().delete(fenceId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showWarningToast(getString(R.string.delete_successfully));
                        fenceAdapter.getItems().remove(position);
                        fenceAdapter.setData(fenceAdapter.getItems());
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }
            });
        } else {
            AddressResolver.getApiService().deleteFence(fenceId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showWarningToast(getString(R.string.delete_successfully));
                        fenceAdapter.getItems().remove(position);
                        fenceAdapter.setData(fenceAdapter.getItems());
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }
            });
        }
    }

    /**
     * Toggles one fence's binding for the current device according to its boundCar flag. Unbind
     * sends the id as a string and bind parses it as a long, with "0" used when there is no
     * device.
     */
    @Override
    public void onAddDevice(@NonNull FenceManager item, int position) {
        String carId = "0";
        if (device != null) {
            carId = device.carId;
        }
        showLoadingDialog();
        if (item.boundCar) {
            if (AppCommonUtils.isEnterpriseCarUser()) {
                AddressResolver.getApiService().unbindFencesEnterprise(carId, item.carFenceId).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoadingDialog();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showWarningTip(getString(R.string.fence_action_operated_success));
                            // loadFences shows its dialog only on the first load, so the dialog is
                            // reopened here for this reload, and the response dismisses it.
                            showLoadingDialog();
                            pageNumber = 1;
                            loadFences();
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }
                });
            } else {
                AddressResolver.getApiService().unbindFences(carId, item.carFenceId).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoadingDialog();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showWarningTip(getString(R.string.fence_action_operated_success));
                            showLoadingDialog();
                            pageNumber = 1;
                            loadFences();
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }
                });
            }
        } else {
            if (AppCommonUtils.isEnterpriseCarUser()) {
                AddressResolver.getApiService().bindFencesEnterprise(Long.parseLong(carId), item.carFenceId).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoadingDialog();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showWarningTip(getString(R.string.fence_action_operated_success));
                            showLoadingDialog();
                            pageNumber = 1;
                            loadFences();
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }
                });
            } else {
                AddressResolver.getApiService().bindFences(Long.parseLong(carId), item.carFenceId).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoadingDialog();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showWarningTip(getString(R.string.fence_action_operated_success));
                            showLoadingDialog();
                            pageNumber = 1;
                            loadFences();
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }
                });
            }
        }
        ClickTracker.instance.trackClick("geofence_associatedevice_tap");
    }

    /**
     * Opens the editor with the fence as the "geo_id" extra, always marked as single-car. The
     * device is passed along when present.
     */
    @Override
    public void onEdit(@NonNull FenceManager item, int position) {
        if (device == null) {
            Router.build("FenceNewActivity").with("geo_id", item).with("single_car", "single_car_fence").go(this);
        } else {
            Router.build("FenceNewActivity").with("device", device).with("single_car", "single_car_fence").with("geo_id", item).go(this);
        }
        ClickTracker.instance.trackClick("geofence_editfence_tap");
    }

    @Override
    public void onDelete(@NonNull FenceManager item, int position) {
        showDeleteDialog(item, position);
        ClickTracker.instance.trackClick("geofence_deletefence_tap");
    }

    @Override
    public void onItemClick(@NonNull FenceManager item, int position) {
    }

    @Override
    public void onCheckChanged(@NonNull FenceManager item, int position) {
        updateSelectAllCheckBox();
    }

    @Override
    public void onOperate(@NonNull FenceManager item, int position) {
    }

    /**
     * Repeated fast clicks are dropped before the view id is checked.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (R.id.tvSubmit_2 == v.getId()) {
            // First press: shows checkboxes and the select-all box, and disables pull-to-refresh
            // so a reload cannot reset checks that have not been submitted.
            if (isNormalMode) {
                binding.tvSubmit.setText(R.string.submit);
                binding.checkBox.setVisibility(View.VISIBLE);
                fenceAdapter.setCheckable(true);
                isNormalMode = false;
                binding.refreshLayout.setEnableRefresh(false);
                String type = "no";
                if (selectAll) {
                    type = "yes";
                }
                ClickTracker.instance.trackClickWithValue("geofence_batchmanagement_confirm_tap", "is_select_all", type);
            } else {
                // Second press: leaves batch mode, then compares each row's check with its bound
                // state. A checked, unbound row is bound. An unchecked, bound row is unbound. Rows
                // whose check matches their bound state are skipped.
                binding.tvSubmit.setText(R.string.management);
                binding.checkBox.setVisibility(View.INVISIBLE);
                fenceAdapter.setCheckable(false);
                isNormalMode = true;
                binding.refreshLayout.setEnableRefresh(true);
                ClickTracker.instance.trackClick("geofence_batchmanagement_tap");

                addFenceIds = "";
                removeFenceIds = "";
                pendingAdd = false;
                //绑定车辆
                if (fenceAdapter != null && CollectionUtils.isNotEmpty(fenceAdapter.getItems())) {
                    for (FenceManager item : (List<FenceManager>) fenceAdapter.getItems()) {
                        if (item.isCheck) {
                            if (!item.boundCar) { // 未绑定的才绑定
                                bindFenceList.add(item.carFenceId);
                            }
                        } else {
                            if (item.boundCar) { // 已绑定 -> 未勾选 才解绑
                                unbindFenceList.add(item.carFenceId);
                            }
                        }
                    }
                }

                // When both lists have entries, the bind and unbind requests run at the same time,
                // and each reloads page 1 on success.
                if (CollectionUtils.isNotEmpty(bindFenceList)) {
                    //绑定的不为空
                    submitBindFences();
                }
                if (CollectionUtils.isNotEmpty(unbindFenceList)) {
                    //解绑的不为空
                    unbindFences();
                }
            }
        } else if (R.id.checkLy == v.getId()) {
            // Select-all toggles only the rows with fenceType 0. It also clears a pending list,
            // which is harmless because batch submit rebuilds both lists from the rows.
            List<FenceManager> list;
            unbindFenceList.clear();
            if (fenceAdapter.getItems() != null) list = (List<FenceManager>) fenceAdapter.getItems();
            else list = null;
            //点击了选择全部
            if (binding.checkBox.isChecked()) {
                binding.checkBox.setChecked(false);
                binding.checkBox.setText(R.string.unselected_all);
                if (fenceAdapter != null && list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).fenceType == 0) {
                            list.get(i).isCheck = false;
                        }
                    }
                    fenceAdapter.setData(list);
                }
                selectAll = false;
            } else {
                bindFenceList.clear();
                binding.checkBox.setChecked(true);
                binding.checkBox.setText(R.string.selected_all);
                if (fenceAdapter != null && list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).fenceType == 0) {
                            list.get(i).isCheck = true;
                        }
                    }
                    fenceAdapter.setData(list);
                }
                selectAll = true;
            }
        } else if (R.id.chooseFenceLv == v.getId()) {
            // The popup reports the chosen name and type code to onFenceTypeSelected.
            FenceTypePop popupWindow = new FenceTypePop(this, binding.chooseFenceLv, this::onFenceTypeSelected);
            popupWindow.showAsDropDown(binding.chooseFenceLv, 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this, null);
        setStatusBarDarkMode(true);
        // The binding must exist before the helpers below use its views.
        binding = ActivityFenceManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViewListeners();
        // The adapter is created before readDeviceFromIntent and initTitleBar, and before the
        // first load in onResume needs it.
        initData();
        readDeviceFromIntent();
        initTitleBar();
        showRightButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flags set by the filter popup, so the next screen that reads them does
        // not see this screen's choice.
        AppConstants.showBoundFences = false;
        AppConstants.showUnboundFences = false;
        AppConstants.fenceListChanged = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume outside batch mode, including the return from the
        // add or edit screen, so changes made there appear here.
        if (isNormalMode) {
            // The first resume after onCreate performs the initial load, which is the one where
            // loadFences shows its loading dialog.
            pageNumber = 1;
            loadFences();
        }
    }
}
