/*
 * Shows a centered popup window where the user turns an alarm on or off and, when it is on, enters
 * a whole number from 1 to 255. Confirming passes the entered text to the registered
 * OnPopListener, or "0" when the switch is off. setQueryParam stores a vehicle id, a command and a
 * device type, and at once runs a query whose reply presets the switch and the number field.
 * showPop sets the title, dims the host window to half alpha and shows the popup; closing the
 * popup restores full alpha. The constructor's context must be an Activity, because the dimming
 * casts it to one.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import org.json.JSONException;
import org.json.JSONObject;

public class PakingAlarmPop extends PopupWindow {

    private Context mContext;
    private View mPopView;

    private TextView titleTv;

    private LinearLayout llNum1;
    private EditText num1Et;
    private SwitchCompat alarmSC;

    /**
     * Mirrors the switch; confirm checks and sends the typed number only while this is true, and
     * sends "0" otherwise.
     */
    private boolean isOpen = false;
    /**
     * While this is null, confirm does nothing and the popup stays open.
     */
    public OnPopListener mListener;

    /** 历史设置查询相关参数 */
    private String mCarId;
    /**
     * Command text that loadHistoryData encodes and sends to ask for the current setting.
     */
    private String mCommandContent;
    private int mDeviceType;

    public PakingAlarmPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is inflated with no parent, so the window size is set below as wrap content
        // instead of coming from the layout root.
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.dialog_speedmode, null);

        titleTv = mPopView.findViewById(R.id.title_tv);

        num1Et = mPopView.findViewById(R.id.num1_et);
        llNum1 = mPopView.findViewById(R.id.ll_num1);

        alarmSC = mPopView.findViewById(R.id.alarm_sc);
        // Showing or hiding the number row here also runs when loadHistoryData calls setChecked,
        // so a preset state keeps the row in step with the switch.
        alarmSC.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        isOpen = true;
                        llNum1.setVisibility(View.VISIBLE);
                    } else {
                        isOpen = false;
                        llNum1.setVisibility(View.GONE);
                    }
                });

        View cancelBtn = mPopView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(view -> dismiss());

        View okBtn = mPopView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(
                view -> {
                    if (mListener != null) {
                        if (isOpen) {
                            String content = num1Et.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(
                                                mContext,
                                                mContext.getString(R.string.please_enter_content),
                                                Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            // Text that is not a number parses to 0 and fails the range check
                            // below. For example, "300" is rejected with a toast, while "12"
                            // passes and the raw text "12" is what gets sent, not the parsed int.
                            int value = AppCommonUtils.parseIntOrDefault(content, 0);
                            if (value < 1 || value > 255) {
                                Toast.makeText(
                                                mContext,
                                                mContext.getString(R.string.parking_alarm_tint),
                                                Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            mListener.onResult(content);
                        } else {
                            // When the switch is off, the field's text is ignored and "0" is
                            // always sent.
                            mListener.onResult("0");
                        }
                        dismiss();
                    }
                });

        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fully transparent background, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));

        // 设置外部可点击
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Undoes the dimming from showPop however the window is closed: by cancel, by confirm or
        // by an outside touch.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * Encodes the command, saves it to CommandCache and reads it back, and sends what was read
     * back. A failed query is ignored, so the controls keep their current state.
     */
    private void loadHistoryData() {
        String load = CommandEncoder.encode(mCommandContent);
        CommandCache.save(load);
        String encodeLog = CommandCache.load();
        CommandSender.query(
                mCarId,
                encodeLog,
                mDeviceType,
                new CommandSender.QueryCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject result) throws JSONException {
                        // getString throws JSONException when a key is missing, which ends
                        // onSuccess before any control changes.
                        String on = result.getString("on");
                        String time = result.getString("time");

                        if (!TextUtils.isEmpty(on)) {
                            // Only "1" counts as on and fills the field with "time". Any other
                            // non-empty value switches off, and an empty value leaves the controls
                            // untouched.
                            if (on.equals("1")) {
                                alarmSC.setChecked(true);
                                isOpen = true;
                                num1Et.setText(time);
                            } else {
                                alarmSC.setChecked(false);
                                isOpen = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {}
                });
    }

    /** 设置添加屏幕的背景透明度 */
    private void setBackgroundAlpha(float bgAlpha) {
        // Casts the stored context, so this works only when the popup was built with an Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // 0.5 from showPop dims the host content behind the popup; 1 from the dismiss listener
        // restores it.
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onResult(String value);
    }

    /**
     * The views already exist from the constructor, so this can run before or after showPop; the
     * reply fills them whenever it arrives.
     */
    public void setQueryParam(String carId, String commandContent, int deviceType) {
        this.mCarId = carId;
        this.mCommandContent = commandContent;
        this.mDeviceType = deviceType;
        // 加载历史数据
        loadHistoryData();
    }

    /**
     * The window is anchored on its own content view and centered with no offset.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
