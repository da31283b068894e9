/*
 * Shows one dealer device passed in by intent and sends each tapped action either to another
 * screen or to a server request. bindDealerDevice fills the fields and two gate flags from the
 * intent. Every resume re-fetches the device's type and name and writes them into both the views
 * and the shared dealerDevice, so screens opened later receive the refreshed values. Command,
 * track, playback and alarm actions are refused with a toast while the device is suspended or was
 * never activated. Track and playback first fetch the device's live status, then build a Device in
 * the async callback, and two flags tell that callback which screen to open.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.MachineType;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.databinding.ActivityDealerDeviceFunctionsBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.CalendarSelectActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;
import com.valrevan.immediateposition.ui.widget.pop.DeleteCustormPop;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 平台批量设备 功能界面
 */
public class DealerDeviceFunctionActivity extends BaseVMActivity<ActivityDealerDeviceFunctionsBinding> {
    /**
     * Device id kept as a string. It is built from the parcel's numeric carId and parsed back to a
     * long in onResume, and it stays null when no device was passed in.
     */
    private String carId;
    /**
     * Set together with isPlayback just before loadDeviceStatus. After a track or playback tap
     * exactly one of the two is true, so the status callback knows whether to open the track
     * screen or the date selection screen.
     */
    private boolean isTrack;
    private boolean isPlayback;

