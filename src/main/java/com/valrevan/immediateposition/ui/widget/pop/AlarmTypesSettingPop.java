/*
 * Dialog that switches an alarm on or off and picks its mode from a type-dependent list.
 * setQueryParam stores the device type and starts a query whose answer sets the switch and the
 * selected position. initView builds the list and handlers once ButterKnife has bound the views in
 * onCreateView, and the query callback, the selection popup and the OK handler all read and write
 * currentPosition, mTurnOn and alarmType. On OK the position is mapped to a mode value, and the
 * listener gets the switch state with that mode, or an empty mode when the alarm is off.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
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
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmTypesSettingPop extends DialogFragment {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_alarm_type)
    TextView alarmTypeTv;
    @BindView(R.id.sc_alarm)
    SwitchCompat alarmSC;
    @BindView(R.id.tv_alarm_mode)
    TextView alarmModeTv;
    @BindView(R.id.rl_alarm_type)
    RelativeLayout alarmTypeRv;
    @BindView(R.id.tv_cancel)
    TextView cancelBtn;
    @BindView(R.id.tv_ok)
    TextView okBtn;

    Unbinder unbinder;

    private String mCarId, mCommandContent;
    private List<String> listData = new ArrayList<>();
    /**
     * currentPosition starts at 1, so the second entry is shown until a selection or a query
     * result changes it; each list must have at least two entries.
     */
    private int mDeviceType,currentPosition = 1;
    /**
     * Updated by the switch listener and by the query; it decides whether OK sends a mode.
     */
    private boolean mTurnOn = false;
    private String alarmType = "1";


    public interface OnPopListener {
        void onResult(boolean turnOn, String mode);
    }

    public OnPopListener mListener;

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * Needs the bound views, so it must run after onCreateView.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
        alarmTypeTv.setText(title);
    }

    private void initView() {
        cancelBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        // initView reads mDeviceType, so the type must be set before the view is created. For type
        // 131 no listener is attached, so toggling the switch changes neither mTurnOn nor the mode
        // row.
        if (mDeviceType != 131) {
            alarmSC.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mTurnOn = isChecked;
                if (!isChecked) {
                    alarmTypeRv.setVisibility(View.GONE);
                } else {
                    alarmTypeRv.setVisibility(View.VISIBLE);
                }
            });
        }
        String[] stringArray;
        // setChecked below runs after the listener is attached, so a resulting state change also
        // updates mTurnOn and the row's visibility. Type 82 leaves the switch as it is.
        if (mDeviceType == 82) {
            stringArray = getResources().getStringArray(R.array.snap_photo_type);
        } else if (mDeviceType == 117) {
            alarmSC.setChecked(true);
            alarmTypeRv.setVisibility(View.VISIBLE);
            stringArray = getResources().getStringArray(R.array.custom_alarm_type);
        } else {
            alarmSC.setChecked(false);
            alarmTypeRv.setVisibility(View.GONE);
            stringArray = getResources().getStringArray(R.array.alarm_type);
        }
        listData.clear();
        listData.addAll(Arrays.asList(stringArray));

        if (mDeviceType == 117) {
            alarmModeTv.setText(listData.get(currentPosition));
        } else {
            alarmModeTv.setText(listData.get(currentPosition));
        }
        alarmModeTv.setOnClickListener(v -> {
            // The adapter gets a copy of listData; picking an item updates the shown text,
            // currentPosition and alarmType together.
            CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
            adapter.setSelectedPosition(currentPosition);
            ListPopupHelper.showListPopup(getContext(), alarmModeTv, 100, adapter, position -> {
                alarmModeTv.setText(listData.get(position));
                adapter.setSelectedPosition(position);
                currentPosition = position;
                adapterAlarmType(position);
            });

        });

        // Without a listener the click does nothing and the dialog stays open; the mode is
        // recomputed from currentPosition just before sending.
        okBtn.setOnClickListener(v -> {
            if (mListener != null) {
                adapterAlarmType(currentPosition);
                mListener.onResult(mTurnOn, mTurnOn ? alarmType : "");
                dismiss();
            }
        });
    }

    // Maps the selected list position to the mode value sent to the device
    private void adapterAlarmType(int position) {
        // Type 117 sends the position itself, e.g. position 3 gives "3".
        if (mDeviceType == 117) {
            alarmType = position+"";
            return;
        }
        // Type 82 sends the position plus one (0 gives "1"), and other types send the position.
        // Positions above 2 leave alarmType at its previous value.
        switch (position) {
            case 0:
                alarmType = "0";
                if (mDeviceType == 82)
                    alarmType = "1";
                break;
            case 1:
                alarmType = "1";
                if (mDeviceType == 82)
                    alarmType = "2";
                break;
            case 2:
                alarmType = "2";
                if (mDeviceType == 82)
                    alarmType = "3";
                break;

        }
    }

    private void loadHistoryData() {
        String content;
        // The listed types send the command text unchanged; all others send it through
        // CommandEncoder and CommandCache.
        switch (mDeviceType) {
            case 96:
            case 97:
            case 98:
            case 195:
            case 225:
            case 219:
            case 229:
            case 243:
            case 105:
            case 248:
                content = mCommandContent;
                break;
            default:
                CommandCache.put(CommandEncoder.encode(mCommandContent));
                content = CommandCache.get();
                break;
        }

        CommandSender.query(mCarId,
                content, mDeviceType, new CommandSender.QueryCallback() {
                    @Override
                    public void onSuccess(int errorCode, JSONObject jsonRet) throws JSONException {
                        // getString throws JSONException when a key is missing, so both keys must
                        // be present.
                        String on = jsonRet.getString("on");
                        String mode = jsonRet.getString("mode");
                        // The views are unbound once the dialog is destroyed.
                        if (alarmSC == null) return;
                        if (!TextUtils.isEmpty(on)) {
                            if (on.equals("1")) {
                                mTurnOn = true;
                                alarmSC.setChecked(true);
                                // Type 82 modes start at 1, so mode "1" maps to position 0, the
                                // reverse of the +1 in adapterAlarmType. A non-numeric mode keeps
                                // the current position.
                                if (StringUtils.isNumeric(mode)) {
                                    if (mDeviceType == 82) {
                                        currentPosition = Integer.parseInt(mode) - 1;
                                    } else {
                                        currentPosition = Integer.parseInt(mode);
                                    }
                                }
                                // The position must lie within listData, which initView fills.
                                alarmModeTv.setText(listData.get(currentPosition));
                            } else {
                                mTurnOn = false;
                                alarmSC.setChecked(false);
                            }
                            // Keeps alarmType in step with the position read back, so OK sends it
                            // even if the user never opens the list.
                            adapterAlarmType(currentPosition);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog can return null when the fragment is not shown as a dialog, and the window
        // setup is skipped then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

        }
        View view = inflater.inflate(R.layout.pop_setting_alarm_types, container, false);

        // Binding must come before initView, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields, which the query callback detects through alarmSC; a second
        // unbind throws.
        unbinder.unbind();
    }

    /**
     * Stores the type along with the ids and starts the query at once.
     */
    public void setQueryParam(String carId, String mCommandContent, int mDeviceType) {
        mCarId = carId;
        this.mCommandContent = mCommandContent;
        this.mDeviceType = mDeviceType;
        loadHistoryData();
    }
}
