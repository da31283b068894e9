/*
 * Shows the notification settings screen, where three switches map onto fields of a PushInfo sent
 * to updatePushInfo and two rows open other screens through Router. Every onResume reloads the
 * stored PushInfo and the alarm switch list, so the switches, the ring name and the count of
 * enabled alarms show changes made on the screens opened from here. Each toggle handler reads the
 * switch state the click has just produced and sends it. It puts the switch back when there is no
 * token, the call fails or the server rejects the change. The filtered alarm list is also
 * published to AlarmType.instance().
 */
package com.valrevan.immediateposition.motorcade.msg;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.LogUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.databinding.ActivityCarMsgSettingBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarMsgSettingActivity extends BaseVMActivity<ActivityCarMsgSettingBinding> {

    /**
     * Holds only the alarm states whose type passes AlarmTypeConfig.isHistorySupported. The same
     * list object is assigned to AlarmType.instance().alarmTypeList, so clearing or refilling it
     * here also changes what that singleton holds.
     */
    private final List<AlarmSwitchState> alarmSwitchStates = new ArrayList<>();

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        initTitleBar();
        bindClickListeners();
    }

    @Override
    protected void initObservers() {
    }

    private void initTitleBar() {
        binding.titleView.flStart.setOnClickListener(this::onBackClicked);
        binding.titleView.tvTitle.setText(R.string.car_message_setting);
    }

    private void bindClickListeners() {
        // Both target screens change settings that onResume reloads, so coming back refreshes this
        // screen.
        binding.rlAlarmType.setOnClickListener(this::openAlarmTypeOption);
        binding.rlMusic.setOnClickListener(this::openAlarmMusic);
        // These are click listeners, not checked-change listeners, so the setChecked calls made in
        // the callbacks and in loadPushSettings do not send another update.
        binding.scMessagePush.setOnClickListener(this::onMessagePushToggled);
        binding.scAlarmNotification.setOnClickListener(this::onAlarmNotifyToggled);
        binding.scRing.setOnClickListener(this::onRingToggled);
    }

    @SensorsDataInstrumented
    private void openAlarmTypeOption(View view) {
        Router.build("carAlertOption").go(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openAlarmMusic(View view) {
        Router.build("alarmMusicActivity").go(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMessagePushToggled(View view) {
        // Without a token no request is made. The click has already flipped the switch, so setting
        // it to the opposite of isChecked undoes the tap; for example, off, tapped, isChecked is
        // now true, and it is set back to false.
        if (TextUtils.isEmpty(AddressResolver.getToken())) {
            setSwitchChecked(!binding.scMessagePush.isChecked(), binding.scMessagePush);
        } else {
            showLoading();
            // A one-element array lets the anonymous callback change the value. It starts as the
            // state after the click and is flipped back only when the request does not succeed.
            boolean[] checked = {binding.scMessagePush.isChecked()};
            PushInfo pushInfo = new PushInfo();
            pushInfo.clientId = AppCommonUtils.getPushToken();
            pushInfo.setOpen(checked[0]);

            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    // On a transport failure the switch returns to its state before the tap, with
                    // no toast, unlike the other two switches.
                    checked[0] = !checked[0];
                    setSwitchChecked(checked[0], binding.scMessagePush);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.msg_set_success));
                    } else {
                        checked[0] = !checked[0];
                        AppCommonUtils.showResponseError(response);
                    }
                    // This runs on both branches: after success it re-applies the user's choice,
                    // after a rejection it applies the reverted value.
                    setSwitchChecked(checked[0], binding.scMessagePush);
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAlarmNotifyToggled(View view) {
        if (TextUtils.isEmpty(AddressResolver.getToken())) {
            setSwitchChecked(!binding.scAlarmNotification.isChecked(), binding.scAlarmNotification);
        } else {
            showLoading();
            boolean[] checked = {binding.scAlarmNotification.isChecked()};
            PushInfo pushInfo = new PushInfo();
            pushInfo.clientId = AppCommonUtils.getPushToken();
            // The server field is an int, 1 for on and 0 for off, matching the == 1 test in
            // loadPushSettings.
            pushInfo.setAlarmNotify(checked[0] ? 1 : 0);

            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    checked[0] = !checked[0];
                    showToast(getString(R.string.no_network));
                    setSwitchChecked(checked[0], binding.scAlarmNotification);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.msg_set_success));
                    } else {
                        checked[0] = !checked[0];
                        // A rejected response shows the same no_network message as a transport
                        // failure, not the server's error.
                        showToast(getString(R.string.no_network));
                    }
                    setSwitchChecked(checked[0], binding.scAlarmNotification);
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRingToggled(View view) {
        if (TextUtils.isEmpty(AddressResolver.getToken())) {
            setSwitchChecked(!binding.scRing.isChecked(), binding.scRing);
        } else {
            showLoading();
            boolean[] checked = {binding.scRing.isChecked()};
            PushInfo pushInfo = new PushInfo();
            pushInfo.clientId = AppCommonUtils.getPushToken();
            // The ring switch is the inverse of the disturb flag, so turning the switch on sends
            // disturb false.
            pushInfo.setDisturb(!checked[0]);

            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.no_network));
                    checked[0] = !checked[0];
                    // The music row is visible only while ring is on, so it also follows the
                    // reverted state.
                    setMusicRowVisible(checked[0]);
                    setSwitchChecked(checked[0], binding.scRing);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.msg_set_success));
                        // enablePush is written only after the server accepts the change.
                        PosApp.getInstance().enablePush = checked[0];
                    } else {
                        checked[0] = !checked[0];
                        showToast(getString(R.string.no_network));
                    }
                    setMusicRowVisible(checked[0]);
                    setSwitchChecked(checked[0], binding.scRing);
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs alongside loadPushSettings from onResume; either request's callback can be the one that
     * hides the loading indicator.
     */
    private void loadAlarmSwitches() {
        AddressResolver.getApiService().getAlarmSwitchStates().enqueue(new Callback<UResponse<List<AlarmSwitchState>>>() {
            @Override
            public void onFailure(Call<UResponse<List<AlarmSwitchState>>> call, Throwable t) {
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<List<AlarmSwitchState>>> call, Response<UResponse<List<AlarmSwitchState>>> response) {
                hideLoading();
                // A missing response, body or data leaves the previous list and count on screen.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    return;
                }
                // The list is cleared only after the null checks, so a bad response does not empty
                // it.
                alarmSwitchStates.clear();
                int enabledCount = 0;
                for (int i = 0; i < response.body().getData().size(); i++) {
                    AlarmSwitchState switchState = response.body().getData().get(i);
                    // Types that fail isHistorySupported are neither kept nor counted, even when
                    // open.
                    if (AlarmTypeConfig.isHistorySupported(switchState.type)) {
                        alarmSwitchStates.add(switchState);
                        if (switchState.isOpen) {
                            LogUtils.e(switchState.value);
                            enabledCount++;
                        }
                    }
                }
                AlarmType.instance().alarmTypeList = alarmSwitchStates;
                // For example, three kept states with isOpen true give "3" followed by the
                // open_num string.
                String countText = enabledCount + getResources().getString(R.string.open_num);
                binding.tvAlarmTypeNumber.setText(countText);
            }
        });
    }

    private void loadPushSettings() {
        // Without a token nothing is requested and the switches keep their current state.
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            AddressResolver.getApiService().getPushInfo(AppCommonUtils.getPushToken()).enqueue(new Callback<UResponse<PushInfo>>() {
                @Override
                public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
                    hideLoading();
                }

                @Override
                public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                    hideLoading();
                    if (AppCommonUtils.hasResponseData(response)) {
                        PushInfo pushInfo = response.body().getData();

                        boolean messagePush = pushInfo.getOpen();
                        setSwitchChecked(messagePush, binding.scMessagePush);

                        // Alarm notify counts as on only for the value 1; any other number turns
                        // the switch off.
                        boolean alarmNotification = pushInfo.getAlarmNotify() == 1;
                        setSwitchChecked(alarmNotification, binding.scAlarmNotification);

                        // Ring shows as on when disturb is false, the same inverse that
                        // onRingToggled uses when sending.
                        boolean ring = !pushInfo.getDisturb();
                        setSwitchChecked(ring, binding.scRing);

                        setMusicRowVisible(ring);
                        PosApp.getInstance().enablePush = pushInfo.getDisturb();

                        showRingName(pushInfo.getRing());
                    } else {
                        // When there is no data the switches stay as they are and the ring name
                        // falls back to the default text.
                        binding.tvMusicName.setText(getResources().getString(R.string.common_default_text));
                    }
                }
            });
        }
    }

    /**
     * Values 0 to 5 each pick their own string resource; any other value, negatives included,
     * falls back to the default text. For example, 3 shows ring_3.
     */
    private void showRingName(int ring) {
        if (ring == 0) {
            binding.tvMusicName.setText(getResources().getString(R.string.ring_disturb));
        } else if (ring == 1) {
            binding.tvMusicName.setText(getResources().getString(R.string.ring_1));
        } else if (ring == 2) {
            binding.tvMusicName.setText(getResources().getString(R.string.ring_2));
        } else if (ring == 3) {
            binding.tvMusicName.setText(getResources().getString(R.string.ring_3));
        } else if (ring == 4) {
            binding.tvMusicName.setText(getResources().getString(R.string.ring_4));
        } else if (ring == 5) {
            binding.tvMusicName.setText(getResources().getString(R.string.ring_5));
        } else {
            binding.tvMusicName.setText(getResources().getString(R.string.common_default_text));
        }
    }

    private void setSwitchChecked(boolean checked, SwitchCompat switchCompat) {
        switchCompat.setChecked(checked);
    }

    private void setMusicRowVisible(boolean visible) {
        binding.rlMusic.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, not only on creation.
        loadPushSettings();
        loadAlarmSwitches();
    }
}
