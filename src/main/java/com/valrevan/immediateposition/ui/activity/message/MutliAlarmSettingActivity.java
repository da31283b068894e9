/*
 * Alarm and push settings screen. On each resume it fetches the user's push settings and the alarm
 * switch states, sets the switches and row visibility from them, and shows how many supported
 * alarm types are turned on. Every switch tap writes one field of the shared pushInfo and sends
 * the whole object through updatePushInfo. On an unsuccessful response or a network failure, the
 * value is flipped back and both the object and the switch are restored. The two rows open other
 * screens through the router. Each request except the alarm-type list needs a non-empty token.
 */
package com.valrevan.immediateposition.ui.activity.message;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.databinding.AlarmSettingMainMutliBinding;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 报警设置主页
 */
public class MutliAlarmSettingActivity extends BaseVMActivity<AlarmSettingMainMutliBinding> {

    /**
     * Filtered switch states for the supported alarm types. loadAlarmTypes clears and refills this
     * same list and assigns it to AlarmType.instance().alarmTypeList, so that holder shares the
     * object rather than a snapshot.
     */
    private List<AlarmSwitchState> alarmSwitchStates = new ArrayList<>();

    /**
     * Holds every push setting. Each toggle changes one field and sends the whole object, so the
     * other fields go out with their last loaded or confirmed values. Until loadPushInfo replaces
     * it with the server copy, the object has default field values.
     */
    private PushInfo pushInfo = new PushInfo();

    @Override
    protected void init() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initView() {
        initTitleBar();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // A SwitchCompat toggles its checked state before calling its click listener, so each
        // toggle handler reads the new state through isChecked.
        binding.rlAlarmType.setOnClickListener(v -> openAlertOption(v));

        binding.rlMusic.setOnClickListener(v -> openAlarmMusic(v));

        binding.scAlarmNotification.setOnClickListener(v -> toggleAlarmNotification(v));

        binding.scOrderAlarm.setOnClickListener(v -> toggleOrderAlarm(v));

        binding.scRecording.setOnClickListener(v -> toggleRecording(v));

        binding.scMessagePush.setOnClickListener(v -> toggleMessagePush(v));

        binding.scRing.setOnClickListener(v -> toggleRing(v));
    }

    private void openAlertOption(View v) {
        Router.build("alertOption").go(this);
    }

    private void openAlarmMusic(View v) {
        Router.build("alarmMusicActivity").go(this);
    }

