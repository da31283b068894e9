/*
 * Lets the user pick a device model from a server-loaded list and hands the choice back to the
 * calling screen. onCreate wires the search box and filter drawer first, then creates the main
 * adapter and starts the network load, which fills and sorts the shared deviceModels list. Two
 * panels switch on search-field focus: a letter-indexed list of all models, and a keyword search
 * list. Both are narrowed by filterType, which the drawer buttons change and the confirm or reset
 * button applies. Tapping a row in either list returns the model's name and id with result code 2
 * and closes the screen.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.GravityCompat;

import com.valrevan.immediateposition.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;
import com.valrevan.immediateposition.databinding.ActivityChoseDeviceTypeBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.me.DeviceDetailAdapter;
import com.valrevan.immediateposition.ui.adapter.me.DeviceModelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择设备型号
 */
public class DeviceTypeChoseActivity extends BaseVMActivity<ActivityChoseDeviceTypeBinding> {

    /**
     * Created in initData over deviceModels, so it shows that list until a filter swaps in a new
     * one through setModels.
     */
    private DeviceModelAdapter deviceTypeAdapter;
    /**
     * Full model list, appended and sorted only when the load succeeds; filtering builds separate
     * lists and never removes entries from it.
     */
    private final List<DeviceModel> deviceModels = new ArrayList<>();
    /**
     * Backing list of searchAdapter, cleared and refilled by filterSearchResults on every keyword
     * change.
     */
    private final List<DeviceModel> searchResults = new ArrayList<>();
    private DeviceDetailAdapter searchAdapter;
    /**
     * Drawer buttons only change this value and the button styles; the list is re-filtered on
     * confirm, or at once on reset.
     */
    private int filterType = 0; // 0-全部 1-有线 2-无线 3-视频

    @Override
    protected void init() {

    }

