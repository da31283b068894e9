/*
 * Shows a dialog where the user picks a sensitivity level and alarm mode from lists, types a
 * sensitivity value, or toggles an alarm switch, and then passes the choice to an OnPopListener.
 * The setters write to bound views, so they work only after onCreateView has bound them.
 * setQueryParam starts a history query through CommandSender, and its reply prefills the same
 * positions and fields that the user edits. The flags isS13Device, isS13DeviceSensitivity,
 * isS13DeviceAlarmMode and isS11S709Device decide both which rows are visible and which listener
 * method the OK button calls.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 灵敏度设置的弹窗
 */
public class SensitivitySettingPop extends DialogFragment {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.subTitleTv)
    TextView subTitleTv;
    @BindView(R.id.sensitivitySelectLL)
    LinearLayout sensitivitySelectLL;
    @BindView(R.id.sensitivitySpinnerTv)
    TextView sensitivitySpinnerTv;
    @BindView(R.id.modeSpinnerTv)
    TextView modeSpinnerTv;
    @BindView(R.id.okBtn)
    TextView okBtn;
    @BindView(R.id.cancelBtn)
    TextView cancelBtn;
    @BindView(R.id.alarmTypeLL)
    LinearLayout alarmTypeLL;
    @BindView(R.id.sensitivityValueLL)
    LinearLayout sensitivityValueLL;
    @BindView(R.id.sensitivityValueEt)
    EditText sensitivityValueEt;
    @BindView(R.id.sensitivitySwitchRL)
    RelativeLayout sensitivitySwitchRL;
    @BindView(R.id.alarmTypeTv)
    TextView alarmTypeTv;
    @BindView(R.id.alarmSC)
    SwitchCompat alarmSC;
    Unbinder unbinder;


    /**
     * Zero-based index into listData. The history reply turns a one-based level into this index,
     * so level "3" becomes 2, except for type 35.
     */
    private int sensitivityPosition;
    /**
     * Index into modeData. It is taken from the reply's mode value with no offset.
     */
    private int modePosition;

    private String mCarId;
    private String mOrderValue;
    private int mDeviceType;
    /**
     * Set by setRecordingSesitivityMode. For types 40 and 68 it makes the reply handler read only
     * level instead of on, level and mode.
     */
    private boolean isRecordingSesitivityMode = false;
    //S13设备独有
    private boolean isS13Device = false;
    private boolean isS13DeviceSensitivity = false;  //是否是S13设备的灵敏度设置
    private boolean isS13DeviceAlarmMode = false; //是否是S13设备的报警方式
    //S11和S709设备独有
    private boolean isS11S709Device = false;
    /**
     * Mirrors the alarmSC switch. Only the isS11S709Device path of the OK button reads it.
     */
    private boolean isOpen = false;
    private List<String> listData = new ArrayList<>();
    private List<String> modeData = new ArrayList<>();
    public OnPopListener mListener;

    /**
     * Used as both the hint and the out-of-range toast. setQueryParam replaces it together with
     * minValue and maxValue.
     */
    private String rangToast = StringUtils.getString(R.string.sobriquet_prompt_range);
    /**
     * Inclusive bounds for a typed value, checked on OK. They default to 30 and 3000, and
     * setQueryParam narrows them.
     */
    private int minValue = 30;
    private int maxValue = 3000;
    /**
     * Stored by the four-argument setQueryParam. Equality with "ALSND,%s#" selects the 1 to 100
     * range and the "30" default.
     */
    private String originalOrder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the layout's
        // own background shows. getDialog can return null, hence the checks.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View inflate = inflater.inflate(R.layout.pop_sensitivity_setting, container, false);
        // Binding must come before initView, because initView attaches listeners to the bound
        // fields.
        unbinder = ButterKnife.bind(this, inflate);
        initView();
        return inflate;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound field, which is why the history callbacks check
        // sensitivityValueEt for null before touching any view.
        unbinder.unbind();
    }

    /**
     * Like the other setters, this writes to a bound view, so it needs onCreateView to have run.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }


    /**
     * Copies datas and shows the entry at the current sensitivityPosition, which is 0 unless it
     * was set earlier. An empty list throws IndexOutOfBoundsException.
     */
    public void setSensitivityData(ArrayList<String> datas) {
        listData.clear();
        listData = new ArrayList<>(datas);
        sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
    }

    /**
     * Same as the one-argument form, but it also moves the selection to position, which must lie
     * inside datas.
     */
    public void setSensitivityData(ArrayList<String> datas, int position) {
        listData.clear();
        listData = new ArrayList<>(datas);
        sensitivityPosition = position;
        sensitivitySpinnerTv.setText(listData.get(position));
    }

    /**
     * Makes the alarm-type row visible and shows the entry at modePosition. The history reply
     * indexes modeData directly, so the list must hold every mode the reply can name.
     */
    public void setAlarmMode(ArrayList<String> modeData) {
        alarmTypeLL.setVisibility(View.VISIBLE);
        this.modeData.clear();
        this.modeData = new ArrayList<>(modeData);
        modeSpinnerTv.setText(this.modeData.get(modePosition));
    }

    /**
     * Stores the query keys and starts the history query. For the listed types it then switches
     * typed entry to a 1 to 10 range and updates the hint.
     */
    public void setQueryParam(String carId, String order, int deviceType) {
        mCarId = carId;
        mOrderValue = order;
        mDeviceType = deviceType;
        loadHistoryData();

        // 这些设备的灵敏度范围为1-10
        if (219 == mDeviceType
                || 225 == mDeviceType
                || 105 == mDeviceType
                || 229 == mDeviceType
                || 232 == mDeviceType
                || 242 == mDeviceType
                || 243 == mDeviceType
                || 248 == mDeviceType
        ) {
            rangToast = getString(R.string.earthquake_sensitivity_prompt);
            minValue = 1;
            maxValue = 10;
            sensitivityValueEt.setHint(rangToast);
        }
    }

    /**
     * Starts the same query, but the range override depends on originalOrder rather than on the
     * device type: "ALSND,%s#" gives 1 to 100.
     */
    public void setQueryParam(String carId, String order, int deviceType, String originalOrder) {
        mCarId = carId;
        mOrderValue = order;
        mDeviceType = deviceType;
        loadHistoryData();
        this.originalOrder = originalOrder;

        if ("ALSND,%s#".equals(originalOrder)) {
            rangToast = getString(R.string.buzzer_sensitivity_prompt);
            minValue = 1;
            maxValue = 100;
            sensitivityValueEt.setHint(rangToast);
        }
    }

    /**
     * Asks for the last saved setting of mCarId and mOrderValue and prefills the controls. Both
     * callbacks branch on mDeviceType and read the mode flags as they stand when the reply is
     * handled.
     */
    private void loadHistoryData() {
        CommandSender.queryHistory(mCarId, mOrderValue, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                // Returns if the view has already been unbound, because unbind nulls the fields.
                if (sensitivityValueEt == null) return;
                // On failure, only type 219 with the "ALSND,%s#" order and type 243 get default
                // text, "30" and "5". Other types keep whatever the field already shows.
                if (219 == mDeviceType) {
                    if ("ALSND,%s#".equals(originalOrder)) {
                        sensitivityValueEt.setText("30");
                    }
                } else if (243 == mDeviceType) {
                    sensitivityValueEt.setText("5");
                }
            }

            @Override
            public void onSuccess(int queryOrderStatus, JSONObject response) throws JSONException {
                if (sensitivityValueEt == null) return;
                switch (mDeviceType) {
                    case 1:
                    case 102:
                        String level1 = response.getString("level");
                        String mode = response.getString("mode");
                        if (!TextUtils.isEmpty(level1)) {
                            // level is one-based here, so "1" selects index 0 in listData.
                            sensitivityPosition = Integer.parseInt(level1) - 1;
                            sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                        }
                        if (!TextUtils.isEmpty(mode)) {
                            // mode is used as an index unchanged, so "0" selects the first entry.
                            modePosition = Integer.parseInt(mode);
                            modeSpinnerTv.setText(modeData.get(modePosition));
                        }
                        break;
                    case 43:
                    case 86:
                        // Only the flag set by the matching setter decides which field is read.
                        // With neither flag set, the reply is ignored.
                        if (isS13DeviceSensitivity) {
                            String s13Level = response.getString("level");
                            if (!TextUtils.isEmpty(s13Level)) {
                                sensitivityValueEt.setText(s13Level);
                            }
                        }
                        if (isS13DeviceAlarmMode) {
                            String s13Mode = response.getString("mode");
                            if (!TextUtils.isEmpty(s13Mode)) {
                                modePosition = Integer.parseInt(s13Mode);
                                modeSpinnerTv.setText(modeData.get(modePosition));
                            }
                        }
                        break;
                    case 12:
                    case 26:
                    case 89:
                    case 99:
                    case 118:
                    case 176:
                    case 199:
                    case 217:
                    case 218:
                    case 229:
                        String str = response.getString("on");
                        String level = response.getString("level");
                        String modeStr = response.getString("mode");
                        if (!TextUtils.isEmpty(str)) {
                            // The switch turns on only when on is "1" and both level and mode are
                            // non-empty. Any other on value turns it off, and through the change
                            // listener that hides both list rows.
                            if (str.equals("1") && !TextUtils.isEmpty(level) && !TextUtils.isEmpty(modeStr)) {
                                alarmSC.setChecked(true);
                                sensitivityPosition = Integer.parseInt(level) - 1;
                                sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                                modePosition = Integer.parseInt(modeStr);
                                modeSpinnerTv.setText(modeData.get(modePosition));
                            } else {
                                alarmSC.setChecked(false);
                            }
                        } else if (225 == mDeviceType || 219 == mDeviceType || 229 == mDeviceType) {
                            sensitivityPosition = 4;
                            modePosition = 1;
                        }
                        break;
                    case 40:
                    case 68:
                        // With the recording flag set, only level is read. Otherwise the reply is
                        // handled like the switch-based group above.
                        if (isRecordingSesitivityMode) {
                            String s17Level = response.getString("level");
                            if (!TextUtils.isEmpty(s17Level)) {
                                sensitivityPosition = Integer.parseInt(s17Level) - 1;
                                sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                            }
                        } else {
                            String s17Status = response.getString("on");
                            String s17Level = response.getString("level");
                            String s17Mode = response.getString("mode");
                            if (!TextUtils.isEmpty(s17Status)) {
                                if (s17Status.equals("1") && !TextUtils.isEmpty(s17Level) && !TextUtils.isEmpty(s17Mode)) {
                                    alarmSC.setChecked(true);
                                    sensitivityPosition = Integer.parseInt(s17Level) - 1;
                                    sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                                    modePosition = Integer.parseInt(s17Mode);
                                    modeSpinnerTv.setText(modeData.get(modePosition));
                                } else {
                                    alarmSC.setChecked(false);
                                }
                            }
                        }
                        break;
                    case 35:
                        String s1xLevel = response.getString("level");
                        if (!TextUtils.isEmpty(s1xLevel)) {
                            // Unlike the other types, level is already zero-based here, so "0"
                            // selects the first entry.
                            sensitivityPosition = Integer.parseInt(s1xLevel);
                            sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                        }
                        break;
                    case 219:
                    case 225:
                    case 243:
                    case 248:
                        // level is shown as typed text rather than converted to a list position.
                        String level14 = response.getString("level");
                        // Null or empty values get the same defaults as
                        // onFailure.
                        if (!StringUtils.isEmpty(level14)) {
                            sensitivityValueEt.setText(level14);
                        } else {
                            if (243 == mDeviceType) {
                                sensitivityValueEt.setText("5");
                            } else if ("ALSND,%s#".equals(originalOrder)) {
                                sensitivityValueEt.setText("30");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 表示是定制流程，只显示灵敏度，且灵敏度的值是手动输入的
     */
    public void setS13DeviceSensitivity() {
        // Hides both list rows and shows the text field. OK then validates the typed number and
        // calls onS13Result.
        isS13Device = true;
        isS13DeviceSensitivity = true;
        sensitivitySelectLL.setVisibility(View.GONE);
        alarmTypeLL.setVisibility(View.GONE);
        sensitivityValueLL.setVisibility(View.VISIBLE);
    }

    /**
     * 表示是设置报警方式，同S13的灵敏度一样是特殊流程，面板差不多
     */
    public void setS13DeviceAlarmMode() {
        // Shows only the alarm-type row. OK then calls onS13Result with an empty value and
        // modePosition.
        isS13Device = true;
        isS13DeviceAlarmMode = true;
        sensitivitySelectLL.setVisibility(View.GONE);
        alarmTypeLL.setVisibility(View.VISIBLE);
        sensitivityValueLL.setVisibility(View.GONE);
    }

    /**
     * Must be called before the history reply is handled, or it will not change how types 40 and
     * 68 are read.
     */
    public void setRecordingSesitivityMode() {
        isRecordingSesitivityMode = true;
    }

    private void initView() {
        // Toggling the switch shows or hides both list rows together and records the state in
        // isOpen for the OK handler.
        alarmSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isOpen = isChecked;
                if (isChecked) {
                    sensitivitySelectLL.setVisibility(View.VISIBLE);
                    alarmTypeLL.setVisibility(View.VISIBLE);
                } else {
                    sensitivitySelectLL.setVisibility(View.GONE);
                    alarmTypeLL.setVisibility(View.GONE);
                }
            }
        });
        sensitivitySpinnerTv.setOnClickListener(view -> {
            // The adapter gets a copy of listData with the current position highlighted. Picking
            // an item updates the text, the highlight and sensitivityPosition.
            final CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
            adapter.setSelectedPosition(sensitivityPosition);
            ListPopupHelper.showListPopup(getContext(), sensitivitySpinnerTv, 120, adapter, new ListPopupHelper.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    sensitivitySpinnerTv.setText(listData.get(position));
                    adapter.setSelectedPosition(position);
                    sensitivityPosition = position;
                }
            });
        });
        // Works the same way for modes, using modeData and modePosition.
        modeSpinnerTv.setOnClickListener(view -> {
            final CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(modeData));
            adapter.setSelectedPosition(modePosition);
            ListPopupHelper.showListPopup(getContext(), modeSpinnerTv, 120, adapter, new ListPopupHelper.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    modeSpinnerTv.setText(modeData.get(position));
                    adapter.setSelectedPosition(position);
                    modePosition = position;
                }
            });
        });
        cancelBtn.setOnClickListener(view -> dismiss());
        // With no listener set, nothing happens, not even dismissal. The S13 flags are checked
        // before isS11S709Device, so a dialog configured both ways follows the S13 path.
        okBtn.setOnClickListener(view -> {
            if (mListener != null) {
                if (isS13Device) {
                    if (isS13DeviceSensitivity) {
                        String s13Level = sensitivityValueEt.getText().toString().trim();
                        // Empty input shows the range text and keeps the dialog open.
                        if (TextUtils.isEmpty(s13Level)) {
                            Toast.makeText(getContext(), rangToast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The fallback 0 lies below every minValue used here, so unparsable text
                        // is rejected like any out-of-range number. With the defaults, "25" fails
                        // and "500" passes; under 1 to 10, "10" passes and "11" fails.
                        int level = AppCommonUtils.parseIntOrDefault(s13Level, 0);
                        if (level < minValue || level > maxValue) {
                            Toast.makeText(getContext(), rangToast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The value is passed on as the trimmed text, not the parsed int, with
                        // mode 0.
                        mListener.onS13Result(s13Level, 0);
                    } else if (isS13DeviceAlarmMode) {
                        mListener.onS13Result("", modePosition);
                    }
                } else if (isS11S709Device) {
                    if (isOpen) {
                        mListener.onResult(sensitivityPosition, modePosition);
                    } else {
                        // A sensitivity of -1 tells the listener that the alarm switch is off, and
                        // the mode is then 0.
                        mListener.onResult(-1, 0);
                    }
                } else {
                    mListener.onResult(sensitivityPosition, modePosition);
                }
                // Reached after any listener call. Both validation failures return before this
                // line, so the dialog stays open.
                dismiss();
            }
        });

    }

    /**
     * Shows the on/off switch row and hides the lists until the switch is turned on. The switch
     * label gets the whether_alarm_list string.
     */
    public void setS11AndS709Mode() {
        isS11S709Device = true;
        sensitivitySwitchRL.setVisibility(View.VISIBLE);
        sensitivitySelectLL.setVisibility(View.GONE);
        alarmTypeLL.setVisibility(View.GONE);
        alarmTypeTv.setText(getString(R.string.whether_alarm_list));
    }


    /**
     * Must be set before OK is pressed, since OK does nothing without a listener.
     */
    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * onResult carries list positions, while onS13Result carries typed text or a mode position.
     */
    public interface OnPopListener {
        void onResult(int sensitivityPosition, int modePosition);

        void onS13Result(String sensitivityValue, int modePosition);
    }

}
