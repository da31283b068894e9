/*
 * A dialog lets the user choose a vibration sensitivity level and an alarm mode from two dropdown
 * lists, and it returns the chosen list indices to a listener. Views are bound by ButterKnife in
 * onCreateView and released in onDestroy, so setTitle, setSensitivityData and setAlarmMode only
 * work while the view exists. Option lists come from the caller, and setQueryParam then fetches
 * the device's saved settings and moves both selections to them. The selections are plain indices
 * in sensitivityPosition and modePosition, which the dropdowns, the history load and the OK button
 * all share.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VibSensititySettingPop extends DialogFragment {

    public OnPopListener mListener;

    @BindView(R.id.tv_pop_title)
    TextView titleTv;

    @BindView(R.id.sensitivity_select_ll)
    LinearLayout sensitivitySelectLL;

    @BindView(R.id.ss_spinner)
    TextView sensitivitySpinnerTv;

    @BindView(R.id.spinner_alarm_mode)
    TextView modeSpinnerTv;

    @BindView(R.id.ok_btn)
    TextView okBtn;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.radio_group_alarm_type)
    LinearLayout alarmTypeLL;

    private List<String> listData = new ArrayList<>();
    private List<String> modeData = new ArrayList<>();

    Unbinder unbinder;

    private String mCarId;
    private String mOrderValue;
    private int mDeviceType;

    /**
     * Zero-based indices into listData and modeData. They start at 0 and the setters read them, so
     * lists passed in must not be empty.
     */
    private int sensitivityPosition;
    private int modePosition;

    @BindView(R.id.layout_switch)
    RelativeLayout sensitivitySwitchRL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title and makes the window background transparent, so only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.pop_vibration_sensitivity_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView() {
        sensitivitySpinnerTv.setOnClickListener(v -> {
            // Each tap builds a new adapter over a copy of the current list, marked at the
            // remembered position, so a list replaced later is used on the next open.
            CommandSpinnerAdapter ssAdapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
            ssAdapter.setSelectedPosition(sensitivityPosition);
            ListPopupHelper.showListPopup(getContext(), sensitivitySpinnerTv, 120, ssAdapter, new ListPopupHelper.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    sensitivitySpinnerTv.setText(listData.get(position));
                    ssAdapter.setSelectedPosition(position);
                    sensitivityPosition = position;
                }
            });
        });

        modeSpinnerTv.setOnClickListener(v -> {
            CommandSpinnerAdapter ssAdapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(modeData));
            ssAdapter.setSelectedPosition(modePosition);
            ListPopupHelper.showListPopup(getContext(), modeSpinnerTv, 120, ssAdapter, new ListPopupHelper.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    modeSpinnerTv.setText(modeData.get(position));
                    ssAdapter.setSelectedPosition(position);
                    modePosition = position;
                }
            });
        });
        cancelBtn.setOnClickListener(v -> dismiss());
        // Without a listener OK does nothing and the dialog stays open; otherwise both indices are
        // sent and then the dialog closes.
        okBtn.setOnClickListener(v-> {
            if(null != mListener){
                mListener.onResult(sensitivityPosition, modePosition);
                dismiss();
            }
        });
    }

    private void loadHistoryData() {
        CommandSender.queryHistory(mCarId, mOrderValue, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int index, JSONObject response) throws JSONException {
                // The query can finish after onDestroy has unbound the views, which sets these
                // fields to null; returning here keeps the callback from using them.
                if (sensitivitySpinnerTv == null || modeSpinnerTv == null) {
                    return;
                }
                String sensitivity = response.getString("level");
                String mode = response.getString("mode");
                if (!TextUtils.isEmpty(sensitivity) && !TextUtils.isEmpty(mode)) {
                    // The saved level is one-based and becomes a zero-based index, e.g. level 3
                    // selects listData entry 2, while mode is used as an index directly. A missing
                    // key makes getString throw JSONException, non-numeric text throws
                    // NumberFormatException, and a value outside the lists throws
                    // IndexOutOfBoundsException.
                    sensitivityPosition = Integer.parseInt(sensitivity)-1;
                    sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                    modePosition = Integer.parseInt(mode);
                    modeSpinnerTv.setText(modeData.get(modePosition));
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in onCreateView; unbinding sets every bound view field to
        // null.
        unbinder.unbind();
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void setSensitivityData(ArrayList<String> data){
        listData.clear();
        // Keeps its own copy, so later changes to the caller's list do not reach the dialog; the
        // label then shows the entry at the current index.
        listData = new ArrayList<>(data);
        sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
    }

    public void setAlarmMode(ArrayList<String> data){
        // The alarm mode row becomes visible only once mode data is supplied.
        alarmTypeLL.setVisibility(View.VISIBLE);
        modeData.clear();
        modeData = new ArrayList<>(data);
        modeSpinnerTv.setText(modeData.get(modePosition));
    }

    public void setQueryParam(String carId, String value, int deviceType){
        mCarId = carId;
        mOrderValue = value;
        mDeviceType = deviceType;
        // Starts the query at once, so the option lists must already be set: the result is looked
        // up in them.
        loadHistoryData();
    }

    public interface OnPopListener {
        void onResult(int sensitivity, int mode);
    }

    public void setListener(OnPopListener listener){
        mListener = listener;
    }
}