    private void setupSearch() {
        searchAdapter = new DeviceDetailAdapter(this, searchResults);
        binding.searchList.setAdapter(searchAdapter);
        // The row position is looked up in the list that the search adapter currently shows.
        binding.searchList.setOnItemClickListener((parent, view, position, id) -> returnSelectedDevice((DeviceModel) searchAdapter.getItem(position)));

        // Focusing the field switches to the search panel. Losing focus goes back to the normal
        // panel only when no text was typed, so typed results stay visible.
        binding.etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.normalRl.setVisibility(View.GONE);
                binding.searchRl.setVisibility(View.VISIBLE);
            } else {
                if (binding.etSearch.getText().toString().isEmpty()) {
                    binding.normalRl.setVisibility(View.VISIBLE);
                    binding.searchRl.setVisibility(View.GONE);
                }
            }
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Runs the search on every keystroke, so results always match the current text and
                // filter.
                filterSearchResults();
            }

            @Override
            public void afterTextChanged(Editable e) {
                if (!TextUtils.isEmpty(binding.etSearch.getText().toString())) {
                    showClearSearch();
                } else {
                    hideClearSearch();
                }
            }
        });
        // Returns false, so the editor still does its default handling after the keyboard is
        // hidden.
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(v);
                if (binding.etSearch.getText().toString().isEmpty()) {
                    binding.normalRl.setVisibility(View.VISIBLE);
                    binding.searchRl.setVisibility(View.GONE);
                }
            }
            return false;
        });
    }

    private void showClearSearch() {
        binding.ivCloseSearch.setVisibility(View.VISIBLE);
        binding.ivCloseSearch.setOnClickListener(this::clearSearch);
    }

    private void hideClearSearch() {
        binding.ivCloseSearch.setVisibility(View.INVISIBLE);
        // Swaps in a do-nothing listener, so a tap on the hidden icon cannot clear the search.
        binding.ivCloseSearch.setOnClickListener(v -> {
        });
    }

    private void clearSearch(View view) {
        // Clearing the text fires the text watcher, which empties the search results and hides the
        // clear icon.
        binding.etSearch.setText("");
        binding.etSearch.clearFocus();
        hideKeyboard(view);
        binding.searchRl.setVisibility(View.GONE);
        binding.normalRl.setVisibility(View.VISIBLE);
        // This local list shadows the field; the field is reached through this.deviceModels.
        List<DeviceModel> deviceModels = new ArrayList<>();
        if (CollectionUtils.isEmpty(this.deviceModels)) {
            return;
        }
        // With no filter, the main list goes back to the full field list instead of a filtered
        // copy.
        if (filterType == 0) {
            deviceTypeAdapter.setModels(this.deviceModels);
            return;
        }
        for (DeviceModel deviceModel : this.deviceModels) {
            if (matchesFilter(deviceModel)) {
                deviceModels.add(deviceModel);
            }
        }
        deviceTypeAdapter.setModels(deviceModels);
    }

    private void initData() {
        deviceTypeAdapter = new DeviceModelAdapter(this, deviceModels);
        binding.lvDeviceType.setAdapter(deviceTypeAdapter);
        // The row position is looked up in the list that the adapter currently shows.
        binding.lvDeviceType.setOnItemClickListener((parent, view, position, id) -> returnSelectedDevice((DeviceModel) deviceTypeAdapter.getItem(position)));
        // The load is asynchronous, so the list starts empty and fills when the response arrives.
        loadDeviceModels();
        binding.nv.setListener(this::scrollToLetter);
    }

    private void scrollToLetter(String letter) {
        // The adapter returns -1 when no model matches the letter; the list position is then left
        // unchanged.
        int position = deviceTypeAdapter.indexOfMachineType(letter);
        if (position != -1) {
            binding.lvDeviceType.setSelection(position);
        }
    }

    private void loadDeviceModels() {
        // Both the response and the failure callback hide the loader, so it cannot stay on screen.
        showLoading();
        AddressResolver
                .getApiService()
                .getAllMachineSettings()
                .enqueue(new Callback<UResponse<List<DeviceModel>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<DeviceModel>>> call, Response<UResponse<List<DeviceModel>>> response) {
                        hideLoading();
                        // A successful reply with an empty data list also shows the error toast.
                        if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                            List<DeviceModel> data = response.body().getData();
                            deviceModels.addAll(data);
                            // Sorts with DeviceModel's own ordering before the refresh, which the
                            // letter index lookup relies on. The current filter is not applied to
                            // new data.
                            Collections.sort(deviceModels);
                            deviceTypeAdapter.notifyDataSetChanged();
                        } else {
                            AppCommonUtils.showErrorToast(response);
                        }

                    }

                    @Override
                    public void onFailure(Call<UResponse<List<DeviceModel>>> call, Throwable t) {
                        hideLoading();
                    }
                });
    }

    /**
     * For example, with filterType 2 a model with wireless true passes and a wired one fails. Type
     * 3 keeps models whose machineType is 1, whether wired or wireless.
     */
    private boolean matchesFilter(DeviceModel deviceModel) {
        if (filterType == 0) {
            return true;
        }
        if (filterType == 1 && !deviceModel.wireless) {
            return true;
        }
        if (filterType == 2 && deviceModel.wireless) {
            return true;
        }
        return filterType == 3 && deviceModel.machineType == 1;
    }

    private void filterSearchResults() {
        // Any exception while matching is logged. The search list then keeps whatever was added
        // before the error.
        try {
            searchResults.clear();
            String keyword = binding.etSearch.getText().toString().trim();
            // A blank or all-space keyword leaves the results empty, so the search list is blank
            // until the user types.
            if (!StringUtils.isEmpty(keyword)) {
                if (CollectionUtils.isEmpty(deviceModels)) {
                    return;
                }
                for (DeviceModel deviceModel : deviceModels) {
                    // Matches name or non-empty protocol against the keyword as typed and in upper
                    // case. Typing "gt" therefore finds a name containing "GT", and each hit must
                    // also pass the current filter.
                    if ((deviceModel.machineTypeName.contains(keyword) || deviceModel.machineTypeName.contains(keyword.toUpperCase()) || (!StringUtils.isEmpty(deviceModel.protocol) && (deviceModel.protocol.contains(keyword) || deviceModel.protocol.contains(keyword.toUpperCase())))) && matchesFilter(deviceModel)) {
                        searchResults.add(deviceModel);
                    }
                }
            }
            searchAdapter.setModels(searchResults);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void toggleDrawer() {
        if (binding.dlLayout.isDrawerOpen(GravityCompat.END)) {
            binding.dlLayout.closeDrawers();
        } else {
            binding.dlLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Resets all three buttons to the normal style, then highlights only the active one. Type 0
     * highlights none, and any value other than 0, 1 or 2 highlights the video button.
     */
    private void updateFilterStyles() {
        binding.filter.tvWired.setTextColor(ColorUtils.getColor(R.color.theme_c3));
        binding.filter.tvWireless.setTextColor(ColorUtils.getColor(R.color.theme_c3));
        binding.filter.tvWired.setBackgroundResource(R.drawable.shape_rec_normal);
        binding.filter.tvWireless.setBackgroundResource(R.drawable.shape_rec_normal);
        binding.filter.tvTypeVideo.setTextColor(ColorUtils.getColor(R.color.theme_c3));
        binding.filter.tvTypeVideo.setBackgroundResource(R.drawable.shape_rec_normal);
        if (filterType == 0) {
            return;
        }
        if (filterType == 1) {
            binding.filter.tvWired.setTextColor(ColorUtils.getColor(R.color.white));
            binding.filter.tvWired.setBackgroundResource(R.drawable.shape_rec_selected);
        } else if (filterType == 2) {
            binding.filter.tvWireless.setTextColor(ColorUtils.getColor(R.color.white));
            binding.filter.tvWireless.setBackgroundResource(R.drawable.shape_rec_selected);
        } else {
            binding.filter.tvTypeVideo.setTextColor(ColorUtils.getColor(R.color.white));
            binding.filter.tvTypeVideo.setBackgroundResource(R.drawable.shape_rec_selected);
        }
    }

    /**
     * A null row is ignored, and the screen stays open.
     */
    private void returnSelectedDevice(DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        String machineTypeName = deviceModel.machineTypeName;
        String machineTypeId = deviceModel.machineTypeId;
        Intent intent = new Intent();
        intent.putExtra("device_type_name", machineTypeName);
        intent.putExtra("device_type_id", machineTypeId);
        String copyMachineId = deviceModel.copyMachineTypeId;
        if (!StringUtils.isEmpty(copyMachineId)) {
            // Added only when the model has a non-empty copy id, so callers must treat this extra
            // as optional.
            intent.putExtra("copyMachineTypeId", copyMachineId);
        }
        // Uses result code 2 rather than RESULT_OK, so the caller must check for 2.
        setResult(2, intent);
        finish();
    }

    private void hideKeyboard(View view) {
        // Skipped while the activity is finishing. The window token comes from the view passed in.
        if (!isFinishing()) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void initView() {
        //搜索设备型号
        setupSearch();
        // Links the letter index bar to the text view that shows the letter being pressed.
        binding.nv.setTextView(binding.tvPressingChar);
        binding.normalRl.setVisibility(View.VISIBLE);
        binding.searchRl.setVisibility(View.GONE);
        //筛选设备型号
        binding.title.showTickIcon();
        binding.title.setRightImage(R.drawable.icon_filter);
        binding.title.setRightImageClickListener(this::toggleDrawer);
        updateFilterStyles();
        // The wired, wireless and video buttons only record the choice; the confirm button applies
        // it.
        binding.filter.tvWired.setOnClickListener(v -> {
            filterType = 1;
            updateFilterStyles();
        });
        binding.filter.tvWireless.setOnClickListener(v -> {
            filterType = 2;
            updateFilterStyles();
        });
        binding.filter.tvTypeVideo.setOnClickListener(v -> {
            filterType = 3;
            updateFilterStyles();
        });
        // Reset applies at once. The normal panel gets the full list back, and the search panel
        // reruns the keyword search with no filter.
        binding.filter.btnReset.setOnClickListener(v -> {
            filterType = 0;
            updateFilterStyles();
            if (binding.normalRl.getVisibility() == View.VISIBLE) {
                if (CollectionUtils.isNotEmpty(deviceModels)) {
                    deviceTypeAdapter.setModels(deviceModels);
                }
            } else {
                filterSearchResults();
            }
        });
        binding.filter.btnSure.setOnClickListener(v -> {
            // Local list shadowing the field; it collects the filtered models from
            // this.deviceModels.
            List<DeviceModel> deviceModels = new ArrayList<>();
            if (binding.normalRl.getVisibility() == View.VISIBLE) {
                // 设备型号为空 不需要筛选
                if (CollectionUtils.isEmpty(this.deviceModels)) {
                    binding.dlLayout.closeDrawers();
                    return;
                }
                //选择的是全部，不需要筛选
                if (filterType == 0) {
                    binding.dlLayout.closeDrawers();
                    return;
                }
                for (DeviceModel deviceModel : this.deviceModels) {
                    if (matchesFilter(deviceModel)) {
                        deviceModels.add(deviceModel);
                    }
                }
                binding.dlLayout.closeDrawers();
                deviceTypeAdapter.setModels(deviceModels);
            } else {
                // 设备型号为空 不需要筛选
                if (CollectionUtils.isEmpty(this.deviceModels)) {
                    binding.dlLayout.closeDrawers();
                    return;
                }
                //选择的是全部，不需要筛选
                if (filterType == 0) {
                    binding.dlLayout.closeDrawers();
                    return;
                }
                for (DeviceModel deviceModel : this.deviceModels) {
                    if (matchesFilter(deviceModel)) {
                        deviceModels.add(deviceModel);
                    }
                }
                binding.dlLayout.closeDrawers();
                // With no keyword, the search panel shows every filtered model. Otherwise the
                // keyword search reruns, and it applies the filter itself.
                if (StringUtils.isEmpty(binding.etSearch.getText().toString().trim())) {
                    searchAdapter.setModels(deviceModels);
                } else {
                    filterSearchResults();
                }
            }
        });
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData. The drawer handlers use deviceTypeAdapter only when
        // clicked, after initData has created it.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
