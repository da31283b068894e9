/*
 * A dialog fragment for an alarm setting made of a number, an on/off switch and a mode picked from
 * a drop-down list. Device type 117 gets a visible alarm type row, modes from radius_alarm_mode
 * and a 100 to 1000 range. Any other type uses deform_alarm_mode and accepts any non-negative
 * whole number. loadHistory stores the device type, which initView reads when the view is created,
 * and queries the current setting to preset the switch, the mode and the number. For the
 * type-specific layout to apply, loadHistory has to run before the view is created; showPop needs
 * the bound views.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadiusSettingPop extends DialogFragment {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.ll_num1)
    LinearLayout llNum1;

    @BindView(R.id.num1_et)
    EditText num1Et;

    @BindView(R.id.tv_num1)
    TextView tvNum1;

    @BindView(R.id.alarm_type_rv)
    RelativeLayout alarmTypeRv;

    @BindView(R.id.alarm_mode_rv)
    RelativeLayout alarmModeRv;

    @BindView(R.id.alarm_sc)
    SwitchCompat alarmSC;

    @BindView(R.id.alarm_mode_tv)
    TextView alarmModeTv;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.ok_btn)
    TextView okBtn;

    Unbinder unbinder;

    /**
     * Mirrors the switch; for type 117 it is sent as the first result argument and decides whether
     * alarmType is sent.
     */
    private boolean mTurnOn = false;
    /**
     * Holds a pair string set by adapterAlarmType from the chosen mode position; it is sent only
     * for type 117 with the switch on.
     */
    private String alarmType = "1";
    /**
     * Mode labels from the resource array; a list position is used directly as the mode number.
     */
    private List<String> listData = new ArrayList<>();
    /**
     * Index of the chosen mode in listData; it is also sent to the listener as text.
     */
    private int currentPosition = 0;
    public OnPopListener mListener;
    private int mDeviceType;

    /**
     * Maps position 0 to "0,0", 1 to "1,0", 2 to "0,1" and 3 to "1,1". Any other position leaves
     * alarmType unchanged.
     */
    private void adapterAlarmType(int position) {
        switch (position) {
            case 0:
                alarmType = "0,0";
                break;
            case 1:
                alarmType = "1,0";
                break;
            case 2:
                alarmType = "0,1";
                break;
            case 3:
                alarmType = "1,1";
                break;
        }
    }

    private void initView() {
        String[] temp = null;
        // mDeviceType is set only by loadHistory; while it is still 0, the non-117 branch and its
        // list are used.
        if (mDeviceType == 117) {
            alarmTypeRv.setVisibility(View.VISIBLE);
            temp = getResources().getStringArray(R.array.radius_alarm_mode);
            num1Et.setHint("100 – 1000");
        } else {
            temp = getResources().getStringArray(R.array.deform_alarm_mode);
        }

        listData.clear();
        // listData is refilled from the resource array. The spinner adapter below gets its own
        // copy.
        listData.addAll(Arrays.asList(temp));
        // For type 117 the label starts at the first entry whatever currentPosition holds; other
        // types show the entry at currentPosition.
        if (mDeviceType == 117) {
            alarmModeTv.setText(listData.get(0));
        } else {
            alarmModeTv.setText(listData.get(currentPosition));
        }
        // Turning the switch on shows the mode row and turning it off hides it. This also runs
        // when loadHistory calls setChecked.
        alarmSC.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    mTurnOn = isChecked;
                    if (!isChecked) {
                        alarmModeRv.setVisibility(View.GONE);
                    } else {
                        alarmModeRv.setVisibility(View.VISIBLE);
                    }
                });

        // Each click builds a new adapter over a copy of listData with the current choice
        // preselected. Picking an entry updates the label, currentPosition and alarmType together.
        alarmModeTv.setOnClickListener(
                view -> {
                    CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
                    adapter.setSelectedPosition(currentPosition);
                    ListPopupHelper.showListPopup(getContext(), alarmModeTv, 100, adapter, position -> {
                        alarmModeTv.setText(listData.get(position));
                        adapter.setSelectedPosition(position);
                        currentPosition = position;
                        adapterAlarmType(position);
                    });
                });
        okBtn.setOnClickListener(
                view -> {
                    if (mListener != null) {
                        String radius = num1Et.getText().toString().trim();
                        if (!TextUtils.isEmpty(radius)) {
                            // Text that is not a number becomes -1 and fails the check below. For
                            // example, "abc" gives -1 and shows the wrong-number toast.
                            int value = AppCommonUtils.parseIntOrDefault(radius, -1);
                            if (value >= 0) {
                                // Type 117 accepts only 100 to 1000 inclusive: 50 gets the range
                                // toast, 500 is sent. alarmType is recomputed first so it matches
                                // currentPosition even if no mode was picked this time.
                                if (mDeviceType == 117) {
                                    if (value >= 100 && value <= 1000) {
                                        adapterAlarmType(currentPosition);
                                        mListener.onResult(
                                                mTurnOn,
                                                currentPosition + "",
                                                radius,
                                                mTurnOn ? alarmType : "");
                                        dismiss();
                                    } else {
                                        ToastUtils.showShort(getString(R.string.enter_radius) + ":100 - 1000 m");
                                    }
                                } else {
                                    // Other types always send false and an empty second argument,
                                    // and put the mode position in the last argument instead of
                                    // the second.
                                    mListener.onResult(false, "", radius, currentPosition + "");
                                    dismiss();
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.please_enter_right_num));
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.please_enter_right_num));
                        }
                    }
                });
        cancelBtn.setOnClickListener(view -> dismiss());
    }

    /**
     * Sets mDeviceType, then encodes the command, saves it to CommandCache and sends what is read
     * back from the cache. A failed query is ignored.
     */
    public void loadHistory(String carId, String command, int deviceType) {
        mDeviceType = deviceType;
        String encode = CommandEncoder.encode(command);
        CommandCache.save(encode);

        CommandSender.query(
                carId,
                CommandCache.load(),
                deviceType,
                new CommandSender.QueryCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject result) throws JSONException {
                        // The reply is ignored if the views are not bound yet or already unbound,
                        // or if initView has not filled listData, because the code below needs
                        // both.
                        if (alarmSC == null || listData.isEmpty()) {
                            return;
                        }
                        // A missing "on" or "mode" key throws JSONException and ends the handler
                        // with nothing changed.
                        String on = result.getString("on");
                        String mode = result.getString("mode");
                        if (!TextUtils.isEmpty(on)) {
                            if (on.equals("1")) {
                                mTurnOn = true;
                                alarmSC.setChecked(true);
                                // "mode" must be a digit string within listData's range; otherwise
                                // parseInt or get throws. For example, "2" selects the third
                                // label, and the line after the if-else then sets alarmType to
                                // "0,1".
                                currentPosition = Integer.parseInt(mode);
                                alarmModeTv.setText(listData.get(currentPosition));
                            } else {
                                mTurnOn = false;
                                alarmSC.setChecked(false);
                            }
                            // Runs for both on and off, so alarmType always follows the stored
                            // position after a reply.
                            adapterAlarmType(currentPosition);
                        }

                        // "radius" is optional; when it is absent or empty, the field keeps its
                        // text.
                        if (result.has("radius")) {
                            String radius = result.getString("radius");
                            if (!TextUtils.isEmpty(radius)) {
                                num1Et.setText(radius);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {}
                });
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assumes the dialog and its window exist; the background is made transparent so only the
        // layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_radius, container, false);
        // The fields must be bound before initView uses them; the unbinder is kept so onDestroy
        // can release them.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the null check on alarmSC in the reply handler
        // relies on; a second unbind would throw.
        unbinder.unbind();
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onResult(boolean turnOn, String distance, String num, String startType);
    }

    /**
     * Sets both the title and the label before the number field, with a full-width colon added;
     * the views must already be bound.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        tvNum1.setText(title + "：");
    }
}
