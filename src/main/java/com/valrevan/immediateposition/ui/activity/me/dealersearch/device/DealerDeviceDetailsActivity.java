/*
 * Displays one device (car) record fetched by id, lets a user with a given menu permission edit
 * it, and saves the changes back. onCreate reads the car and enterprise ids from the intent, binds
 * views, sets which inputs are enabled, then loads the car; fillCarInfo fills the fields and
 * chains the machine type and car status loads. Saving validates the inputs, then may first apply
 * a picked icon resource or delete the custom icon on the server, and only after that posts the
 * detail update. Every network call goes through enqueueCall, which tracks it for cancellation in
 * onDestroy and drops its results once the activity is finishing or destroyed.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextCompareUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.MachineType;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean;
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceIconActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route("DealerDeviceDetailsActivity")
public class DealerDeviceDetailsActivity extends MySwipBaseBackActivity {

    /**
     * Request code for the icon picker; onActivityResult ignores results carrying any other code.
     */
    private static final int REQ_ICON = 528;

    /**
     * Calls enqueued but not yet answered. enqueueCall adds each call, its callback removes it,
     * and cancelPendingCalls cancels whatever is left.
     */
    private final List<Call<?>> pendingCalls = new ArrayList<>();

    /**
     * True only when the screen was opened with a "carId" string extra instead of a
     * "dealer_device" parcelable. It locks the name, SIM and plate fields, and it turns a
     * successful save into setResult plus finish.
     */
    private boolean fromCarId = false;
    private String serviceTime = "";
    /**
     * Stays null when the intent supplies no enterprise id, in which case loadEnterpriseInfo sends
     * nothing.
     */
    private String entId = null;
    private String carId = "";
    /**
     * Drawn only for car type 16 (see refreshIcon). It is set by the car status load and the icon
     * picker, and cleared when a custom icon is deleted.
     */
    private String customIconUrl = null;

    /**
     * Starts from the loaded car; the picker may replace it, and saveDevice sends it.
     */
    private int carType = 0;
    /**
     * When non-null, a picked icon resource is still waiting to be applied. The next save sends it
     * through unbindDevice, and a successful reply clears it.
     */
    private Long resourceId = null;

    /**
     * Set by a picker result. onActivityResult runs before onResume, so that resume skips one car
     * reload that would reset carType to the server value, and loadCarStatus does not redraw over
     * the picked icon.
     */
    private boolean iconChanged = false;
    /**
     * Set when the picker reports the custom icon as deleted. saveIfValid then calls
     * resetCustomIcon before saving the details.
     */
    private boolean customIconDeleted = false;
    private boolean editable = false;

    /**
     * Server values captured in fillCarInfo. validateInputs compares the current text with them to
     * refuse clearing a field.
     */
    private String originalMachineName, originalSimNo, originalCarNo;

    private TextView titleText;
    private TextView actionText;
    private ImageView actionIcon;
    private TextView remarkCounter;
    private FrameLayout bottomContainer;
    private LinearLayout agentPanel;
    private LinearLayout ownerPanel;
    private LinearLayout iconRow;
    private LinearLayout imeiRow;
    private LinearLayout entRow;
    private View ownerPanelDivider;
    private View agentPanelDivider;
    private TextView activeTimeText;
    private TextView customExpireTimeText;
    private TextView serviceTimeText;
    private TextView machineTypeText;
    private ImageView carIcon;
    private TextView entNameText;
    private TextView agentRemarkCounter;
    private TextView imeiText;
    private EditText machineNameInput;
    private EditText simNoInput;
    private EditText carNoInput;
    private EditText remarkInput;
    private EditText agentRemarkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_device_details);
        setupStatusBar();
        // Must run before loadCar, which needs carId. The view setup must also come before
        // updateEditableState and initListener, which use the bound views.
        readIntent();
        initView();
        initActionView();
        // Editing is allowed only when FunctionCache reports the menu item with this id.
        editable = FunctionCache.hasMenuItem("2140");
        updateEditableState();
        initListener();
        loadCar();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here, before super, stops callbacks from reaching views of a destroyed
        // activity.
        cancelPendingCalls();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once, so only the resume that follows a picker result skips the
        // reload. The enterprise name is still refreshed on every resume.
        if (iconChanged) {
            iconChanged = false;
        } else {
            loadCar();
        }
        loadEnterpriseInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_ICON) {
            return;
        }
        // A cancelled picker or a missing result intent leaves all icon state unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            iconChanged = true;
            // Falls back to the current carType when the extra is absent.
            carType = data.getIntExtra("result_car_type", carType);
            customIconUrl = data.getStringExtra("result_custom_url");
            // Any id of 0 or below, including the -1 default, counts as no resource. For example,
            // 0 gives resourceId null.
            long carTypeImgId = data.getLongExtra("result_resource_id", -1);
            resourceId = carTypeImgId > 0 ? carTypeImgId : null;
            customIconDeleted = data.getBooleanExtra("result_custom_deleted", false);
            // A deletion overrides both a picked resource and the URL, so a save takes the
            // resetCustomIcon path and not unbindDevice.
            if (customIconDeleted) {
                resourceId = null;
                customIconUrl = null;
            }
            refreshIcon();
        }
    }

    private void loadCar() {
        enqueueCall(AddressResolver.getService().getCarInfo(carId), new Callback<UResponse<Car>>() {
            @Override
            public void onFailure(Call<UResponse<Car>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<UResponse<Car>> call, Response<UResponse<Car>> response) {
                // Only a body with non-null data fills the screen; anything else leaves the fields
                // as they were.
                if (response != null && response.body() != null) {
                    if (response.body().getData() != null) {
                        fillCarInfo(response.body().getData());
                    }
                }
            }
        });
    }

    private void loadMachineType(long id) {
        enqueueCall(AddressResolver.getService().getMachineType(id), new Callback<UResponse<MachineType>>() {
            @Override
            public void onFailure(Call<UResponse<MachineType>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<UResponse<MachineType>> call, Response<UResponse<MachineType>> response) {
                // The raw UResponse type is why data is read as a field and cast to MachineType.
                UResponse resp = response.body();
                if (resp == null || !resp.isOk()) return;
                MachineType type = (MachineType) resp.data;
                // A null machine type keeps whatever text is already shown.
                if (type != null) machineTypeText.setText(type.machineTypeName);
            }
        });
    }

    /**
     * Skipped when StringUtils.isEmpty(entId) holds. Errors go to the shared handler, while the other loads fail
     * silently.
     */
    private void loadEnterpriseInfo() {
        if (!StringUtils.isEmpty(entId)) {

            enqueueCall(AddressResolver.getService().getEnterpriseInfo(entId), new Callback<UResponse<EnterpriseInfoBean>>() {
                @Override
                public void onFailure(Call<UResponse<EnterpriseInfoBean>> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<UResponse<EnterpriseInfoBean>> call, Response<UResponse<EnterpriseInfoBean>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        EnterpriseInfoBean data = response.body().getData();
                        if (data != null) {
                            entNameText.setText(data.getEntName());
                        }

                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }
            });
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        // The parcelable takes precedence; fromCarId then stays false. Its numeric carId becomes a
        // string through concatenation.
        if (getIntent().getParcelableExtra("dealer_device") != null) {
            DealerSearchDevice dealerDevice = getIntent().getParcelableExtra("dealer_device");
            if (dealerDevice != null) {
                carId = dealerDevice.carId + "";
                entId = dealerDevice.entId;
            }
        } else {
            // In this path the "userId" extra doubles as the enterprise id used by
            // loadEnterpriseInfo.
            if (!TextUtils.isEmpty(intent.getStringExtra("carId"))) {
                carId = intent.getStringExtra("carId");
                fromCarId = true;
                if (!TextUtils.isEmpty(intent.getStringExtra("userId")))
                    entId = intent.getStringExtra("userId");
            }
        }
    }

    private void updateEditableState() {
        // Three cases apply. Without permission, everything is read-only and the bottom container
        // is hidden. With permission and the carId entry, only the two remark fields stay
        // editable. With permission otherwise, the layout defaults are kept.
        if (!editable) {
            bottomContainer.setVisibility(View.GONE);
            machineNameInput.setEnabled(false);
            simNoInput.setEnabled(false);
            carNoInput.setEnabled(false);
            remarkInput.setEnabled(false);
            agentRemarkInput.setEnabled(false);
        } else if (fromCarId) {
            bottomContainer.setVisibility(View.VISIBLE);
            machineNameInput.setEnabled(false);
            simNoInput.setEnabled(false);
            carNoInput.setEnabled(false);
            // Disabling the row blocks its clicks. In the no-permission branch the row stays
            // enabled, but onIconClick returns early instead.
            iconRow.setEnabled(false);
            remarkInput.setEnabled(true);
            agentRemarkInput.setEnabled(true);
        }

        // When any current user is present, the owner panel replaces the agent panel; otherwise
        // both keep their layout visibility.
        if (AddressResolver.getCurrentUser() != null) {
            ownerPanelDivider.setVisibility(View.VISIBLE);
            ownerPanel.setVisibility(View.VISIBLE);
            agentPanelDivider.setVisibility(View.GONE);
            agentPanel.setVisibility(View.GONE);
        }
    }

    private void initActionView() {
        actionText.setText(R.string.save);
        // Only one of the two save controls is shown, and both lead to saveIfValid through their
        // click handlers.
        if (EnvUtils.useTextButton()) {
            actionText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
        } else {
            actionText.setVisibility(View.GONE);
            actionIcon.setVisibility(View.VISIBLE);
        }
    }

    private boolean isActivityGone() {
        // Used by enqueueCall to drop results that arrive after the activity has started closing.
        return isFinishing() || isDestroyed();
    }

    private void onIconClick(View view) {
        if (!editable) {
            return;
        }
        // The choice returns through onActivityResult with REQ_ICON.
        DeviceIconActivity.startForPicker(this, carId, REQ_ICON);
    }

    private void onSaveClick(View view) {
        // An empty name is caught here before validateInputs. The click is tracked even when
        // validation later stops the save.
        if (machineNameInput.getText().toString().isEmpty()) {
            ToastUtils.showShort(R.string.please_input_device_name);
            return;
        }
        saveIfValid();
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_saveinfo_tap");
    }

    private void onSaveIconClick(View view) {
        if (machineNameInput.getText().toString().isEmpty()) {
            // Same check as onSaveClick, but it shows a long toast and records no click.
            Toast.makeText(this, getString(R.string.please_input_device_name), Toast.LENGTH_LONG).show();
            return;
        }
        saveIfValid();
    }

    private void onImeiCopyClick(View view) {
        TextHelper.copyToClipboard(this, imeiText.getText().toString());
    }

    private void onEntNameCopyClick(View view) {
        TextHelper.copyToClipboard(this, entNameText.getText().toString());
    }

    private void loadCarStatus() {
        // An empty carId skips the status request entirely.
        if (TextUtils.isEmpty(carId)) return;

        enqueueCall(AddressResolver.getService().getCarAndStatus(carId, MapTypeUtils.getMapTypeCode()), new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    CarAndStatus data = response.body().getData();
                    // The URL is always taken from the status, even when it is null, but the icon
                    // is redrawn only if no picker choice is pending.
                    customIconUrl = data.customCarTypeUrl;
                    if (!iconChanged) refreshIcon();
                }
            }
        });
    }

    /**
     * Exactly one branch runs: apply a picked resource, delete the custom icon, or save the
     * details directly. Both icon branches end in saveDevice(false), because their own loading
     * indicator is already shown.
     */
    private void saveIfValid() {
        if (!validateInputs()) return;
        String simNO = simNoInput.getText().toString();
        if (resourceId != null) {
            unbindDevice();
        } else if (customIconDeleted) {
            resetCustomIcon();
        } else {
            saveDevice(true);
        }
    }

    private void unbindDevice() {
        showLoading();
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setResourceId(resourceId);
        // The server is asked to set this car's custom type to the picked resource before the
        // details are saved.
        enqueueCall(AddressResolver.getService().updateCustomCarType(params), new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                DealerDeviceDetailsActivity.this.hideLoading();
                ToastUtils.showShort(R.string.save_failed);
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Cleared before saving the details, so a retry after a failed detail update
                    // does not resend the icon.
                    resourceId = null;
                    saveDevice(false);
                } else {
                    // The details are not saved, so loading is hidden here. resourceId is kept, so
                    // the next save tries the icon again.
                    hideLoading();
                    ToastUtils.showShort(R.string.save_failed);
                }
            }
        });
    }

    /**
     * 删除自定义图标
     */
    private void resetCustomIcon() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // Only the car id is needed to remove its custom icon.
        params.put("carId", carId);
        enqueueCall(AddressResolver.getService().delCustomCarType(params), new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                DealerDeviceDetailsActivity.this.hideLoading();
                ToastUtils.showShort(R.string.save_failed);
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Cleared on success so a later save does not delete again; on failure both
                    // are kept for a retry.
                    customIconDeleted = false;
                    customIconUrl = null;
                    saveDevice(false);
                } else {
                    hideLoading();
                    ToastUtils.showShort(R.string.save_failed);
                }
            }
        });
    }

    /**
     * The loading parameter is false when an icon call has already shown the indicator, so it is
     * shown only once.
     */
    private void saveDevice(boolean loading) {
        if (loading) showLoading();
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setMachineName(machineNameInput.getText().toString());
        params.setCarNO(carNoInput.getText().toString());
        params.setCarType(carType);
        // The expiry and the other fields are sent as the text currently displayed, not as the raw
        // server values.
        params.customExpireTime = customExpireTimeText.getText().toString();
        params.simNo = simNoInput.getText().toString();
        params.remark = remarkInput.getText().toString();
        params.agentRemark = agentRemarkInput.getText().toString();
        enqueueCall(AddressResolver.getService().updateDetail(params), new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                DealerDeviceDetailsActivity.this.hideLoading();
                ToastUtils.showShort(R.string.symphony_settingFail);
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // Hidden before the outcome is checked, so both success and failure close the
                // indicator.
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // The caller that opened this screen by carId gets result code 1 and the day
                    // count between the displayed service time and custom expiry, both parsed as
                    // "yyyy-MM-dd". For example, dates ten days apart give 10.
                    if (fromCarId) {
                        Intent intent = new Intent();
                        int days = (int) DateUtils.daysBetween(serviceTimeText.getText().toString(), customExpireTimeText.getText().toString(), "yyyy-MM-dd");
                        intent.putExtra("result_time", days);
                        setResult(1, intent);
                        finish();
                        return;
                    } else {
                        // Outside the carId entry, success shows a toast and then falls through to
                        // onBackPressed.
                        ToastUtils.showShort(R.string.successfully_modified);
                    }
                } else {
                    ToastUtils.showShort(R.string.symphony_settingFail);
                    // From the carId entry a failure keeps the screen open for a retry; from the
                    // other entry a failure also leaves the screen.
                    if (fromCarId) {
                        return;
                    }
                }
                onBackPressed();
            }
        });
    }


    /**
     * 展示车辆类型图标
     */
    private void showCarTypeIcon(int carType) {
        // The loop does not stop at a match, so if several entries share the type the last one
        // wins. No match leaves the previous image in place.
        for (DeviceLogoEntity entity : AppCommonUtils.getDeviceLogoList()) {
            if (carType == entity.getCarType()) {
                carIcon.setImageResource(entity.getResId());
            }
        }
    }

    private void fillCarInfo(Car car) {
        String machineName = car.machineName;
        String simNO = car.simNO;
        String carNO = car.carNO;
        // The snapshot taken at each load becomes the baseline for the empty-field checks.
        originalMachineName = machineName;
        originalSimNo = simNO;
        originalCarNo = carNO;
        titleText.setText(machineName);
        imeiText.setText(car.imei);
        machineNameInput.setText(machineName);
        // Places the cursor at the end of the loaded name.
        if (!TextUtils.isEmpty(machineName)) machineNameInput.setSelection(machineName.length());
        // The loaded carType replaces any earlier value, and the icon is drawn with the URL
        // already known; loadCarStatus may later replace it.
        carType = car.carType;
        refreshIcon();
        simNoInput.setText(simNO);
        carNoInput.setText(carNO);
        if (!TextUtils.isEmpty(car.activeTime))
            activeTimeText.setText(DateUtils.toLocalDate(car.activeTime));
        else
            activeTimeText.setText("");
        // serviceTime is kept in raw server form. The text views show the converted local form,
        // which the day count uses.
        this.serviceTimeText.setText(DateUtils.toLocalDate(car.serviceTime));
        customExpireTimeText.setText(DateUtils.toLocalDate(car.customExpireTime));
        remarkInput.setText(car.remark);
        agentRemarkInput.setText(car.agentRemark);
        serviceTime = car.serviceTime;
        // The machine type is looked up by the car's numeric id, and its result fills the machine
        // type text.
        loadMachineType(car.carId);
        loadCarStatus();
    }

    // Car type 16 uses the custom icon URL when one is set
    private void refreshIcon() {
        // A failed image load falls back to the default classification drawable.
        if (carType == 16 && !TextUtils.isEmpty(customIconUrl)) {
            RequestBuilder<Drawable> request = Glide.with(this).load(customIconUrl).error(R.drawable.car_carclassification_default);
            request.into(carIcon);
        } else {
            showCarTypeIcon(carType);
        }
    }

    private boolean validateInputs() {
        String machineNameInput1 = machineNameInput.getText().toString();
        String simNoInput1 = simNoInput.getText().toString();
        String carNoInput1 = carNoInput.getText().toString();

        // Checks run in the order name, SIM, plate. The first failure shows that field's toast and
        // stops the save.
        if (TextCompareUtils.becameEmpty(machineNameInput1, originalMachineName)) {
            ToastUtils.showShort(R.string.cannot_be_empty_please_enter_again);
            return false;
        }
        if (TextCompareUtils.becameEmpty(simNoInput1, originalSimNo)) {
            ToastUtils.showShort(R.string.sim_cannot_be_empty_please_enter_again);
            return false;
        }
        if (TextCompareUtils.becameEmpty(carNoInput1, originalCarNo)) {
            ToastUtils.showShort(R.string.plate_cannot_be_empty_please_enter_again);
            return false;
        }
        return true;
    }

    private void initListener() {
        iconRow.setOnClickListener(this::onIconClick);
        actionText.setOnClickListener(this::onSaveClick);
        actionIcon.setOnClickListener(this::onSaveIconClick);
        imeiRow.setOnClickListener(this::onImeiCopyClick);
        entRow.setOnClickListener(this::onEntNameCopyClick);

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 150, e.g. "12/150". The watcher only displays
                // the count and does not cut the text.
                if (s != null) remarkCounter.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        agentRemarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter as the remark field, for the agent remark.
                if (s != null) agentRemarkCounter.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Must run before updateEditableState, initActionView and initListener, which all use these
     * views.
     */
    private void initView() {
        this.titleText = this.findViewById(R.id.dealer_device_title);
        this.actionText = this.findViewById(R.id.dealer_device_action);
        this.actionIcon = this.findViewById(R.id.dealer_device_action_icon);
        this.bottomContainer = this.findViewById(R.id.dealer_device_container);
        this.agentPanel = this.findViewById(R.id.dealer_device_agent_panel);
        this.ownerPanel = this.findViewById(R.id.dealer_device_owner_panel);
        this.iconRow = this.findViewById(R.id.dealer_device_icon_row);
        this.entRow = this.findViewById(R.id.dealer_device_ent_row);
        this.ownerPanelDivider = this.findViewById(R.id.dealer_device_owner_panel_divider);
        this.agentPanelDivider = this.findViewById(R.id.dealer_device_agent_panel_divider);
        this.imeiText = this.findViewById(R.id.dealer_device_imei);
        this.machineNameInput = this.findViewById(R.id.dealer_device_machine_name);
        this.carIcon = this.findViewById(R.id.dealer_device_icon);
        this.activeTimeText = this.findViewById(R.id.dealer_device_active_time);
        this.customExpireTimeText = this.findViewById(R.id.dealer_device_custom_expire_time);
        this.serviceTimeText = this.findViewById(R.id.dealer_device_service_time);
        this.machineTypeText = this.findViewById(R.id.dealer_device_machine_type);
        this.entNameText = this.findViewById(R.id.dealer_device_ent_name);
        this.simNoInput = this.findViewById(R.id.dealer_device_sim_no);
        this.carNoInput = this.findViewById(R.id.dealer_device_car_no);
        this.agentRemarkInput = this.findViewById(R.id.dealer_device_agent_remark);
        this.agentRemarkCounter = this.findViewById(R.id.dealer_device_agent_remark_counter);
        this.remarkInput = this.findViewById(R.id.dealer_device_remark);
        this.remarkCounter = this.findViewById(R.id.dealer_device_remark_counter);
        this.imeiRow = this.findViewById(R.id.dealer_device_imei_row);
    }

    // Tracks the call for cancellation in onDestroy and drops results once the activity is gone
    private <T> void enqueueCall(Call<T> call, Callback<T> callback) {
        // Added before enqueueing so that cancelPendingCalls can reach a call that is still in
        // flight.
        pendingCalls.add(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                pendingCalls.remove(call);
                // Failures are also dropped when call.isCanceled() holds.
                if (call.isCanceled() || isActivityGone()) return;
                callback.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                pendingCalls.remove(call);
                // Successful responses are dropped only when the activity is gone; unlike
                // failures, no cancel check is made.
                if (isActivityGone()) return;
                callback.onResponse(call, response);
            }
        });
    }

    private void cancelPendingCalls() {
        // Cancels over a copy, so callbacks that remove entries do not change the list being
        // looped over.
        List<Call<?>> snapshot = new ArrayList<>(pendingCalls);
        for (Call call : snapshot) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        // After the clear, later callbacks find nothing to remove, and their results are still
        // dropped by the gone check.
        pendingCalls.clear();
    }
}
