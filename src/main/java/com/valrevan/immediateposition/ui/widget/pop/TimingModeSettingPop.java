/*
 * Popup for a timed reporting setting made of a start time, an optional end time and a number,
 * which are sent to a listener as one string. The host opens its time pickers when the listener's
 * selector callbacks fire, and writes the chosen times back through updateStartTime and
 * updateEndTime. setAT6Mode hides the end time, which switches the confirm check to the
 * single-time format. showPop dims the host activity and dismissing restores it; loadHistoryStatus
 * fills the fields from the device's stored values.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingModeSettingPop extends PopupWindow {
    private TextView titleTv;
    private TextView timingModeStartTv;
    private TextView timingModeConnSymbol;
    private TextView timingModeEndTv;
    private EditText timingModeNumEt;
    private TextView timingModeNumUnit;
    private Context mContext;
    private int mDeviceType;
    private String mCarId;
    private String mCommandContent;
    private OnTimePickListener mListener;

    public TimingModeSettingPop(Context context) {
        super(context);
        init(context);
    }

    /**
     * 24-hour hours and minutes, for example 08:30; in two-time mode the confirm handler strips
     * the colon.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

    private void init(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_timing_mode_setting, null);
        titleTv = contentView.findViewById(R.id.titleTv);
        timingModeStartTv = contentView.findViewById(R.id.timingModeStartTv);
        timingModeConnSymbol = contentView.findViewById(R.id.timingModeConnSybmol);
        timingModeEndTv = contentView.findViewById(R.id.timingModeEndTv);
        timingModeNumEt = contentView.findViewById(R.id.timingModeNumEt);
        timingModeNumUnit = contentView.findViewById(R.id.timingModeNumUnit);
        timingModeStartTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onStartTimeSelectorShow();
            }
        });
        timingModeEndTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEndTimeSelectotShow();
            }
        });
        contentView.findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.confirmTv).setOnClickListener(v -> {
            if (mListener != null) {
                // The end time's visibility selects the mode. When it is visible, two times and a
                // number from 10 to 86400 are required; when it is hidden, one time and a number
                // from 1 to 72.
                if (timingModeEndTv.getVisibility() == View.VISIBLE) {
                    String startTime = timingModeStartTv.getText().toString();
                    String endTime = timingModeEndTv.getText().toString();
                    String num = timingModeNumEt.getText().toString().trim();
                    if (startTime.length() == 0 || endTime.length() == 0 || TextUtils.isEmpty(num)) {
                        ToastUtils.showShort(R.raw.timing_fill_all);
                        return;
                    }
                    // Text that is not a number parses to 0, which fails the range check.
                    int numInt = AppCommonUtils.parseIntOrDefault(num, 0);
                    if (numInt < 10 || numInt > 86400) {
                        ToastUtils.showShort(R.raw.timing_fill_all);
                        return;
                    }
                    startTime = startTime.replace(":", "");
                    endTime = endTime.replace(":", "");
                    // Example: 08:30, 18:00 and 60 produce 08301800,60.
                    String time = startTime + endTime;
                    time = time + "," + num;
                    dismiss();
                    mListener.onResult(time);
                } else {
                    String startTime = timingModeStartTv.getText().toString();
                    String num = timingModeNumEt.getText().toString().trim();
                    if (startTime.length() == 0 || TextUtils.isEmpty(num)) {
                        ToastUtils.showShort(R.raw.timing_fill_all);
                        return;
                    }
                    int numInt = AppCommonUtils.parseIntOrDefault(num, 0);
                    if (numInt < 1 || numInt > 72) {
                        ToastUtils.showShort(R.raw.timing_fill_all);
                        return;
                    }
                    // Here the start time keeps its colon; for example, 08:30 and 5 produce
                    // 08:30,5.
                    String time = startTime + "," + num;
                    dismiss();
                    mListener.onResult(time);
                }
            }
        });
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Undoes showPop's dimming on every dismissal, including one caused by an outside touch.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    public void updateStartTime(Date date) {
        timingModeStartTv.setText(formatter.format(date));
    }

    public void updateEndTime(Date date) {
        timingModeEndTv.setText(formatter.format(date));
    }

    private void setBackgroundAlpha(float bgAlpha) {
        // mContext must be an Activity; the alpha applies to the whole host window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Saves the encoded command into CommandCache, then queries with the token CommandCache
     * returns. A success fills the fields; a failure leaves them unchanged.
     */
    public void loadHistoryStatus(final String mCarId, String commandContent, int deviceType) {
        this.mCarId = mCarId;
        this.mCommandContent = commandContent;
        mDeviceType = deviceType;
        CommandCache.save(CommandEncoder.encode(commandContent));
        String token = CommandCache.getToken();
        CommandSender.query(this.mCarId, token, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int cid, JSONObject object) throws JSONException {
                // uploadInterval is read for every device type. org.json's getString throws
                // JSONException when a key is missing, which happens before any field is set.
                String uploadInterval = object.getString("uploadInterval");
                // Device type 56 stores a single time, while other types store a start and an end
                // time. The fields are filled only when all the values they need are non-empty.
                if (mDeviceType == 56) {
                    String time = object.getString("time");
                    if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(uploadInterval)) {
                        timingModeStartTv.setText(time);
                        timingModeNumEt.setText(uploadInterval);
                    }
                } else {
                    String time1 = object.getString("time1");
                    String time2 = object.getString("time2");
                    if (!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2) && !TextUtils.isEmpty(uploadInterval)) {
                        timingModeStartTv.setText(time1);
                        timingModeEndTv.setText(time2);
                        timingModeNumEt.setText(uploadInterval);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Switches to single-time mode. Call it before the user confirms, because the confirm handler
     * branches on the end time's visibility.
     */
    public void setAT6Mode() {
        timingModeConnSymbol.setVisibility(View.GONE);
        timingModeEndTv.setVisibility(View.GONE);
        timingModeNumEt.setHint(mContext.getString(R.raw.time_return_hint_minutes));
        timingModeNumUnit.setText(mContext.getString(R.raw.timing_unit_minute));
    }

    /**
     * Dims the host window to half opacity and centres the popup over it.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public interface OnTimePickListener {
        void onStartTimeSelectorShow();

        void onEndTimeSelectotShow();

        void onResult(String time);
    }

    public void setListener(OnTimePickListener listener) {
        mListener = listener;
    }
}