    /**
     * Filled only by a successful loadMachineType, never from the intent, so it stays empty until
     * that request succeeds. onAlarmClick treats that emptiness as "still loading".
     */
    private String machineName;
    /**
     * Taken from the intent first, then overwritten by the IMEI in the machine type response.
     */
    private String imei;
    private boolean serviceSuspended = false;//暂停服务标记
    private boolean activeTimeEmpty = false;//未上线标记
    /**
     * Parcel received from the caller. It supplies the first displayed values and is the object
     * forwarded to the detail, transfer, sales, add user and password screens. loadMachineType
     * mutates it in place.
     */
    private DealerSearchDevice dealerDevice;
    /**
     * Confirmation popup; a new instance is created on every reset tap.
     */
    private DeleteCustormPop resetPop;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // The fields set here are read later by every click handler. If the intent carries no
        // device they keep their defaults, carId stays null and the resume refresh is skipped.
        bindDealerDevice();
        initListener();
    }

    /**
     * 接收数据
     */
    private void bindDealerDevice() {
        Intent intent = getIntent();
        // The extra is read twice: once for this check and once for the assignment below.
        if (intent != null && intent.getParcelableExtra("dealer_device") != null) {
            dealerDevice = intent.getParcelableExtra("dealer_device");
            if (dealerDevice == null) return;
            carId = String.valueOf(dealerDevice.carId);
            binding.tvMachineName.setText(dealerDevice.machineName);
            binding.tvDeviceImei.setText(dealerDevice.imei);
            // Expiry initially comes from the parcel's getServiceTime(); loadMachineType later
            // replaces it with the server's serviceTime.
            binding.tvDeviceExpiredData.setText(DateUtils.toLocalDate(dealerDevice.getServiceTime()));
            imei=dealerDevice.imei;
            // A null or zero-length activeTime marks the device as never activated, which blocks
            // the command, track, playback and alarm actions.
            if (TextUtils.isEmpty(dealerDevice.activeTime)) {//判断设备是否激活
                activeTimeEmpty = true;
            }
            // Only a serviceState of exactly 1 counts as suspended; any other value leaves the
            // flag false.
            if (1 == dealerDevice.serviceState) {
                serviceSuspended = true;
            }
        }
    }

    /**
     * 监听
     */
    private void initListener() {
        //设备详情
        binding.llDeviceDetailContainer.setOnClickListener((v) -> onDeviceDetailClick(v));
        //续费
        binding.deviceRenewalLv.setOnClickListener((v) -> onRenewalClick(v));
        //转让
        binding.dealerTransferLv.setOnClickListener((v) -> onTransferClick(v));
        //售出
        binding.dealerSalesLv.setOnClickListener((v) -> onSalesClick(v));
        //添加用户
        binding.dealerAddLv.setOnClickListener((v) -> onAddUserClick(v));
        //指令下发
        binding.dealerInstructionLv.setOnClickListener((v) -> onInstructionClick(v));
        //轨迹回放
        binding.dealerTrackLv.setOnClickListener((v) -> onTrackClick(v));
        //定位回放
        binding.dealerPlaybackLv.setOnClickListener((v) -> onPlaybackClick(v));
        //修改密码
        binding.modifyPasswordLv.setOnClickListener((v) -> onModifyPasswordClick(v));
        //报警信息
        binding.alarmMessageLv.setOnClickListener((v) -> onAlarmClick(v));
        //重置密码
        binding.resetTv.setOnClickListener((v) -> onResetClick(v));
    }

    /**
     * 设备详情
     */
    private void onDeviceDetailClick(View v) {
        // Sends the whole parcel plus a "type" extra of "device" to the screen resolved by this
        // router name.
        Router.build("DealerDeviceDetailsActivity")
                .with("dealer_device", dealerDevice)
                .with("type", "device")
                .go(this);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_editinfo_tap");
    }

    /**
     * 续费
     */
    private void onRenewalClick(View v) {
        Intent intent = new Intent(this, BatchRenewalKotlinActivity.class);
        Bundle bundle = new Bundle();
        // The renewal screen reads IMEIs from a string key inside a nested bundle; here that key
        // holds this one device's IMEI taken from the parcel.
        bundle.putString("imeis", dealerDevice.imei);
        intent.putExtra("open_batch_device_renew", bundle);
        startActivity(intent);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_renew_tap");
    }

    /**
     * 转让
     */
    private void onTransferClick(View v) {
        Router.build("BatchTransferActivity").with("dealer_device", dealerDevice).go(this);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_transferdevice_tap");
    }

    /**
     * 售出
     */
    private void onSalesClick(View v) {
        Router.build("BatchSalesActivity").with("dealer_device", dealerDevice).go(this);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_selldevice_tap");
    }

    /**
     * 添加用户
     */
    private void onAddUserClick(View v) {
        Intent intent = new Intent(this, AddUserAndBatchDeviceActivity.class);
        intent.putExtra("dealer_device", dealerDevice);
        startActivity(intent);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_createaccount_tap");
    }

    /**
     * 指令下发
     */
    private void onInstructionClick(View v) {
        // Suspension is checked before activation, so a device that is both suspended and never
        // activated gets the suspended message. Track, playback and alarm repeat the same two
        // guards in the same order, and no click is tracked when a guard returns.
        if (serviceSuspended) {
            ToastUtils.showShort(R.string.devices_be_suspended);
            return;
        }
        if (activeTimeEmpty) {
            ToastUtils.showShort(R.string.device_no_online);
            return;
        }
        // The command list is given a bare Device carrying only carId.
        Device d = new Device();
        d.carId = carId;
        DeviceActionHelper.openCommandList(this, d);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_command_tap");
    }

    /**
     * 轨迹回放
     */
    private void onTrackClick(View v) {
        if (serviceSuspended) {
            ToastUtils.showShort(R.string.devices_be_suspended);
            return;
        }
        if (activeTimeEmpty) {
            ToastUtils.showShort(R.string.device_no_online);
            return;
        }
        // The flags must be set before the request starts, because the callback reads them only
        // when the response arrives.
        isTrack = true;
        isPlayback = false;
        loadDeviceStatus();
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_track_tap");
    }

    /**
     * 定位回放
     */
    private void onPlaybackClick(View v) {
        if (serviceSuspended) {
            ToastUtils.showShort(R.string.devices_be_suspended);
            return;
        }
        if (activeTimeEmpty) {
            ToastUtils.showShort(R.string.device_no_online);
            return;
        }
        isTrack = false;
        isPlayback = true;
        loadDeviceStatus();
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_playback_tap");
    }

    /**
     * 修改密码
     */
    private void onModifyPasswordClick(View v) {
        Router.build("DealerModifyPassWordActivity")
                .with("deviceModify", "deviceModify")
                .with("dealer_device", dealerDevice)
                .go(this);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_changepassword_tap");
    }

    /**
     * 警报信息
     */
    private void onAlarmClick(View v) {
        if (serviceSuspended) {
            ToastUtils.showShort(R.string.devices_be_suspended);
            return;
        }
        if (activeTimeEmpty) {
            ToastUtils.showShort(R.string.device_no_online);
            return;
        }
        // Because machineName comes only from loadMachineType, a tap before that response arrives
        // shows a loading toast instead of opening alarm records.
        if (TextUtils.isEmpty(machineName)) {
            ToastUtils.showShort(R.string.loading);
            return;
        }
        Intent intent = new Intent(this, AlarmRecordActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("machineName", machineName);
        startActivity(intent);
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_alertinfo_tap");
    }

    /**
     * 重置密码
     */
    private void onResetClick(View v) {
        // The reset request starts from the popup's confirm callback, not from this tap. The click
        // is tracked as soon as the popup is shown.
        resetPop = new DeleteCustormPop(this, "reset");
        resetPop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        resetPop.onDeleteCustom(() -> resetPassword());//重置密码
        ClickTracker.instance.trackClick("devicemanagement_deviceitem_resetpassword_tap");
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        showLoadingDialog();
        // The loading dialog is dismissed on both the response and failure paths before any
        // message appears.
        AddressResolver.getApiService().setResetPsw(carId, "").enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                dismissLoadingDialog();
                // Success requires a non-null body whose isOk() is true; a null body or non-ok
                // result falls through to the same warning as a network failure. The success toast
                // appends "123456" to the reset message.
                if (response.body() != null && response.body().isOk()) {
                    ToastUtils.showShort(getString(R.string.device_password_reset) + "123456");
                    return;
                }
                showWarningTip(getString(R.string.devices_reset_error));
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                dismissLoadingDialog();
                showWarningTip(getString(R.string.devices_reset_error));
            }
        });
    }


    /**
     * 判断设备状态是否在线
     */
    private void loadDeviceStatus() {
        showLoadingDialog();
        // Status is requested for this carId together with the current map type from MapTypeUtils.
        AddressResolver.getApiService().getStatusByCarIds(carId, MapTypeUtils.getMapType()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                dismissLoadingDialog();
                // Both response data and a non-empty list are required, and only the first Status
                // entry is used.
                if (AppCommonUtils.hasResponseData(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                    if (isTrack) {
                        // The Device is assembled from the parcel's fields, which loadMachineType
                        // has refreshed if it has succeeded, plus the fetched status. The playback
                        // branch builds the same object.
                        Device device = new Device();
                        device.carId = carId;
                        device.machineName = dealerDevice.machineName;
                        device.machineType = dealerDevice.machineType;
                        device.activeTime = dealerDevice.activeTime;
                        device.carNO = dealerDevice.carNO;
                        device.carType = dealerDevice.carType;
                        device.entId = dealerDevice.entId;
                        device.carStatus = response.body().getData().get(0);
                        TrackActivity.launch(DealerDeviceFunctionActivity.this, device);
                    } else if (isPlayback) {
                        Device device = new Device();
                        device.carId = carId;
                        device.machineName = dealerDevice.machineName;
                        device.machineType = dealerDevice.machineType;
                        device.activeTime = dealerDevice.activeTime;
                        device.carNO = dealerDevice.carNO;
                        device.carType = dealerDevice.carType;
                        device.entId = dealerDevice.entId;
                        device.carStatus = response.body().getData().get(0);
                        // Playback first passes the device to a date selection screen instead of
                        // opening the track screen directly.
                        Intent intent = new Intent(DealerDeviceFunctionActivity.this, CalendarSelectActivity.class);
                        intent.putExtra("device", device);
                        startActivity(intent);
                    }
                } else {
                    // A missing body, missing data or an empty list all end in the same no-status
                    // toast as a network failure.
                    showWarningToast(getString(R.string.device_no_status));
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                dismissLoadingDialog();
                showWarningToast(getString(R.string.device_no_status));
            }
        });
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the renewal, transfer or password screens,
        // but only when carId has been set from the intent.
        if (!TextUtils.isEmpty(carId)) {
            // carId was made with String.valueOf from a long, so parsing it back yields the same
            // number.
            loadMachineType(Long.parseLong(carId));
        }
    }

    /**
     * 加载设备类型和名称
     */
    private void loadMachineType(long carId) {
        AddressResolver.getApiService().getMachineType(carId).enqueue(new Callback<UResponse<MachineType>>() {
            @Override
            public void onResponse(Call<UResponse<MachineType>> call, Response<UResponse<MachineType>> response) {
                // Acts only when the body is non-null, isOk() is true and data is non-null;
                // otherwise the views and the parcel keep their previous values.
                UResponse<MachineType> body = response.body();
                if (body != null && body.isOk()) {
                    MachineType machineType = body.data;
                    if (machineType != null) {
                        imei=machineType.imei;
                        machineName = machineType.machineName;// 保存设备名称
                        binding.tvMachineName.setText(machineType.machineName);
                        binding.tvDeviceImei.setText(machineType.imei);
                        binding.tvDeviceExpiredData.setText(DateUtils.toLocalDate(machineType.serviceTime));
                        // Writing the server values into dealerDevice means later navigations
                        // forward them, and loadDeviceStatus copies them into the Device it builds
                        // for track and playback.
                        dealerDevice.serviceTime = machineType.serviceTime;
                        dealerDevice.customExpireTime = machineType.customExpireTime;
                        dealerDevice.machineName = machineType.machineName;
                        dealerDevice.machineType = machineType.machineType;
                        dealerDevice.carNO = machineType.carNO;
                        dealerDevice.carType = machineType.carType;
                        dealerDevice.userId = machineType.userId;
                        dealerDevice.entId = machineType.entId;
                        binding.tvDeviceType.setText(machineType.machineTypeName);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<MachineType>> call, Throwable t) {

            }
        });
    }
}
