/*
 * Shared base for screens that create, edit and delete fences: it holds the enter/exit alarm flags
 * and the speed-limit input state, checks them, and sends them to the API service. Subclasses
 * first hand over their widgets through bindViews and bindSpeedInput. A TextWatcher then keeps
 * speedText and convertedSpeed current as the user types, and addFence or updateFence check those
 * fields before building a request. The save and delete methods pick a fleet endpoint or a regular
 * one by AppCommonUtils.isEnterpriseCarUser and report back through FenceSaveListener or
 * onFenceListChanged. Compact mode hides most panels, and helpers build car markers and fall back
 * to a cached last position.
 */
package com.valrevan.immediateposition.ui.fragment.fence.base;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.AddFence;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.fence.UpdateFence;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.motorcade.monitor.BaseMonitorFragment;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.dialog.GeneralDialog;
import com.valrevan.immediateposition.ui.widget.pop.UserAuthConfigDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 电子围栏 新增/编辑/删除 的基类
 */
public class FenceBaseFragment extends BaseMonitorFragment {

    // 警报开关
    public boolean enterEnabled = false;
    /**
     * Enter and exit alarm switches. parseAlarmFlags sets them from a flag string, and
     * updateAlarmViews shows or hides the matching check views from them.
     */
    public boolean exitEnabled = false;

    // 速度
    public String speedText = null;
    /**
     * speedText holds the last input that passed the speed pattern and is null when the field is
     * empty. convertedSpeed is that value passed through AppCommonUtils.formatSpeedValue, and it
     * is what the save requests send.
     */
    public String convertedSpeed = null;

    // 简化界面开关
    protected boolean compact;

    /**
     * These panel references come from bindViews and may be null when a layout lacks the id, so
     * every visibility method checks them first.
     */
    protected View normalPanel;     // 常规界面
    protected View extraPanel;      // 额外控件（简化模式隐藏）
    protected View primaryPanel;    // 主面板（简化模式隐藏）
    protected View secondaryPanel;  // 次面板（简化模式隐藏）

    /**
     * Preferred view for refreshLayoutHierarchy; when it is null, the parent of the changed view
     * is used instead.
     */
    protected View anchorView;

    /**
     * Set by bindSpeedInput. addFence and updateFence read limitCheckBox without a null check, so
     * bindSpeedInput has to run before either of them is called.
     */
    protected EditText speedInput;
    protected TextView unitLabel;
    protected CheckBox limitCheckBox;

    /**
     * Holds "1" while the speed input is shown and "0" while it is hidden. setSpeedInputVisible
     * keeps it in step, and it is sent as-is in the add and update requests.
     */
    public String alarmFlag = "0";

    /**
     * Set to 1 when the save has the speed limit switch on and to 0 otherwise, just before the
     * request. The response callback reads it again to report back to the listener.
     */
    private int fenceMode;

    @Override
    protected int getLayoutId() {
        return R.id.fenceMapContainer;
    }

    /**
     * 绑定核心控件（拿到视图引用）
     */
    protected void bindViews(View v) {
        // findViewById returns null for ids the inflated layout does not contain, which is why
        // these fields stay nullable.
        anchorView = v.findViewById(R.id.et_fence_name);

        normalPanel = v.findViewById(R.id.card1);
        extraPanel = v.findViewById(R.id.card2_wrapper);
        primaryPanel = v.findViewById(R.id.layout_left);
        secondaryPanel = v.findViewById(R.id.sv_right_side);
    }

    /**
     * True when the speed limit is on or the fence type is 3; any other type with the limit off
     * gives false.
     */
    protected boolean isAllowed(boolean speedLimit, int fenceType) {
        return speedLimit || fenceType == 3;
    }

