/*
 * Shows a dialog for a device's recording settings: duration, an automatic-recording switch and a
 * sensitivity level. The caller shows the fragment and then calls setDeviceType. That method fills
 * the option lists, hides rows for the device type and wires the views through mBinding, which
 * onCreateView creates. It then starts device queries through CommandSender whose callbacks set
 * the switch and the sensitivity. The lists and the selected positions are shared fields: pickers
 * and callbacks write the positions, and the OK button reads them into CommandJsonStore and passes
 * its JSON string to mListener.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import com.valrevan.immediateposition.core.util.text.CommandJsonStore;
import com.valrevan.immediateposition.databinding.RecordVoiceSettingPopBinding;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音设置
 */
public class RecordVoiceSettingPop extends DialogFragment {

    /**
     * Numeric device type, compared as a raw number; it selects the option lists, the hidden rows
     * and the query commands.
     */
    private int mDeviceType;
    /**
     * Zero-based index into sensitivityItems, so index 4 shows the label "5".
     */
    private int sensitivityPosition;
    /**
     * Index into timeItems; this index, not its label, is what OK sends as recording_time.
     */
    private int timePosition;
    private String mCarId;
    /**
     * Both lists are refilled in place by initData; the pickers cast them to ArrayList and read
     * them by index.
     */
    private final List<String> timeItems = new ArrayList<>();
    private final List<String> sensitivityItems = new ArrayList<>();
    public OnPopListener mListener;
    /**
     * Device types that get the auto-record query, filled by initHasAutoRecord; repeated
     * setDeviceType calls append duplicates, which contains() tolerates.
     */
    private final List<Integer> deviceTypeList = new ArrayList<>();
    /**
     * Set in onCreateView; every other method reaches the views through it, so none of them may
     * run before the view exists.
     */
    private RecordVoiceSettingPopBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the content is attached, as
        // requestWindowFeature requires, and the transparent window background leaves only the
        // inflated layout visible.
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        mBinding = RecordVoiceSettingPopBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    /**
     * Keeps the duration row clickable but swaps in a listener that only records the click, so no
     * list opens.
     */
    private void disableRecordTime() {
        // 点击不弹出选择列表
        mBinding.tvRecordingTime.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows the label at timePosition and installs a listener that opens the picker; a choice
     * updates the label, the highlighted row and timePosition, which OK later sends.
     */
    private void enableRecordTime() {
        mBinding.tvRecordingTime.setText(timeItems.get(timePosition));
        mBinding.tvRecordingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A new adapter is built on each click and seeded with the current position so the
                // popup highlights it.
                CommandSpinnerAdapter customSpinnerAdapter = new CommandSpinnerAdapter(getContext(), (ArrayList<String>) timeItems);
                customSpinnerAdapter.setSelectedPosition(timePosition);
                ListPopupHelper.showListPopup(getContext(), mBinding.tvRecordingTime, 120, customSpinnerAdapter, new ListPopupHelper.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        mBinding.tvRecordingTime.setText(timeItems.get(position));
                        customSpinnerAdapter.setSelectedPosition(position);
                        timePosition = position;
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Rebuilds both lists for mDeviceType: type 66 gets the first three durations and every other
     * type gets six. Sensitivity labels run from "1" to count, so type 131 gets "1".."5" and the
     * rest get "1".."15".
     */
    private void initData() {
        timeItems.clear();
        sensitivityItems.clear();
        String[] times;
        if (66 == mDeviceType) {
            times = new String[]{getString(R.string.record_time_5), getString(R.string.record_time_10), getString(R.string.record_time_15)};
        } else {
            times = new String[]{getString(R.string.record_time_5), getString(R.string.record_time_10), getString(R.string.record_time_15), getString(R.string.record_time_30), getString(R.string.record_time_60), getString(R.string.record_time_always)};
        }

        timeItems.addAll(Arrays.asList(times));
        int count = 15;
        if (131 == mDeviceType) {
            count = 5;
        }
        for (int i = 1; i <= count; i++) {
            sensitivityItems.add(i + "");
        }

    }


    /**
     * Hides rows and retitles the type label per device type; unlisted types keep the layout as
     * inflated. For the last group the default sensitivity becomes index 4 (label "5") before
     * initView reads it, and the duration row is hidden.
     */
    private void adjustLayoutByDeviceType() {
        switch (mDeviceType) {
            case 86:
                mBinding.recordingSensitivityLl.setVisibility(View.GONE);
                mBinding.recordingTypeTv.setText(getString(R.string.record_type_time));
                break;
            case 7:
            case 43:
                mBinding.recordingSensitivityLl.setVisibility(View.GONE);
                mBinding.recordingTypeTv.setText(getString(R.string.record_type_time));
                break;
            case 1:
            case 42:
            case 66:
            case 121:
            case 95:
            case 18:
            case 48:
            case 99:
            case 103:
            case 102:
            case 116:
                mBinding.autoRecordingLl.setVisibility(View.GONE);
                mBinding.recordingSensitivityLl.setVisibility(View.GONE);
                break;
            case 40:
            case 119:
            case 68:
            case 120:
            case 131:
                sensitivityPosition = 4;
                mBinding.recordingTimeLl.setVisibility(View.GONE);
                mBinding.recordingTypeTv.setText(getString(R.string.record_type));
                break;
        }
    }


    /**
     * Wires the duration picker, the auto-record switch, the sensitivity picker and the two
     * buttons. It must run after initData because it reads sensitivityItems at
     * sensitivityPosition.
     */
    private void initView() {
        enableRecordTime();
        mBinding.autoRecordingSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on resets the duration to the first entry and locks its
                // picker. For the five listed types the sensitivity row shows only while
                // auto-record is on. A setChecked call from the query callback also fires this
                // listener when the state changes.
                if (mBinding.autoRecordingSc.isChecked()) {
                    disableSpinner();
                    if (mDeviceType == 40 || mDeviceType == 68 || mDeviceType == 119 || mDeviceType == 120 || mDeviceType == 131) {
                        mBinding.recordingSensitivityLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    enableSpinner();
                    if (mDeviceType == 40 || mDeviceType == 68 || mDeviceType == 119 || mDeviceType == 120 || mDeviceType == 131) {
                        mBinding.recordingSensitivityLl.setVisibility(View.GONE);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        // On first use sensitivityPosition is 4 for the last group in adjustLayoutByDeviceType and
        // 0 otherwise.
        mBinding.tvAutoRecordingSensitivity.setText(sensitivityItems.get(sensitivityPosition));
        mBinding.tvAutoRecordingSensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommandSpinnerAdapter customSpinnerAdapter = new CommandSpinnerAdapter(getContext(), (ArrayList<String>) sensitivityItems);
                customSpinnerAdapter.setSelectedPosition(sensitivityPosition);
                ListPopupHelper.showListPopup(getContext(), mBinding.tvAutoRecordingSensitivity, 120, customSpinnerAdapter, new ListPopupHelper.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        mBinding.tvAutoRecordingSensitivity.setText(sensitivityItems.get(position));
                        customSpinnerAdapter.setSelectedPosition(position);
                        sensitivityPosition = position;
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initListener();
    }

    private void initListener() {
        mBinding.uselessIncludeId.okBtn.setOnClickListener(v -> {
            // A fast repeat click is dropped before anything is stored or sent; only the tracking
            // call runs.
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With no listener set, OK stores nothing and the dialog stays open.
            if (null != mListener) {
                // The duration is stored as an index into timeItems, while the sensitivity is
                // stored as its label, for example "5". auto_record is written as the state the
                // switch shows.
                CommandJsonStore.put("recording_time", timePosition); // 录音时长
                CommandJsonStore.put("recording_sensitivity", sensitivityItems.get(sensitivityPosition));// 录音灵敏度
                CommandJsonStore.put("auto_record", mBinding.autoRecordingSc.isChecked());// 是否设置自动录音
                mListener.onResult(CommandJsonStore.getJsonString());
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBinding.uselessIncludeId.cancelBtn.setOnClickListener(v -> {
            // dismissAllowingStateLoss lets cancel close the dialog even after the host's state
            // has been saved.
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Device types with an auto-record query; loadAutoRecordHistory checks mDeviceType against
     * this list, and its entries match the non-default cases there.
     */
    private void initHasAutoRecord() {
        deviceTypeList.add(40);
        deviceTypeList.add(7);
        deviceTypeList.add(68);
        deviceTypeList.add(119);
        deviceTypeList.add(120);
        deviceTypeList.add(43);
        deviceTypeList.add(131);
        deviceTypeList.add(86);
    }


    /**
     * 是否自动录音
     */
    private void loadAutoRecordHistory() {
        // Each case adds its command texts to CommandJsonStore and then reads back the combined
        // string. Types in the default branch leave it empty and are not in deviceTypeList, so no
        // query is sent.
        String commandString = "";
        switch (mDeviceType) {
            case 40:
            case 68:
            case 119:
            case 120:
                CommandJsonStore.addCommand("SNDREC,0#");
                CommandJsonStore.addCommand("SNDREC,1#");
                commandString = CommandJsonStore.getCommandString();
                break;
            case 7:
                CommandJsonStore.addCommand("<SPBSJ*P:BSJGPS*6M:1>");
                CommandJsonStore.addCommand("<SPBSJ*P:BSJGPS*6M:0>");
                commandString = CommandJsonStore.getCommandString();
                break;
            case 43:
                CommandJsonStore.addCommand("<SPBSJ*P:BSJGPS*7J:1>");
                CommandJsonStore.addCommand("<SPBSJ*P:BSJGPS*7J:0>");
                commandString = CommandJsonStore.getCommandString();
                break;
            case 131:
                CommandJsonStore.addCommand("VOX,123456,");
                commandString = CommandJsonStore.getCommandString();
                break;
            case 86:
                CommandJsonStore.addCommand("<SPBSJ*P:BSJGPS*7J:1>");
                CommandJsonStore.addCommand("<SPBSJ*P:BSJGPS*7J:0>");
                commandString = CommandJsonStore.getCommandString();
                break;
            default:
        }

        if (deviceTypeList.contains(mDeviceType)) {
            CommandSender.query(mCarId, commandString, mDeviceType, new CommandSender.QueryCallback() {
                @Override
                public void onSuccess(int orderId, JSONObject data) throws JSONException {
                    // The reply's "on" value sets the switch: "1" turns it on and locks the
                    // duration picker, and any other non-empty value turns it off and re-enables
                    // it. An empty value leaves the switch alone, and a missing key makes
                    // getString throw JSONException.
                    String on = data.getString("on");
                    if (TextUtils.isEmpty(on)) {
                        return;
                    }
                    if (on.equals("1")) {
                        mBinding.autoRecordingSc.setChecked(true);
                        disableSpinner();
                    } else {
                        mBinding.autoRecordingSc.setChecked(false);
                        enableSpinner();
                    }
                }

                // A failed query leaves the switch as inflated.
                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }


    /**
     * 录音灵敏度
     */
    private void loadRecordSensitivityHistory() {
        // Four of the five types with a conditional sensitivity row query the stored level; type
        // 131 keeps the default index 4.
        if (mDeviceType == 40 || mDeviceType == 68 || mDeviceType == 119 || mDeviceType == 120) {
            CommandJsonStore.addCommand("ALSND,");//查询录音灵敏度
            CommandSender.query(mCarId, CommandJsonStore.getCommandString(), mDeviceType, new CommandSender.QueryCallback() {
                @Override
                public void onSuccess(int orderId, JSONObject data) throws JSONException {
                    // The device reports a 1-based level, so "3" becomes index 2; an empty level
                    // falls back to index 4, label "5".
                    String level = data.getString("level");
                    if (TextUtils.isEmpty(level)) {
                        sensitivityPosition = 4;
                    } else {
                        sensitivityPosition = Integer.parseInt(level) - 1;
                    }
                    mBinding.tvAutoRecordingSensitivity.setText(sensitivityItems.get(sensitivityPosition));
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }


    /**
     * Entry point, called once the view exists. Lists are built before layout and views read them,
     * and the default duration then overrides the position enableRecordTime showed. The queries
     * run last so their callbacks find wired views. defaultRecordingTime must index timeItems: at
     * most 2 for type 66 and at most 5 otherwise.
     */
    public void setDeviceType(int deviceType, String carId, int defaultRecordingTime) {
        mDeviceType = deviceType;
        mCarId = carId;
        initData();
        adjustLayoutByDeviceType();
        initView();
        timePosition = defaultRecordingTime;
        mBinding.tvRecordingTime.setText(timeItems.get(defaultRecordingTime));
        initHasAutoRecord();
        loadAutoRecordHistory();//是否自动录音
        loadRecordSensitivityHistory();//录音灵敏度
    }

    /**
     * Locks the duration picker and resets both the stored index and the label to the first entry,
     * so while auto-record is on the sent duration index is 0.
     */
    public void disableSpinner() {
        disableRecordTime();
        timePosition = 0;
        mBinding.tvRecordingTime.setText(timeItems.get(0));

    }

    /**
     * Reinstalls the picker and shows the label at the current timePosition, which is 0 after an
     * earlier disableSpinner.
     */
    public void enableSpinner() {
        enableRecordTime();
    }

    /**
     * Receives the JSON string built when OK is pressed.
     */
    public interface OnPopListener {
        void onResult(String value);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * Each lifecycle override here calls super and then forwards the event to the analytics
     * tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