    /**
     * Without a token nothing is sent and no rollback happens, so the switch keeps the state the
     * user set.
     */
    private void toggleAlarmNotification(View v) {
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            // A one-element array so the anonymous callbacks can change the captured state when
            // rolling back.
            final boolean[] on = {binding.scAlarmNotification.isChecked()};
            // The server field uses 1 for on and 0 for off.
            pushInfo.alarmNotify = on[0] ? 1 : 0;
            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.set_success));
                    } else {
                        // On a response that isAlarmSupported... rather, on a response that
                        // AppCommonUtils.isSuccessResponse rejects, the switch goes back to its
                        // previous state.
                        on[0] = !on[0];
                        showFailTip(getString(R.string.set_fail));
                    }
                    // Runs after both branches: on success it reapplies the sent value, and on
                    // rejection it restores the old one. For example, if the switch is turned on,
                    // alarmNotify 1 is sent; if the server refuses, on becomes false, alarmNotify
                    // goes back to 0 and the switch turns off.
                    pushInfo.alarmNotify = on[0] ? 1 : 0;
                    setSwitchChecked(on[0], binding.scAlarmNotification);
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    on[0] = !on[0];
                    showFailTip(getString(R.string.set_fail));
                    pushInfo.alarmNotify = on[0] ? 1 : 0;
                    setSwitchChecked(on[0], binding.scAlarmNotification);
                }
            });
        }
    }

    /**
     * Same flow as toggleAlarmNotification, but for the orderNotify field and its switch.
     */
    private void toggleOrderAlarm(View v) {
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            final boolean[] on = {binding.scOrderAlarm.isChecked()};
            pushInfo.orderNotify = on[0] ? 1 : 0;
            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.set_success));
                    } else {
                        on[0] = !on[0];
                        showFailTip(getString(R.string.set_fail));
                    }
                    pushInfo.orderNotify = on[0] ? 1 : 0;
                    setSwitchChecked(on[0], binding.scOrderAlarm);
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    on[0] = !on[0];
                    showFailTip(getString(R.string.set_fail));
                    pushInfo.orderNotify = on[0] ? 1 : 0;
                    setSwitchChecked(on[0], binding.scOrderAlarm);
                }
            });
        }
    }

    /**
     * Same flow for voiceNotify. In onFailure the tip is shown before the rollback, which does not
     * change the outcome.
     */
    private void toggleRecording(View v) {
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            final boolean[] on = {binding.scRecording.isChecked()};
            pushInfo.voiceNotify = on[0] ? 1 : 0;
            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.set_success));
                    } else {
                        on[0] = !on[0];
                        showFailTip(getString(R.string.set_fail));
                    }
                    pushInfo.voiceNotify = on[0] ? 1 : 0;
                    setSwitchChecked(on[0], binding.scRecording);
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showFailTip(getString(R.string.set_fail));
                    on[0] = !on[0];
                    pushInfo.voiceNotify = on[0] ? 1 : 0;
                    setSwitchChecked(on[0], binding.scRecording);
                }
            });
        }
    }

    /**
     * isOpen is a boolean rather than 1/0. The alarm rows are shown or hidden only after the
     * result, following the confirmed or restored state.
     */
    private void toggleMessagePush(View v) {
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            final boolean[] on = {binding.scMessagePush.isChecked()};
            pushInfo.isOpen = on[0];
            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.set_success));
                    } else {
                        on[0] = !on[0];
                        showFailTip(getString(R.string.set_fail));
                    }
                    pushInfo.isOpen = on[0];
                    setSwitchChecked(on[0], binding.scMessagePush);
                    // Keeps the dependent rows in step with the final switch state, so a failed
                    // enable leaves them hidden.
                    updateNotifyVisibility(on[0]);
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showFailTip(getString(R.string.set_fail));
                    on[0] = !on[0];
                    pushInfo.isOpen = on[0];
                    setSwitchChecked(on[0], binding.scMessagePush);
                    updateNotifyVisibility(on[0]);
                }
            });
        }
    }

    /**
     * The switch is the inverse of the disturb field: switched on sends disturb false.
     */
    private void toggleRing(View v) {
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            final boolean[] on = {binding.scRing.isChecked()};
            pushInfo.disturb = !on[0];
            AddressResolver.getApiService().updatePushInfo(pushInfo).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.set_success));
                        // The app-wide voice flag changes only on success; on any failure it keeps
                        // its earlier value.
                        PosApp.getInstance().isNotifyAlarmVoice = on[0];
                    } else {
                        on[0] = !on[0];
                        showFailTip(getString(R.string.set_fail));
                    }
                    pushInfo.disturb = !on[0];
                    // The music row is shown only while ringing is on, so a failed enable leaves
                    // it hidden.
                    updateMusicVisibility(on[0]);
                    setSwitchChecked(on[0], binding.scRing);
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showFailTip(getString(R.string.set_fail));
                    on[0] = !on[0];
                    pushInfo.disturb = !on[0];
                    updateMusicVisibility(on[0]);
                    setSwitchChecked(on[0], binding.scRing);
                }
            });
        }

    }

    /**
     * The start area of the title bar acts as a back button.
     */
    private void initTitleBar() {
        binding.titleView.flStart.setOnClickListener(v -> onBackClicked(v));
        binding.titleView.tvTitle.setText(R.string.alter_setting);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Has no token check and shows no loading itself, yet calls hideLoading on both outcomes.
     * onResume starts it right after loadPushInfo, which shows the loading.
     */
    private void loadAlarmTypes() {
        AddressResolver.getApiService().getAlarmSwitchStates()
                .enqueue(new Callback<UResponse<List<AlarmSwitchState>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<AlarmSwitchState>>> call, Response<UResponse<List<AlarmSwitchState>>> response) {
                        hideLoading();
                        // With a missing body or data, it returns before clearing the list, so the
                        // previous list and count text remain.
                        if (response == null || response.body() == null || response.body().getData() == null)
                            return;
                        alarmSwitchStates.clear();
                        int alarmOpenCount = 0;
                        // The filter depends on CarMonitorManager.hasSpecialCar():
                        // isAlarmSupported when it returns true, isHistorySupported otherwise.
                        // Only the kept entries count toward the open total.
                        boolean standard = CarMonitorManager.getInstance().hasSpecialCar();
                        if (standard) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                AlarmSwitchState alarmSwitchState = response.body().getData().get(i);
                                if (AlarmTypeConfig.isAlarmSupported(alarmSwitchState.type)) {
                                    alarmSwitchStates.add(alarmSwitchState);
                                    if (alarmSwitchState.isOpen) {
                                        alarmOpenCount++;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                AlarmSwitchState alarmSwitchState = response.body().getData().get(i);
                                if (AlarmTypeConfig.isHistorySupported(alarmSwitchState.type)) {
                                    alarmSwitchStates.add(alarmSwitchState);
                                    if (alarmSwitchState.isOpen) {
                                        alarmOpenCount++;
                                    }
                                }
                            }
                        }
                        // Assigns the list reference, so later refills are seen through AlarmType
                        // as well.
                        AlarmType.instance().alarmTypeList = alarmSwitchStates;
                        // Number followed by the open string resource; for example, three kept
                        // entries with isOpen true give "3" joined to that text.
                        String alarmOpenText = alarmOpenCount + getResources().getString(R.string.open);
                        binding.tvAlarmTypeNumber.setText(alarmOpenText);
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<AlarmSwitchState>>> call, Throwable t) {
                        hideLoading();
                    }
                });
    }

    /**
     * Without a token nothing loads, and the switches keep their layout defaults.
     */
    private void loadPushInfo() {
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            showLoading();
            AddressResolver.getApiService().getPushInfo(AddressResolver.getUserId()).enqueue(new Callback<UResponse<PushInfo>>() {
                @Override
                public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                    hideLoading();
                    if (response == null || response.body() == null || response.body().getData() == null) {
                        // With empty data, only the music name changes, to the default text; the
                        // switches and pushInfo are left as they were.
                        binding.tvMusicName.setText(getResources().getString(R.string.default_language));
                        return;
                    }
                    // Replaces the shared object so later toggles send the server's values for the
                    // fields they do not change.
                    pushInfo = response.body().getData();
                    boolean on = response.body().getData().isOpen;
                    setSwitchChecked(on, binding.scMessagePush);
                    // The dependent alarm rows follow the push master switch straight away.
                    updateNotifyVisibility(on);
                    on = response.body().getData().alarmNotify == 1;
                    setSwitchChecked(on, binding.scAlarmNotification);
                    on = response.body().getData().orderNotify == 1;
                    setSwitchChecked(on, binding.scOrderAlarm);
                    on = response.body().getData().voiceNotify == 1;
                    setSwitchChecked(on, binding.scRecording);
                    // Ring is on when disturb is false, the same inversion that toggleRing uses.
                    on = !response.body().getData().disturb;
                    setSwitchChecked(on, binding.scRing);
                    updateMusicVisibility(on);
                    // The app-wide voice flag mirrors the ring switch each time the screen loads.
                    PosApp.getInstance().isNotifyAlarmVoice = on;
                    showMusicName(response.body().getData().ring);
                }

                @Override
                public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
                    hideLoading();
                }
            });
        }

    }

    /**
     * Ring codes 0 to 5 each pick their own string resource; any other code, including negative
     * ones, shows the default text.
     */
    private void showMusicName(int ring) {
        if (ring == 0) {
            binding.tvMusicName.setText(getResources().getString(R.string.yq));
        } else if (ring == 1) {
            binding.tvMusicName.setText(getResources().getString(R.string.gd));
        } else if (ring == 2) {
            binding.tvMusicName.setText(getResources().getString(R.string.uv));
        } else if (ring == 3) {
            binding.tvMusicName.setText(getResources().getString(R.string.zds));
        } else if (ring == 4) {
            binding.tvMusicName.setText(getResources().getString(R.string.bk));
        } else if (ring == 5) {
            binding.tvMusicName.setText(getResources().getString(R.string.qdj));
        } else {
            binding.tvMusicName.setText(getResources().getString(R.string.default_language));
        }
    }

    /**
     * When on, the command and normal rows are shown, and the record row is shown only when
     * hasSpecialCar() is false and FunctionCache.canUse2088() is true. Otherwise the record row
     * keeps its current visibility. When off, all three rows are hidden.
     */
    private void updateNotifyVisibility(boolean visibility) {
        if (visibility) {
            binding.rlCommandAlarm.setVisibility(View.VISIBLE);
            if (!CarMonitorManager.getInstance().hasSpecialCar() &&
                    FunctionCache.canUse2088()) {
                binding.rlRecordAlarm.setVisibility(View.VISIBLE);
            }
            binding.rlNormalAlarm.setVisibility(View.VISIBLE);
        } else {
            binding.rlNormalAlarm.setVisibility(View.GONE);
            binding.rlCommandAlarm.setVisibility(View.GONE);
            binding.rlRecordAlarm.setVisibility(View.GONE);
        }
    }

    private void setSwitchChecked(boolean isChecked, SwitchCompat switchCompat) {
        switchCompat.setChecked(isChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden music row takes no space.
     */
    private void updateMusicVisibility(boolean visibility) {
        if (visibility) {
            binding.rlMusic.setVisibility(View.VISIBLE);
        } else {
            binding.rlMusic.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads both on every resume, so returning from the screens opened through the router
     * refreshes the switches, the open count and the ring name. loadPushInfo runs first because it
     * is the call that shows the loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPushInfo();
        loadAlarmTypes();
    }
}