    /**
     * Changes alarmFlag together with the visibility, so the flag sent on save matches what the
     * user sees. Views that are not yet bound are skipped.
     */
    protected void setSpeedInputVisible(boolean show) {
        if (show) {
            alarmFlag = "1";
            if (speedInput != null) speedInput.setVisibility(View.VISIBLE);
            if (unitLabel != null) unitLabel.setVisibility(View.VISIBLE);
        } else {
            alarmFlag = "0";
            if (speedInput != null) speedInput.setVisibility(View.GONE);
            if (unitLabel != null) unitLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The views are stored first because updateSpeedHint reads speedInput, and calling it before
     * the assignment would throw. The watcher added below keeps speedText and convertedSpeed in
     * step with the field.
     */
    protected void bindSpeedInput(EditText speedEdit, TextView unitText, CheckBox interval) {
        speedInput = speedEdit;
        unitLabel = unitText;
        limitCheckBox = interval;

        unitText.setText(AppCommonUtils.getSpeedUnit(true));
        updateSpeedHint(PosApp.getInstance().useMetricUnits);
        // Shows a number keyboard with a decimal point. The watcher still enforces the two-decimal
        // pattern, because this input type does not limit the number of decimals.
        speedEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Clearing the field resets speedText to null. isValidSpeed accepts null, but
                // addFence rejects it when the limit box is checked.
                if (input.isEmpty()) {
                    speedText = null;
                    return;
                }

                // Accepts digits with at most two decimals, so "12", "12." and "12.5" pass while
                // "12.345" fails. A failing input resets the text to the previous valid value with
                // the cursor at its end. If no valid value exists yet, the bad text stays in the
                // field and speedText stays null.
                if (!input.matches("^\\d+(\\.\\d{0,2})?$")) { // 支持小数点后两位
                    if (speedText != null) {
                        speedEdit.setText(speedText);
                        speedEdit.setSelection(speedText.length());
                    }
                } else {
                    speedText = input;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so speedText is already the last accepted value, and a
                // rejected edit recomputes convertedSpeed from the restored text. For example,
                // "60.5" parses to 60.5 before it is formatted.
                if (speedText != null) {
                    double sourceSpeed = Double.parseDouble(speedText);
                    convertedSpeed = AppCommonUtils.formatSpeedValue(sourceSpeed);
                } else {
                    convertedSpeed = null;
                }
            }
        });
    }

    /**
     * The hint shows the same inclusive ranges that isValidSpeed accepts for each unit setting.
     */
    private void updateSpeedHint(boolean kmHour) {
        if (kmHour) {
            speedInput.setHint("5\uff5e1000");
            return;
        }
        speedInput.setHint("3.11~621.37");
    }

