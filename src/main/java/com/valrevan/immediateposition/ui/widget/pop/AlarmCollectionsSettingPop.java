/*
 * Shows and edits a vehicle's alarm notification switches: six platform-alarm switches, a separate
 * platform power-off switch and four SMS-alarm switches. setQueryParam starts three device queries
 * whose callbacks set the switches. Each switch's change listener copies its state into the byte
 * arrays or the power-off byte, so those fields hold what confirm later reports. The listeners
 * also link the two groups so an SMS switch cannot stay on while its matching platform switch is
 * off. On confirm the flags are joined into comma-separated strings and passed to the
 * OnPopListener, unless any query failed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmCollectionsSettingPop extends DialogFragment {

    Unbinder unbinder;

    @BindView(R.id.title_sos_iv)
    ImageView titleSOSIv;
    @BindView(R.id.title_power_off_iv)
    ImageView titlePowerOffIv;
    @BindView(R.id.title_oil_iv)
    ImageView titleOilIv;
    @BindView(R.id.title_acc_iv)
    ImageView titleACCIv;

    @BindView(R.id.platform_notific_sos_sc)
    SwitchCompat platformNotificSOSSC;
    @BindView(R.id.platform_notific_power_off_sc)
    SwitchCompat platformNotificPowerOffSC;
    @BindView(R.id.platform_notific_oil_sc)
    SwitchCompat platformNotificOilSC;
    @BindView(R.id.platform_notific_acc_sc)
    SwitchCompat platformNotificACCSC;
    @BindView(R.id.platform_notific_undervoltage_sc)
    SwitchCompat platformNotificUndervoltageSC;
    @BindView(R.id.platform_notific_overpressure_sc)
    SwitchCompat platformNotificOverpressureSC;
    @BindView(R.id.platform_notific_prd_sc)
    SwitchCompat platformNotificPRDSC;

    @BindView(R.id.sms_notific_sos_sc)
    SwitchCompat smsNotificSOSSC;
    @BindView(R.id.sms_notific_power_off_sc)
    SwitchCompat smsNotificPowerOffSC;
    @BindView(R.id.sms_notific_oil_sc)
    SwitchCompat smsNotificOilSC;
    @BindView(R.id.sms_notific_acc_sc)
    SwitchCompat smsNotificACCSC;

    /**
     * Receives the three status strings on confirm; confirm calls it directly, so setListener must
     * be called before the dialog can be confirmed.
     */
    public OnPopListener mListener;

    private String platformStatusStr;
    private String smsStatusStr;
    /**
     * 1 while the platform power-off switch is on, else 0; kept out of platformNotifics and
     * reported as the third onResult argument.
     */
    private byte platformNotificPowerOffStatus;

    /**
     * Index order: 0 SOS, 1 undervoltage, 2 overpressure, 3 oil, 4 ACC, 5 PRD; written only by the
     * platform switch listeners and joined in this order on confirm.
     */
    private byte[] platformNotifics = new byte[]{0, 0, 0, 0, 0, 0};//0：关闭；1：开启
    /**
     * Index order: 0 SOS, 1 power off, 2 oil, 3 ACC, matching the four SMS switches.
     */
    private byte[] smsNotifics = new byte[]{0, 0, 0, 0};//0：关闭；1：开启

    /**
     * Stored by setQueryParam; each load method encodes its own command into a separate request
     * body for the same car and device type.
     */
    private String mCarId,
            mPlatformCommand,//平台报警开关
            mSMSCommand,//短信报警开关
            mPowerOffCommand;//平台断电通知开关
    private int mDeviceType;
    /**
     * Set by the onFailure of any of the three queries and never cleared for this instance, so one
     * failed query makes confirm discard every edit.
     */
    private boolean mQueryFailed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the title bar and makes the window background transparent so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_platform_notification_pop, container, false);
        // Binding fills the @BindView fields and wires the confirm and cancel buttons; it must
        // come before initView, which attaches listeners to those fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields, which is what the query callbacks test to drop answers that
        // arrive after the view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.confirm_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // The switches do not show the saved settings when a query failed, so nothing is sent.
                if (mQueryFailed) {
                    dismiss();
                    break;
                }
                // Joins the flags in index order; appending a byte writes its decimal value, so
                // SOS and oil on gives "1,0,0,1,0,0".
                StringBuilder platFormSB = new StringBuilder();
                for (int i = 0, len = platformNotifics.length; i < len; i++) {
                    byte signBit = platformNotifics[i];
                    platFormSB.append(signBit);
                    if (i != len - 1) {
                        platFormSB.append(",");
                    }
                }
                platformStatusStr = platFormSB.toString();

                // Same join for the four SMS flags, e.g. "0,1,0,0" when only SMS power off is on.
                StringBuilder smsSB = new StringBuilder();
                for (int i = 0, len = smsNotifics.length; i < len; i++) {
                    byte signBit = smsNotifics[i];
                    smsSB.append(signBit);
                    if (i != len - 1) {
                        smsSB.append(",");
                    }
                }

                smsStatusStr = smsSB.toString();
                // Concatenating the byte with an empty string yields "0" or "1".
                mListener.onResult(platformStatusStr, smsStatusStr, platformNotificPowerOffStatus + "");
                dismiss();
                break;
            case R.id.cancel_btn:
                // Cancel reports nothing; the state-loss variant lets the dismissal go through
                // even after the host has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * All four title icons show the same tip, anchored under whichever icon was tapped.
     */
    private void initView() {
        titleSOSIv.setOnClickListener(view -> {
            showTips(titleSOSIv);
        });

        titlePowerOffIv.setOnClickListener(view -> {
            showTips(titlePowerOffIv);
        });

        titleOilIv.setOnClickListener(view -> {
            showTips(titleOilIv);
        });

        titleACCIv.setOnClickListener(view -> {
            showTips(titleACCIv);
        });

        // Both groups need their listeners for the platform-to-SMS and SMS-to-platform links to
        // hold in both directions.
        addPlatformAction();
        addSMSAction();
    }

    private void addPlatformAction() {
        // Turning platform power off also unchecks the SMS power-off switch; that setChecked fires
        // the SMS listener, which writes smsNotifics[1] = 0. Turning it on leaves the SMS switch
        // as it is.
        platformNotificPowerOffSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotificPowerOffStatus = 1;
            } else {
                platformNotificPowerOffStatus = 0;
                if (smsNotificPowerOffSC.isChecked()) {
                    smsNotificPowerOffSC.setChecked(false);
                }
            }
        });

        // Same pattern for SOS, oil and ACC. Undervoltage, overpressure and PRD (indices 1, 2, 5)
        // have no SMS counterpart, so their listeners only write the array.
        platformNotificSOSSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotifics[0] = (byte) 1;
            } else {
                platformNotifics[0] = (byte) 0;
                if (smsNotificSOSSC.isChecked()) {
                    smsNotificSOSSC.setChecked(false);
                }
            }
        });

        platformNotificUndervoltageSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotifics[1] = (byte) 1;
            } else {
                platformNotifics[1] = (byte) 0;
            }
        });

        platformNotificOverpressureSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotifics[2] = (byte) 1;
            } else {
                platformNotifics[2] = (byte) 0;
            }
        });

        platformNotificOilSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotifics[3] = (byte) 1;
            } else {
                platformNotifics[3] = (byte) 0;
                if (smsNotificOilSC.isChecked()) {
                    smsNotificOilSC.setChecked(false);
                }
            }
        });

        platformNotificACCSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotifics[4] = (byte) 1;
            } else {
                platformNotifics[4] = (byte) 0;
                if (smsNotificACCSC.isChecked()) {
                    smsNotificACCSC.setChecked(false);
                }
            }
        });

        platformNotificPRDSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                platformNotifics[5] = (byte) 1;
            } else {
                platformNotifics[5] = (byte) 0;
            }
        });
    }

    private void addSMSAction() {
        // Turning an SMS switch on forces its platform switch on, and that switch's listener then
        // sets the platform flag; turning it off leaves the platform switch alone. With the
        // platform listeners, each SMS flag is 1 only while its platform flag is 1.
        smsNotificSOSSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                smsNotifics[0] = 1;
                platformNotificSOSSC.setChecked(true);
            } else {
                smsNotifics[0] = 0;//为true时，platform SOS为true
            }
        });

        smsNotificPowerOffSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                smsNotifics[1] = 1;
                platformNotificPowerOffSC.setChecked(true);
            } else {
                smsNotifics[1] = 0;
            }
        });

        smsNotificOilSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                smsNotifics[2] = 1;
                platformNotificOilSC.setChecked(true);
            } else {
                smsNotifics[2] = 0;
            }
        });

        smsNotificACCSC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                smsNotifics[3] = 1;
                platformNotificACCSC.setChecked(true);
            } else {
                smsNotifics[3] = 0;
            }
        });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts all three queries at once; any answer that arrives while the switches are unbound is
     * returned from without being applied.
     */
    public void setQueryParam(String carId, String platformCommand, String smsCommand, String powerOffCommand, int deviceType) {
        this.mCarId = carId;
        this.mPlatformCommand = platformCommand;
        this.mSMSCommand = smsCommand;
        this.mPowerOffCommand = powerOffCommand;
        this.mDeviceType = deviceType;

        // The queries run independently, and the SMS answer can turn platform switches on while
        // the platform answer can turn SMS switches off, so the final state depends on arrival
        // order. SOSNote "1" then SOSPlat "0" leaves both SOS switches off; the reverse order
        // leaves both on.
        loadPlatformNotice();
        loadSMSNotice();
        loadPowerOffNotice();
    }

    private void loadPlatformNotice() {
        // The encoded command passes through CommandCache and is read straight back as the body;
        // the next load method overwrites the same cache, so this set and get must stay together.
        CommandCache.set(CommandEncoder.encode(mPlatformCommand));
        String postbody = CommandCache.get();
        CommandSender.query(mCarId, postbody, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject obj) throws JSONException {
                // One bound switch stands for all of them, since unbind clears them together.
                if (platformNotificSOSSC == null) {
                    return;
                }
                // getString throws JSONException for a missing key, leaving onSuccess before any
                // switch is touched, because all six reads come first.
                String sosPlat = obj.getString("SOSPlat");
                String lowPlat = obj.getString("lowPlat");
                String overPlat = obj.getString("overPlat");
                String oilPlat = obj.getString("oilPlat");
                String accPlat = obj.getString("ACCplat");
                String positivePlat = obj.getString("positivePlat");

                // Only "1" turns a switch on; any other non-empty value turns it off, and an empty
                // value leaves it unchanged.
                if (!TextUtils.isEmpty(sosPlat)) {
                    if (sosPlat.equals("1")) {
                        platformNotificSOSSC.setChecked(true);
                    } else {
                        platformNotificSOSSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(lowPlat)) {
                    if (lowPlat.equals("1")) {
                        platformNotificUndervoltageSC.setChecked(true);
                    } else {
                        platformNotificUndervoltageSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(overPlat)) {
                    if (overPlat.equals("1")) {
                        platformNotificOverpressureSC.setChecked(true);
                    } else {
                        platformNotificOverpressureSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(oilPlat)) {
                    if (oilPlat.equals("1")) {
                        platformNotificOilSC.setChecked(true);
                    } else {
                        platformNotificOilSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(accPlat)) {
                    if (accPlat.equals("1")) {
                        platformNotificACCSC.setChecked(true);
                    } else {
                        platformNotificACCSC.setChecked(false);
                    }
                }

                // positivePlat drives the PRD switch, index 5 of platformNotifics.
                if (!TextUtils.isEmpty(positivePlat)) {
                    if (positivePlat.equals("1")) {
                        platformNotificPRDSC.setChecked(true);
                    } else {
                        platformNotificPRDSC.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable tr) {
                // Only records the failure; the switches keep their current state and confirm will
                // then report nothing.
                mQueryFailed = true;
            }
        });
    }

    private void loadSMSNotice() {
        CommandCache.set(CommandEncoder.encode(mSMSCommand));
        String postbody = CommandCache.get();
        CommandSender.query(mCarId, postbody, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject obj) throws JSONException {
                if (smsNotificSOSSC == null) {
                    return;
                }
                // Keys map to SMS switches in array order: SOSNote 0, powerNote 1, oilNote 2,
                // ACCNote 3, with the same "1", other or empty rule as the platform query.
                String sosNote = obj.getString("SOSNote");
                String powerNote = obj.getString("powerNote");
                String oilNote = obj.getString("oilNote");
                String accNote = obj.getString("ACCNote");

                if (!TextUtils.isEmpty(sosNote)) {
                    if (sosNote.equals("1")) {
                        smsNotificSOSSC.setChecked(true);
                    } else {
                        smsNotificSOSSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(powerNote)) {
                    if (powerNote.equals("1")) {
                        smsNotificPowerOffSC.setChecked(true);
                    } else {
                        smsNotificPowerOffSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(oilNote)) {
                    if (oilNote.equals("1")) {
                        smsNotificOilSC.setChecked(true);
                    } else {
                        smsNotificOilSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(accNote)) {
                    if (accNote.equals("1")) {
                        smsNotificACCSC.setChecked(true);
                    } else {
                        smsNotificACCSC.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable tr) {
                mQueryFailed = true;
            }
        });
    }

    private void loadPowerOffNotice() {
        CommandCache.set(CommandEncoder.encode(mPowerOffCommand));
        String postbody = CommandCache.get();
        CommandSender.query(mCarId, postbody, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject obj) throws JSONException {
                // The power-off state has its own command, and the switch listener writes it only
                // to platformNotificPowerOffStatus.
                if (platformNotificPowerOffSC == null) {
                    return;
                }
                String powerPlat = obj.getString("powerPlat");

                if (!TextUtils.isEmpty(powerPlat)) {
                    if (powerPlat.equals("1")) {
                        platformNotificPowerOffSC.setChecked(true);
                    } else {
                        platformNotificPowerOffSC.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable tr) {
                mQueryFailed = true;
            }
        });
    }

    private void showTips(View view) {
        // Builds a new tip popup on each tap.
        WarningTipPop warningTip = new WarningTipPop(getContext());
        warningTip.setWarningTip(getString(R.string.guide_save_tip_d));
        PopupWindowCompat.showAsDropDown(warningTip, view, 0, 0, Gravity.START);
    }

    /**
     * Arguments: the platform flags as six comma-separated digits, the SMS flags as four, and the
     * power-off flag as a single "0" or "1".
     */
    public interface OnPopListener {
        void onResult(String platformNoticeStatusStr, String smsNoticeStatusStr, String platformNoticePowerOffStatusStr);
    }
}
