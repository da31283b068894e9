/*
 * Lets the user turn push notification categories and the ring on or off, and opens the alarm type
 * and ring tone pages. On every onResume it reloads the server's push settings into the switches,
 * reloads the alarm switch list to count how many are open, and shows a hint row while the system
 * has notifications off for the app. A tapped switch has already flipped, so its new state goes to
 * the server at once and is flipped back if the update fails. Which sections are visible depends
 * on FunctionCache menu entries, which are checked once when the view is set up.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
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

public class MessageSettingActivity extends BaseVMActivity<AlarmSettingMainMutliBinding> implements View.OnClickListener {

    /**
     * Cleared and refilled on each alarm load with only the types the filter keeps. The same list
     * object is then assigned to AlarmType.instance(), so any later clear or refill here is
     * visible through that singleton as well.
     */
    private final List<AlarmSwitchState> alarmSwitchStates = new ArrayList<>();

    @Override
    protected void init() {

    }

    @Override
    protected void initObservers() {

    }

    /**
     * The title bar's start button acts as back. Each section row is shown or hidden by its
     * FunctionCache check.
     */
    @Override
    protected void initView() {
        binding.titleView.tvTitle.setText(R.string.history_alarm_message_setting);
        binding.titleView.flStart.setOnClickListener(this::onBackClick);

        //是否显示报警选项
        binding.llAlarm.setVisibility(FunctionCache.hasMenuItem("2085") ? View.VISIBLE : View.GONE);
        //自定义指令
        binding.llCommand.setVisibility(FunctionCache.hasMenuItem("2087") ? View.VISIBLE : View.GONE);
        //站内消息
        binding.llInSiteMsg.setVisibility(FunctionCache.hasMenuItem("2086") ? View.VISIBLE : View.GONE);
        //短信语音
        binding.llVoice.setVisibility(FunctionCache.canUse2088() ? View.VISIBLE : View.GONE);
        // Listeners are attached to every control, including those in rows hidden just above.
        initListener();
    }

    private void initListener() {
        binding.rlAlarmType.setOnClickListener(this);
        binding.rlMusic.setOnClickListener(this);

        binding.tvPushSwitch.setOnClickListener(this);
        binding.scSubAlarm.setOnClickListener(this);
        binding.scAlarm.setOnClickListener(this);
        binding.scOrderAlarm.setOnClickListener(this);
        binding.scSiteSubExpire.setOnClickListener(this);
        binding.scInSite.setOnClickListener(this);
        binding.scRecording.setOnClickListener(this);
        // The ring switch goes to onRingClick, which also shows or hides the music row and updates
        // PosApp's enablePush flag.
        binding.scRing.setOnClickListener(this::onRingClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Runs on every return to this screen, so changes made in the alarm type page, the music page
     * or the system notification settings show up after going back. loadAlarmTypes hides the
     * loading indicator without showing it, so whichever request finishes first dismisses the one
     * loadPushInfo showed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadPushInfo();
        loadAlarmTypes();
        updatePushHint();
    }

    /**
     * The hint row is visible only while the system reports that notifications are off. Its
     * tv_push_switch button opens the settings page through onClick.
     */
    private void updatePushHint() {
        binding.llPushHint.setVisibility(isNotificationEnabled() ? View.GONE : View.VISIBLE);
    }

    // 加载报警选项
    private void loadAlarmTypes() {
        // Unlike the other requests in this class, this one runs without checking for a login
        // token first.
        AddressResolver.getApiService().getAlarmSwitchStates()
                .enqueue(new Callback<UResponse<List<AlarmSwitchState>>>() {
                    @Override
                    public void onResponse(@NonNull Call<UResponse<List<AlarmSwitchState>>> call, @NonNull Response<UResponse<List<AlarmSwitchState>>> response) {
                        hideLoading();
                        // An unsuccessful reply or a null list leaves the previous list, the
                        // AlarmType reference and the count label unchanged.
                        if (!AppCommonUtils.hasResponseData(response))
                            return;
                        List<AlarmSwitchState> alarmStateList = response.body().getData();
                        if (alarmStateList == null)
                            return;

                        alarmSwitchStates.clear();
                        int openCount = 0;

                        // If a special car is present, types are kept by isAlarmSupported,
                        // otherwise by isHistorySupported. Null entries and unsupported types are
                        // neither listed nor counted. Example: five states with four supported and
                        // two of those open shows "2" followed by the units string.
                        boolean hasSpecialCar = CarMonitorManager.getInstance().hasSpecialCar();
                        for (AlarmSwitchState alarmState : alarmStateList) {

                            if (alarmState == null)
                                continue;

                            if (hasSpecialCar) {
                                if (!AlarmTypeConfig.isAlarmSupported(alarmState.type))
                                    continue;
                            } else {
                                if (!AlarmTypeConfig.isHistorySupported(alarmState.type))
                                    continue;
                            }

                            alarmSwitchStates.add(alarmState);
                            if (alarmState.isOpen)
                                openCount++;

                        }

                        AlarmType.instance().alarmTypeList = alarmSwitchStates;

                        String openCountStr = openCount + StringUtils.getString(R.string.units_num);
                        // Guards against binding being null by the time the reply arrives.
                        if (binding != null)
                            binding.tvAlarmTypeNumber.setText(openCountStr);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UResponse<List<AlarmSwitchState>>> call, @NonNull Throwable throwable) {
                        hideLoading();
                    }
                });
    }

    private void loadPushInfo() {
        // Without a login token nothing is loaded, and the switches keep whatever state the layout
        // gave them.
        if (TextUtils.isEmpty(AddressResolver.getToken()))
            return;

        showLoading();

        AddressResolver.getApiService().getPushInfo(AppCommonUtils.getPushToken())
                .enqueue(new Callback<UResponse<PushInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<UResponse<PushInfo>> call,
                                           @NonNull Response<UResponse<PushInfo>> response) {
                        hideLoading();
                        // Any exception while applying the reply, such as a NullPointerException
                        // from null data, is logged instead of crashing the callback.
                        try {
                            if (AppCommonUtils.hasResponseData(response)) {
                                PushInfo pushInfo = response.body().getData();
                                // The server uses 1 for on, and any other number turns the switch
                                // off.
                                boolean bSub = pushInfo.getSubAlarmFlag() == 1;
                                setSwitchChecked(bSub, binding.scSubAlarm);

                                boolean bAlarm = pushInfo.getAlarmNotify() == 1;
                                setSwitchChecked(bAlarm, binding.scAlarm);

                                boolean bOrder = pushInfo.getOrderNotify() == 1;
                                setSwitchChecked(bOrder, binding.scOrderAlarm);

                                boolean bSubExpire = pushInfo.getSubExpirePushFlag() == 1;
                                setSwitchChecked(bSubExpire, binding.scSiteSubExpire);

                                boolean bSiteMsg = pushInfo.getSiteMsgPushFlag() == 1;
                                setSwitchChecked(bSiteMsg, binding.scInSite);

                                boolean bVoiceMsg = pushInfo.getVoiceNotify() == 1;
                                setSwitchChecked(bVoiceMsg, binding.scRecording);

                                // getDisturb true means do-not-disturb, so the ring switch shows
                                // its inverse and the music row is visible only while ringing is
                                // on. PosApp.enablePush then receives the raw disturb flag.
                                boolean bRing = !pushInfo.getDisturb();
                                setSwitchChecked(bRing, binding.scRing);
                                //响铃开关为false，其他音乐项隐藏
                                setMusicRowVisible(bRing);

                                //免打扰
                                PosApp.getInstance().enablePush = pushInfo.getDisturb();
                                //铃声
                                int ring = pushInfo.getRing();
                                // Ring code 3, for example, shows the third custom tone name.
                                showRingName(ring);
                            } else {
                                // On an unsuccessful reply the switches keep their current state,
                                // only the tone label falls back to the generic custom music text,
                                // and an error toast is shown.
                                binding.tvMusicName.setText(getResources().getString(R.string.port_custom_music));
                                AppCommonUtils.showErrorToast(response);
                            }
                        } catch (Exception ex) {
                            LogUtils.e(ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UResponse<PushInfo>> call,
                                          @NonNull Throwable throwable) {
                        hideLoading();
                    }
                });
    }

    /**
     * Maps 0 to the alarm tone, 1 through 5 to the five custom tones, and any other value,
     * negatives included, to the generic custom music label.
     */
    private void showRingName(int value) {
        if (value == 0)
            binding.tvMusicName.setText(getResources().getString(R.string.port_alarm_music));
        else if (value == 1)
            binding.tvMusicName.setText(getResources().getString(R.string.port_custom_01));
        else if (value == 2)
            binding.tvMusicName.setText(getResources().getString(R.string.port_custom_02));
        else if (value == 3)
            binding.tvMusicName.setText(getResources().getString(R.string.port_custom_03));
        else if (value == 4)
            binding.tvMusicName.setText(getResources().getString(R.string.port_custom_04));
        else if (value == 5)
            binding.tvMusicName.setText(getResources().getString(R.string.port_custom_05));
        else
            binding.tvMusicName.setText(getResources().getString(R.string.port_custom_music));
    }

    /**
     * Sets only the one field that belongs to the given switch, as 1 or 0 taken from checked[0],
     * and leaves every other field as new PushInfo() left it. A switch whose id matches none of
     * these, such as sc_ring, produces an object with no field set.
     */
    private PushInfo buildPushInfo(SwitchCompat swItem, boolean[] checked) {
        PushInfo pushInfo = new PushInfo();

        //子账号推送
        if (R.id.sc_sub_alarm == swItem.getId()) {
            pushInfo.setSubAlarmFlag(checked[0] ? 1 : 0);
        }
        //报警推送
        else if (R.id.sc_alarm == swItem.getId()) {
            pushInfo.setAlarmNotify(checked[0] ? 1 : 0);
        }
        //自定义指令
        else if (R.id.sc_order_alarm == swItem.getId()) {
            pushInfo.setOrderNotify(checked[0] ? 1 : 0);
        }
        else if (R.id.sc_site_sub_expire == swItem.getId()) {
            pushInfo.setSubExpirePushFlag(checked[0] ? 1 : 0);
        }
        //站内短信
        else if (R.id.sc_in_site == swItem.getId()) {
            pushInfo.setSiteMsgPushFlag(checked[0] ? 1 : 0);
        }
        //短信语音
        else if (R.id.sc_recording == swItem.getId()) {
            pushInfo.setVoiceNotify(checked[0] ? 1 : 0);
        }
        return pushInfo;
    }

    @Override
    public void onClick(View v) {
        // The two navigation rows and the notification settings button return early. Switch ids
        // are handled by onSwitchToggled.
        int vId = v.getId();
        //跳转到通知栏权限设置页面
        if (R.id.tv_push_switch == vId) {
            AppCommonUtils.openNotificationSettings(this);
            return;
        }

        if (R.id.rl_alarm_type == vId) //报警类型
        {
            // Opens the pages registered under these route names with the Router library.
            Router.build("alertOption").go(this);
            return;
        } else if (R.id.rl_music == vId) //响铃
        {
            Router.build("alarmMusicActivity").go(this);
            return;
        }

        if (R.id.sc_sub_alarm == vId) //子帐号推送
        {
            onSwitchToggled(binding.scSubAlarm);
        } else if (R.id.sc_alarm == vId) //报警推送
        {
            onSwitchToggled(binding.scAlarm);
        } else if (R.id.sc_order_alarm == vId) //自定义指令推送
        {
            onSwitchToggled(binding.scOrderAlarm);
        } else if (R.id.sc_site_sub_expire == vId)
        {
            onSwitchToggled(binding.scSiteSubExpire);
        } else if (R.id.sc_in_site == vId) //站内短信推送
        {
            onSwitchToggled(binding.scInSite);
        } else if (R.id.sc_recording == vId) //短信语音推送
        {
            onSwitchToggled(binding.scRecording);
        } else if (R.id.sc_ring == vId) //响铃开关
        {
            onSwitchToggled(binding.scRing);
        }
    }

    /**
     * SwitchCompat控件单击事件
     *
     * @param swItem 对应的 scItem 控件
     */
    private void onSwitchToggled(SwitchCompat swItem) {
        // Without a token no request is sent, and the switch stays in the flipped state the click
        // left it in.
        if (TextUtils.isEmpty(AddressResolver.getToken()))
            return;

        // The click has already flipped the switch, so isChecked is the state the user wants. It
        // is held in a one-slot array so the anonymous callback can change it.
        boolean[] checked = new boolean[]{swItem.isChecked()};

        showLoading();

        PushInfo pushInfo = buildPushInfo(swItem, checked);
        AddressResolver.getApiService().updatePushInfo(pushInfo)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (AppCommonUtils.isSuccessResponse(response))
                            showSuccessTip(getString(R.string.setting_success));
                        else {
                            // On failure the value is inverted, which returns the switch to its
                            // state before the tap. On success the same value is written again.
                            checked[0] = !checked[0];
                            showFailTip(getString(R.string.common_set_failed_check_network));
                        }
                        setSwitchChecked(checked[0], swItem);
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        // A network failure reverts the switch the same way as a rejected reply.
                        checked[0] = !checked[0];
                        showFailTip(getString(R.string.common_set_failed_check_network));
                        setSwitchChecked(checked[0], swItem);
                    }
                });
    }

    private void setSwitchChecked(boolean checked, SwitchCompat swItem) {
        swItem.setChecked(checked);
    }

    /**
     * 响铃开关为false，其他音乐项隐藏
     *
     * @param ringChecked true显示，false隐藏
     */
    private void setMusicRowVisible(boolean ringChecked) {
        binding.rlMusic.setVisibility(ringChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Ring on means do-not-disturb off, so the request sends the inverse of the switch state.
     */
    private void onRingClick(View view) {
        if (TextUtils.isEmpty(AddressResolver.getToken()))
            return;

        showLoading();

        boolean[] checked = new boolean[]{binding.scRing.isChecked()};

        PushInfo pushInfo = new PushInfo();
        pushInfo.setDisturb(!checked[0]);

        AddressResolver.getApiService().updatePushInfo(pushInfo)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showSuccessTip(getString(R.string.setting_success));
                            // enablePush is changed only after the server accepts the update and
                            // then holds the ring switch state, true meaning ringing is on.
                            PosApp.getInstance().enablePush = checked[0];
                        } else {
                            // On a rejected reply and on a network failure, the value is flipped
                            // back, the music row is shown or hidden to match it, and the switch
                            // is restored.
                            checked[0] = !checked[0];
                            showFailTip(getString(R.string.common_set_failed_check_network));
                        }

                        setMusicRowVisible(checked[0]);
                        setSwitchChecked(checked[0], binding.scRing);
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showFailTip(getString(R.string.common_set_failed_check_network));
                        //还原状态
                        checked[0] = !checked[0];
                        setMusicRowVisible(checked[0]);
                        setSwitchChecked(checked[0], binding.scRing);
                    }
                });
    }

    private boolean isNotificationEnabled() {
        // Asks the system whether the app may post notifications at all. This is separate from the
        // server-side switches on this screen.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

}