    /**
     * An empty or null value counts as valid, so the speed limit can be left blank. Otherwise the
     * number must fall inside an inclusive range chosen by useMetricUnits: with metric units 4.9
     * fails while 1000 passes. Text that does not parse returns false.
     */
    protected boolean isValidSpeed(String s) {
        if (TextUtils.isEmpty(s)) { //如果为空，可以允许
            return true;
        }

        try {
            double speed = Double.parseDouble(s);
            if (PosApp.getInstance().useMetricUnits) {
                if (speed >= 5 && speed <= 1000) {
                    return true;
                }
            } else {
                if (speed >= 3.11 && speed <= 621.37) {
                    return true;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A box counts only when it is non-null, visible and checked, so a hidden box left checked is
     * ignored.
     */
    protected boolean isAnyChecked(CheckBox c1, CheckBox c2) {
        return (c1 != null && c1.getVisibility() == View.VISIBLE && c1.isChecked())
                || (c2 != null && c2.getVisibility() == View.VISIBLE && c2.isChecked());
    }

    /**
     * 私有工具：刷新布局、依赖 post 强制 requestLayout + invalidate
     */
    private void refreshLayoutHierarchy(View target) {
        // Requests layout and a redraw on the chosen view and its parent now, and again in a
        // posted runnable, so a second pass runs after the current layout cycle. Nothing happens
        // when neither anchorView nor the target's parent is available.
        View view = anchorView;
        if (view == null && target != null && target.getParent() instanceof View) {
            view = (View) target.getParent();
        }
        if (view == null) return;
        final View finalView = view;
        final View parentView = finalView.getParent() instanceof View ? (View) finalView.getParent() : null;

        finalView.requestLayout();
        finalView.invalidate();
        if (parentView != null) {
            parentView.requestLayout();
            parentView.invalidate();
        }
        finalView.post(() -> {
            finalView.requestLayout();
            finalView.invalidate();
            if (parentView != null) {
                parentView.requestLayout();
                parentView.invalidate();
            }
        });
    }

    /**
     * Visibility follows enterEnabled and exitEnabled, so parseAlarmFlags should run first. The
     * layout refresh then uses whichever check view is non-null.
     */
    protected void updateAlarmViews(View enterCheck, View exitCheck) {
        if (enterCheck != null) enterCheck.setVisibility(enterEnabled ? View.VISIBLE : View.GONE);
        if (exitCheck != null) exitCheck.setVisibility(exitEnabled ? View.VISIBLE : View.GONE);
        refreshLayoutHierarchy(enterCheck != null ? enterCheck : exitCheck);
    }

    /**
     * Ignored in compact mode, so a later call cannot show the panel that setCompactMode hid.
     */
    protected void setExtraPanelVisible(boolean visible) {
        if (extraPanel != null && !compact) {
            extraPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both panels follow the compact flag. Nothing changes when primaryPanel is missing, even if
     * secondaryPanel exists.
     */
    private void updatePanelVisibility() {
        if (primaryPanel == null) return;
        boolean showNormal = !compact;
        primaryPanel.setVisibility(showNormal ? View.VISIBLE : View.GONE);
        if (secondaryPanel != null) {
            secondaryPanel.setVisibility(showNormal ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * compact is assigned before any panel is touched because setExtraPanelVisible and
     * updatePanelVisibility read it. Leaving compact mode does not bring extraPanel back;
     * setExtraPanelVisible must be called for that.
     */
    protected void setCompactMode(boolean compactEnabled) {
        compact = compactEnabled;
        if (normalPanel != null) {
            normalPanel.setVisibility(compact ? View.GONE : View.VISIBLE);
        }
        if (compact && extraPanel != null) {
            extraPanel.setVisibility(View.GONE);
        }
        updatePanelVisibility();
    }

    protected void addFence(int fenceType, int circleRadius, String areaStr, String name,
                            boolean enterSwitch, boolean exitSwitch, boolean speedLimitSwitch,
                            boolean calcSwitch, String areaId, String areaName,
                            Integer controlType, Double centerLat, Double centerLng, FenceSaveListener cb) {
        // Input is checked in a fixed order, and the method stops at the first failure with a
        // message: at least one of the enter or exit switches, then a speed when the limit box is
        // checked, then the speed range. The loading view is shown only after every check passes,
        // so an early return leaves no loading state to hide.
        if (!enterSwitch && !exitSwitch) {
            showMessageIfNotEmpty(getString(R.string.fence_switch_required));
            return;
        }
        if (speedText == null && limitCheckBox.isChecked()) {
            ToastUtils.showShort(StringUtils.getString(R.string.fence_speed_empty));
            return;
        }

        if (!isValidSpeed(speedText)) {
            ToastUtils.showShort(StringUtils.getString(R.string.fence_speed_empty));
            return;
        }

        showLoading();

        fenceMode = 0;
        if (speedLimitSwitch) {
            fenceMode = 1;
        }

        // Only fence type 0 (a circle) sends its radius; every other type sends null.
        Integer radius = fenceType == 0 ? Integer.valueOf(circleRadius) : null;

        // The request carries convertedSpeed rather than the raw text, alarmFlag from the speed
        // input's visibility, and the current map type code; the second argument is null here.
        AddFence addFence = new AddFence(fenceType, null, areaStr, name, enterSwitch, exitSwitch, MapTypeUtils.getMapTypeCode(),
                fenceMode, calcSwitch, areaId, areaName, radius,
                alarmFlag, convertedSpeed, centerLat, centerLng);
        // The click is logged before the request goes out, so it is recorded even if the save
        // later fails.
        ClickTracker.instance.trackAddFence(addFence);
        // Fleet users go to addFenceNew and other users to addFence. Both branches hide loading,
        // report the new carFenceId on success, show the server error on an error response, and
        // call onFail on network failure; they differ only in how the message is shown.
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().addFenceNew(addFence).enqueue(new Callback<UResponse<CreateFence>>() {
                @Override
                public void onResponse(@NonNull Call<UResponse<CreateFence>> call, @NonNull Response<UResponse<CreateFence>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showMessageIfNotEmpty(StringUtils.getString(R.string.fence_circle_saved));
                        // The listener gets the mode chosen for the save and the id the server
                        // assigned to the new fence.
                        cb.onSaved(fenceMode, response.body().getData().getCarFenceId());
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UResponse<CreateFence>> call, @NonNull Throwable tr) {
                    hideLoading();
                    showMessageIfNotEmpty(getString(R.string.car_lock_no_response));
                    cb.onFail();
                }
            });
        } else {
            AddressResolver.getApiService().addFence(addFence).enqueue(new Callback<UResponse<CreateFence>>() {
                @Override
                public void onResponse(@NonNull Call<UResponse<CreateFence>> call, @NonNull Response<UResponse<CreateFence>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        ToastUtils.showShort(StringUtils.getString(R.string.fence_circle_saved));
                        cb.onSaved(fenceMode, response.body().getData().getCarFenceId());
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UResponse<CreateFence>> call, @NonNull Throwable tr) {
                    hideLoading();
                    ToastUtils.showShort(StringUtils.getString(R.string.car_lock_no_response));
                    cb.onFail();
                }
            });
        }
    }

    protected void updateFence(String fenceId, int fenceType, int circleRadius, String areaStr, String name,
                               boolean enterSwitch, boolean exitSwitch,
                               boolean speedLimitSwitch, boolean calcSwitch, String areaId, String areaName,
                               Integer controlType, Double centerLat, Double centerLng, FenceSaveListener cb) {
        // Uses the same checks, radius rule and request fields as addFence, plus the fence id, and
        // picks the fleet or regular update endpoint the same way.
        if (!enterSwitch && !exitSwitch) {
            showMessageIfNotEmpty(getString(R.string.fence_switch_required));
            return;
        }

        if (speedText == null && limitCheckBox.isChecked()) {
            ToastUtils.showShort(StringUtils.getString(R.string.fence_speed_empty));
            return;
        }

        if (!isValidSpeed(speedText)) {
            ToastUtils.showShort(StringUtils.getString(R.string.fence_speed_empty));
            return;
        }

        showLoading();

        fenceMode = 0;
        if (speedLimitSwitch) {
            fenceMode = 1;
        }

        Integer radius = null;
        if (fenceType == 0) {
            radius = circleRadius;
        }

        UpdateFence updateFence = new UpdateFence(fenceId, fenceType, null, areaStr, name, enterSwitch, exitSwitch,
                MapTypeUtils.getMapTypeCode(), fenceMode, calcSwitch, areaId, areaName, radius, alarmFlag, convertedSpeed, centerLat, centerLng);
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().updateFleetCarFence(updateFence).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(@NonNull Call<UResponse<String>> call, @NonNull Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showMessageIfNotEmpty(StringUtils.getString(R.string.car_info_saved));
                        // The update response carries only a string, so 0 is passed in place of a
                        // fence id, and listeners cannot use it as a real id.
                        cb.onSaved(fenceMode, 0);
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UResponse<String>> call, @NonNull Throwable tr) {
                    hideLoading();
                }
            });
        } else {
            AddressResolver.getApiService().updateFence(updateFence).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(@NonNull Call<UResponse<String>> call, @NonNull Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showMessageIfNotEmpty(StringUtils.getString(R.string.car_info_saved));
                        cb.onSaved(fenceMode, 0);
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UResponse<String>> call, @NonNull Throwable tr) {
                    hideLoading();
                    showMessageIfNotEmpty(StringUtils.getString(R.string.car_lock_no_response));
                }
            });
        }
    }

    /**
     * 解析警报类型
     */
    public void parseAlarmFlags(String alarmStr) {
        // Both flags are cleared first, so an empty or null string turns both alarms off. Each '1'
        // turns on enter, each '2' turns on exit, and other characters are ignored: "12" sets
        // both, "2" sets only exit, and "3" sets neither.
        enterEnabled = false;
        exitEnabled = false;
        if (TextUtils.isEmpty(alarmStr)) {
            return;
        }
        for (char flag : alarmStr.toCharArray()) {
            if (flag == '1') {
                enterEnabled = true;
            } else if (flag == '2') {
                exitEnabled = true;
            }
        }
    }

    /* ---------- 删除相关 ---------- */
    protected void confirmDeleteFence(FenceManager fence) {
        // With carNum 0 the message names the fence; otherwise it puts the number of cars between
        // a prefix string and a suffix string. Deletion runs only from the dialog's confirm
        // button.
        String msg = (fence.carNum == 0)
                ? StringUtils.getString(R.string.fence_linked_prefix) + fence.name
                : StringUtils.getString(R.string.fence_of_car_prefix) + fence.carNum + StringUtils.getString(R.string.fence_of_car_suffix);

        new GeneralDialog(getActivity())
                .setTips(msg)
                .setClickListener(new GeneralDialog.GeneralDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteFence(fence.carFenceId);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    protected void deleteFence(String fenceId) {
        // Fleet users call delete and other users call deleteFence. On success the inherited
        // fenceList is emptied entirely and onFenceListChanged lets the subclass refresh. An error
        // response shows the server error, and a network failure shows a no-response message.
        showLoading();
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService()
                    .delete(fenceId)
                    .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(@NonNull Call<UResponse<String>> call, @NonNull Response<UResponse<String>> response) {
                            hideLoading();
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                fenceList.clear();
                                onFenceListChanged();
                                showSuccessTip(StringUtils.getString(R.string.fence_deleted));
                            } else {
                                AppCommonUtils.showErrorToast(response);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<UResponse<String>> call, @NonNull Throwable tr) {
                            hideLoading();
                            showErrorMessage(StringUtils.getString(R.string.car_lock_no_response));
                        }
                    });
        } else {
            AddressResolver.getApiService()
                    .deleteFence(fenceId)
                    .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(@NonNull Call<UResponse<String>> call, @NonNull Response<UResponse<String>> response) {
                            hideLoading();
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                fenceList.clear();
                                onFenceListChanged();
                                showSuccessTip(StringUtils.getString(R.string.fence_deleted));
                            } else {
                                AppCommonUtils.showErrorToast(response);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<UResponse<String>> call, @NonNull Throwable tr) {
                            hideLoading();
                            showErrorMessage(StringUtils.getString(R.string.car_lock_no_response));
                        }
                    });
        }
    }

