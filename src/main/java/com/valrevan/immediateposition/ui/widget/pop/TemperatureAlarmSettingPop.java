/*
 * Lets the user configure a temperature alarm in a dialog fragment: an on/off switch, a
 * temperature value and a comparison mode picked from a string array. The result goes to
 * OnPopListener as (enabled, value, mode), or as (false, null, null) when the alarm is off.
 * ButterKnife binds the views in onCreateView and unbinds them in onDestroy, so setTitle and
 * setInequality work only once the view has been created. setQueryParam queries the device's
 * current setting and fills in the switch, value and mode. The selected mode is kept both as a
 * list index and as a string, and the two are updated together.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.PopupWindowCompat;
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

public class TemperatureAlarmSettingPop extends DialogFragment {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.warning_mode_tv)
    TextView alarmTypeTv;//报警类型
    @BindView(R.id.alarm_switch)
    SwitchCompat alarmSC;//开关
    @BindView(R.id.temperature_alarm_setting_rl)
    RelativeLayout temperatureValueSettingRL;//开启的情况下，下面补充配置
    @BindView(R.id.inequality_number_tv)
    TextView inequalityTv;//温度大于或者小于多少
    @BindView(R.id.temperature_value_et)
    EditText alarmValueEt;//填写温度值
    @BindView(R.id.iv_question)
    ImageView questionMarkIv;//提示
    @BindView(R.id.alarm_mode_tv)
    TextView alarmModeTv;//报警模式，大于，小于.....

    @BindView(R.id.alarm_mode_rl)
    RelativeLayout alarmTypeRv;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;//取消
    @BindView(R.id.ok_btn)
    TextView okBtn;//确定

    private List<String> listData = new ArrayList<>();
    /**
     * Index into listData for the selected mode; the default of 1 matches the default alarmType
     * "1".
     */
    private int currentPosition = 1;

    /**
     * Follows the switch and decides whether OK checks and reports a value or just reports the
     * alarm as off.
     */
    private boolean alarmState = false;
    /**
     * String form of the mode index that is passed to onResult; updated only through
     * adapterAlarmType.
     */
    private String alarmType = "1";
    /**
     * Text shown by the question-mark tip; it must be set before the icon is tapped.
     */
    private String warningTips = "";
    Unbinder unbinder;

    private OnPopListener mListener;
    private String mCarId;
    private String mHightTemOff;
    private String mHightTemOn;
    private int mDeviceType;

    public interface OnPopListener {
        /**
         * 界面 Pop 结果回调
         */
        void onResult(boolean state, String value, String mode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title and makes the window background transparent so only the
        // layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.temperature_alarm_setting_pop, container, false);
        // Binding has to come before initView, which uses the bound fields.
        unbinder = ButterKnife.bind(this, root);
        initView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initView() {
        // Set before the listener is attached, so no callback fires here and both configuration
        // rows stay hidden.
        alarmSC.setChecked(false);
        alarmTypeRv.setVisibility(View.GONE);
        alarmSC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                alarmState = true;
                temperatureValueSettingRL.setVisibility(View.VISIBLE);
                alarmTypeRv.setVisibility(View.VISIBLE);
            } else {
                alarmState = false;
                temperatureValueSettingRL.setVisibility(View.GONE);
                alarmTypeRv.setVisibility(View.GONE);
            }
        });

        //问号
        questionMarkIv.setOnClickListener(v -> {
            // Creates a new tip popup on each tap and shows it below the icon, aligned to its
            // start edge.
            WarningTipPop popupWindow = new WarningTipPop(getContext());
            popupWindow.setWarningTip(warningTips);
            PopupWindowCompat.showAsDropDown(popupWindow, v, 0, 0, Gravity.START);
        });

        String[] items = getResources().getStringArray(R.array.temperature_alarm_mode);
        listData.clear();
        listData.addAll(Arrays.asList(items));
        // Shows the default entry at index 1, so the string array needs at least two entries.
        alarmModeTv.setText(listData.get(currentPosition));
        alarmModeTv.setOnClickListener(v -> {
            // A selection updates the label, the adapter highlight, currentPosition and alarmType
            // together.
            CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
            adapter.setSelectedPosition(currentPosition);
            ListPopupHelper.showListPopup(getContext(), alarmModeTv, 100, adapter, position -> {
                alarmModeTv.setText(listData.get(position));
                adapter.setSelectedPosition(position);
                currentPosition = position;
                //记录报警类型；
                adapterAlarmType(position);
            });
        });

        cancelBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        okBtn.setOnClickListener(v -> {
            // Ignores taps that arrive while the host activity is finishing or already gone.
            if (getActivity() == null || getActivity().isFinishing()) return;
            // When enabled, an empty value or one outside the range shows a toast and keeps the
            // dialog open; otherwise the value and mode are reported. The dialog closes after
            // reporting, even when no listener is set.
            if (alarmState) {
                String alarmValue = alarmValueEt.getText().toString();
                if (TextUtils.isEmpty(alarmValue)) {
                    ToastUtils.showShort(R.string.cannot_be_empty);
                    return;
                } else if (isOutOfRange(alarmValue)) {
                    ToastUtils.showShort(R.string.warnning_1);
                    return;
                }
                if (mListener != null) {
                    mListener.onResult(alarmState, alarmValue, alarmType);
                }
            } else {
                if (mListener != null) {
                    mListener.onResult(alarmState, null, null);
                }
            }
            dismissAllowingStateLoss();
        });
    }

    /**
     * 设置点击后回调接口
     */
    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    public void setWarningTips(String tips) {
        warningTips = tips;
    }

    public void setQueryParam(String carId, String hightTemOn, String hightTemOff, int deviceType) {
        this.mCarId = carId;
        this.mHightTemOn = hightTemOn;
        this.mHightTemOff = hightTemOff;
        this.mDeviceType = deviceType;
        loadHistoryData();
    }

    /**
     * Writes both the dialog title and the alarm type label.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
        alarmTypeTv.setText(title);
    }

    public void setInequality(String text) {
        inequalityTv.setText(text);
    }

    /**
     * 加载历史数据
     */
    private void loadHistoryData() {
        // Both encoded commands are put into the cache before the single get() whose value is
        // sent.
        CommandCache.put(CommandEncoder.encode(mHightTemOn));
        CommandCache.put(CommandEncoder.encode(mHightTemOff));
        String command = CommandCache.get();
        CommandSender.query(mCarId, command, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int requestId, JSONObject reply) throws JSONException {
                // getString throws JSONException if any of the three keys is missing, so nothing
                // below runs in that case.
                String on = reply.getString("on");
                String tem = reply.getString("tem");
                String mode = reply.getString("mode");

                // The reply can arrive after the views have been unbound; in that case the UI is
                // left alone.
                if (alarmSC == null) return;
                if (!TextUtils.isEmpty(on)) {
                    // For example on "1", tem "30", mode "2" turns the switch on (its listener
                    // shows the rows and sets alarmState), fills in 30 and selects the third mode.
                    // Any other non-empty on turns the switch off, and an empty on changes
                    // nothing.
                    if (on.equals("1")) {
                        if (!TextUtils.isEmpty(tem) && !TextUtils.isEmpty(mode)) {
                            alarmSC.setChecked(true);
                            alarmValueEt.setText(tem);
                            // The mode string is used directly as an index into listData.
                            currentPosition = Integer.parseInt(mode);
                            alarmModeTv.setText(listData.get(currentPosition));
                            //记录报警类型；
                            adapterAlarmType(currentPosition);
                        }
                    } else {
                        alarmSC.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable tr) {
            }
        });
    }

    /**
     * Both bounds are inclusive: "127" and "-127" pass, "127.5" fails, and text that is not a
     * number counts as out of range.
     */
    private static boolean isOutOfRange(String value) {
        try {
            float f = Float.parseFloat(value);
            return f < -127 || f > 127;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    //记录报警类型；
    private void adapterAlarmType(int position) {
        // Positions 0 to 2 map to the same digit as a string; any other position leaves alarmType
        // unchanged.
        switch (position) {
            case 0: {
                alarmType = "0";
                break;
            }
            case 1: {
                alarmType = "1";
                break;
            }
            case 2: {
                alarmType = "2";
                break;
            }
        }
    }

}
