/*
 * Shows an ACC alarm settings dialog in which a switch turns the alarm on and two pickers choose a
 * reminder method and an alarm mode from string lists. setQueryParam queries the device's saved
 * settings through CommandSender and copies them into the switch, the picker positions and the
 * code strings alarmType and alarmModel. Both picker selections and the query go through
 * adapterAlarmType and adapterAlarmModel, which turn a list position into the code that is
 * reported. Pressing OK hands the switch state and both codes to the OnPopListener, with empty
 * codes when the switch is off.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACC报警设置
 */
public class ACCAlarmSettingPop extends DialogFragment {

    /**
     * Set in onCreateView and released in onDestroy; releasing nulls the bound views, which the
     * query callback checks before touching them.
     */
    Unbinder unbinder;
    @BindView(R.id.alarm_sc)
    SwitchCompat alarmSC;
    @BindView(R.id.alarm_remind_tv)
    TextView alarmRemindTv;
    @BindView(R.id.alarm_mode_tv)
    TextView alarmModeTv;
    @BindView(R.id.model_rv)
    RelativeLayout modelRv;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.alarm_type_rv)
    RelativeLayout alarmTypeRv;
    @BindView(R.id.alarm_type_tv)
    TextView alarmTypeTv;

    /**
     * Receives the result on OK; with no listener set, OK neither reports nor closes the dialog.
     */
    public OnPopListener mListener;

    private List<String> remindList = new ArrayList<>();
    private List<String> modelList = new ArrayList<>();
    /**
     * Index into remindList; the default 1 matches the default alarmType code "1".
     */
    private int currentPosition = 1;
    /**
     * Index into modelList; the default 2 matches the default alarmModel "3", since mode codes are
     * the position plus one.
     */
    private int modelPosition = 2;
    /**
     * Mirrors the switch, updated by its listener and by the query result, and decides whether OK
     * reports the codes or empty strings.
     */
    private boolean mTurnOn = false;
    /**
     * Reminder code reported on OK; it equals the remindList position as a digit string.
     */
    private String alarmType = "1";
    /**
     * Alarm mode code reported on OK; it is one more than the modelList position, e.g. position 0
     * gives "1".
     */
    private String alarmModel = "3";

    private String mCarId;
    private String mCommandContent;
    private int mDeviceType;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the title bar and makes the window background transparent so only the inflated
        // layout's own drawing shows.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.bayou_acc_alarm_setting, container, false);
        // Binding must happen before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields so a query callback arriving later sees alarmSC as null and
        // returns.
        unbinder.unbind();
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the query parameters and starts the query right away; the callback ignores the result
     * when the views are no longer bound.
     */
    public void setQueryParam(String carId, String commandContent, int deviceType) {
        mCarId = carId;
        mCommandContent = commandContent;
        mDeviceType = deviceType;

        loadHistoryData();
    }

    /**
     * Uses the same text for the dialog title and the alarm type row label; it touches bound
     * views, so call it after onCreateView.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
        alarmTypeTv.setText(title);
    }

    private void initView() {

        cancelBtn.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // Shows both picker rows only while the switch is on and keeps mTurnOn in step, including
        // when the query result sets the switch.
        alarmSC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mTurnOn = isChecked;
            if (!isChecked) {
                alarmTypeRv.setVisibility(View.GONE);
                modelRv.setVisibility(View.GONE);
            } else {
                alarmTypeRv.setVisibility(View.VISIBLE);
                modelRv.setVisibility(View.VISIBLE);
            }
        });
        alarmSC.setChecked(false);

        modelList.clear();
        // Both rows start hidden to match the unchecked switch.
        modelRv.setVisibility(View.GONE);
        modelList.add(getString(R.string.bayou_alarm_acc_1));
        modelList.add(getString(R.string.bayou_alarm_acc_2));
        modelList.add(getString(R.string.bayou_alarm_acc_3));

        alarmTypeRv.setVisibility(View.GONE);
        remindList.clear();
        remindList.addAll(Arrays.asList(getResources().getStringArray(R.array.remind)));

        alarmModeTv.setText(modelList.get(modelPosition));
        alarmModeTv.setOnClickListener(v -> {
            // Each click builds a fresh adapter over a copy of the list, marked at the current
            // position.
            CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(modelList));
            adapter.setSelectedPosition(modelPosition);

            ListPopupHelper.showListPopup(getContext(), alarmModeTv, 100, adapter, position -> {
                alarmModeTv.setText(modelList.get(position));
                adapter.setSelectedPosition(position);

                // Remembers the choice so the next popup opens on it, and converts it to the mode
                // code at once.
                modelPosition = position;
                adapterAlarmModel(position);
            });
        });

        alarmRemindTv.setText(remindList.get(currentPosition));
        alarmRemindTv.setOnClickListener(v -> {
            CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(remindList));
            adapter.setSelectedPosition(currentPosition);

            ListPopupHelper.showListPopup(getContext(), alarmRemindTv, 100, adapter, position -> {
                alarmRemindTv.setText(remindList.get(position));
                adapter.setSelectedPosition(position);

                currentPosition = position;
                adapterAlarmType(position);
            });
        });

        // Recomputes alarmType from currentPosition before reporting; the codes are sent only when
        // the switch is on, otherwise both are empty strings.
        okBtn.setOnClickListener(v -> {
            if (mListener != null) {
                adapterAlarmType(currentPosition);
                mListener.onResult(mTurnOn, mTurnOn ? alarmModel : "", mTurnOn ? alarmType : "");
                this.dismiss();
            }
        });
    }

    /**
     * Maps positions 0 to 2 to codes "0" to "2"; any other position leaves alarmType unchanged.
     */
    private void adapterAlarmType(int position) {
        switch (position) {
            case 0:
                alarmType = "0";
                break;
            case 1:
                alarmType = "1";
                break;
            case 2:
                alarmType = "2";
                break;
            default:
                break;
        }
    }

    /**
     * Maps positions 0 to 2 to codes "1" to "3"; any other position leaves alarmModel unchanged.
     */
    private void adapterAlarmModel(int position) {
        switch (position) {
            case 0:
                alarmModel = "1";
                break;
            case 1:
                alarmModel = "2";
                break;
            case 2:
                alarmModel = "3";
                break;
            default:
                break;
        }
    }

    /**
     * Asks the device for its stored ACC alarm setting; a failure is ignored and the defaults
     * stay.
     */
    private void loadHistoryData() {
        CommandSender.query(mCarId, mCommandContent, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int deviceType, JSONObject result) throws JSONException {
                // on：为 "1" 时开启
                String on = result.getString("on");
                // 报警方式
                String alarmMode = result.getString("alarmMode");
                // 提醒方式
                String alarmType = result.getString("reminderMethod");
                // The views are unbound once the dialog is destroyed.
                if (alarmSC == null) return;
                // An empty "on" changes nothing; for "1" the switch is checked and positions come
                // from the result, and any other value unchecks the switch and keeps the current
                // positions.
                if (!TextUtils.isEmpty(on)) {
                    if ("1".equals(on)) {
                        mTurnOn = true;
                        alarmSC.setChecked(true);

                        // Reminder codes are zero-based and alarm codes one-based. reminderMethod
                        // "2" becomes position 2. Values outside those ranges make the list lookups
                        // below throw.
                        if (StringUtils.isNotEmpty(alarmType)) {
                            currentPosition = Integer.parseInt(alarmType);
                        }
                        if (StringUtils.isNotEmpty(alarmMode)) {
                            modelPosition = Integer.parseInt(alarmMode) - 1;
                        }
                        alarmModeTv.setText(modelList.get(modelPosition));
                        alarmRemindTv.setText(remindList.get(currentPosition));
                    } else {
                        mTurnOn = false;
                        alarmSC.setChecked(false);
                    }
                    // The local alarmType hides the field of the same name, so the field is
                    // updated only here, from the positions; when on is not "1" this re-derives
                    // the codes from the unchanged positions.
                    adapterAlarmType(currentPosition);
                    adapterAlarmModel(modelPosition);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public interface OnPopListener {
        void onResult(boolean turnOn, String alarmMode, String alarmType);
    }
}