    /* ---------- 鉴权 ---------- */
    public interface SuccessCallback {
        /**
         * Called once the password check passes.
         */
        void onSuccess();
    }

    /**
     * showNow adds the dialog at once, so the listener is already in place before the user can
     * submit. Each submitted password goes through verifyAuth to submitAuth.
     */
    public void showAuthDialog(SuccessCallback callback) {
        UserAuthConfigDialog d = new UserAuthConfigDialog();
        d.setListener(password -> verifyAuth(callback, d, password));
        d.showNow(getChildFragmentManager(), "UserAuthConfigDialog");
    }

    private void verifyAuth(SuccessCallback cb, UserAuthConfigDialog dialog, String password) {
        submitAuth(password, cb, dialog);
    }

    /**
     * The dialog stays open when the server answers with the data "false" or with an error, so the
     * user can try again. Any other data dismisses it and runs the callback, while a network
     * failure only hides loading.
     */
    public void submitAuth(String password, SuccessCallback cb, UserAuthConfigDialog d) {
        AddressResolver.getApiService().validPassword(password).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(@NonNull Call<UResponse<String>> call, @NonNull Response<UResponse<String>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (response.body().getData().equals("false")) {
                        ToastUtils.showShort(R.string.fence_name_taken);
                        hideLoading();
                    } else {
                        d.dismiss();
                        cb.onSuccess();
                    }
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UResponse<String>> call, @NonNull Throwable tr) {
                hideLoading();
            }
        });
    }

    /* ---------- 提供给子类扩展的钩子 ---------- */
    protected void onFenceListChanged() {
        // 子类可覆写，刷新列表
    }

    /* ---------- 回调 ---------- */
    public interface FenceSaveListener {
        /**
         * carFenceId is the server's id after a create and 0 after an update; fenceMode is 1 when
         * the speed limit was on.
         */
        void onSaved(int fenceMode, int carFenceId);

        /**
         * Called only by addFence, on network failure.
         */
        void onFail();
    }

    /**
     * Without a device or its status, the method inflates the marker layout, clears the car image
     * and renders the view to an icon. It returns null if rendering throws.
     */
    protected MapIcon createCarMarker(Device device) {
        if (device == null || device.carStatus == null) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_map_marker_factory, null, false);
            final ImageView carIcon = view.findViewById(R.id.car_marker);
            // Resource id 0 clears the image, so the rendered marker has no car picture.
            carIcon.setImageResource(0);
            MapIcon imagBitmap = null;
            try {
                imagBitmap = MapViews.Companion.fromView(view);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            return imagBitmap;
        }

        // The code passed to getCarIcon follows the device status: online == 1 with speed above 0
        // passes 3, online == 1 with speed 0 or less passes 1, and any other online value passes
        // 2.
        return MapViews.Companion.fromBitmap(device.carStatus.online == 1
                ? device.carStatus.speed > 0
                ? CarIconUtils.getCarIcon(getContext(), device.carType, 3, device.machineName)
                : CarIconUtils.getCarIcon(getContext(), device.carType, 1, device.machineName)
                : CarIconUtils.getCarIcon(getContext(), device.carType, 2, device.machineName));
    }

    /**
     * Prefers the device's live position. Without one, it reads the last position cached as JSON
     * under SP_MY_LAST_POSITION.
     */
    protected LatLng resolveLatLng(@Nullable Device d) {
        if (d != null && d.carStatus != null) {
            return MapUtils.getLatLng(d.carStatus);
        }
        String cache = SharedPrefsHelper.getString("SP_MY_LAST_POSITION");
        if (cache != null && !TextUtils.isEmpty(cache)) {
            try {
                return GsonUtils.fromJson(cache, LatLng.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        // Reached when there is no device status and the cache is missing, empty or fails to
        // parse; the parse error is only logged.
        return null;
    }

}
