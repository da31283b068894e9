/*
 * Shows a centered popup where the user picks a start time and types an upload interval and a
 * track time, then checks them and joins them into one comma-separated command string. The clock
 * field is filled from outside: tapping it asks the listener to show a time picker, and the caller
 * writes the chosen time back through updateClock. OK checks each field in turn and stops at the
 * first bad one with a toast. If all pass, it dismisses the popup and hands the listener both the
 * built string and the raw inputs. Showing and dismissing change the host Activity's window alpha,
 * so the popup must be built with an Activity context.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackTimeSettingPop extends PopupWindow {

    /**
     * Used for toasts and, cast to Activity, for the window dimming in setBackgroundAlpha.
     */
    private Context mContext;

    protected TextView clock;
    private TextView titleTv;
    protected TextView okBtn;
    protected EditText uploadIntervalNum;
    protected EditText trackTimeNum;

    private View mPopView;

    private ImageView ivClear;
    /**
     * 24-hour pattern with US digits, so the OK handler can drop the colon and get four digits,
     * e.g. 14:05 becomes 1405.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Null until setListener is called; with no listener, tapping the clock does nothing and OK
     * returns without checking fields or closing.
     */
    protected OnRebackListener mListener;

    public TrackTimeSettingPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_track_time_setting, null);
        titleTv = mPopView.findViewById(R.id.tv_pop_title);
        uploadIntervalNum = mPopView.findViewById(R.id.tv_single_mileage_num);
        trackTimeNum = mPopView.findViewById(R.id.tv_workable_time_num);

        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());
        okBtn = mPopView.findViewById(R.id.ok_btn);

        clock = mPopView.findViewById(R.id.command_alarm_clock);
        ivClear = mPopView.findViewById(R.id.command_iv_clear);

        initListener();

        setContentView(mPopView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x0));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Dimming is set to 0.5 on each show and undone here. Every way the popup closes must go
        // through dismiss().
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    private void initListener() {
        clock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the clock holds text, so emptying it through
                // ivClear also hides the icon.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivClear.setOnClickListener(v -> clock.setText(""));
        clock.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.showTimePick();
            }
        });
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());
        okBtn.setOnClickListener(v -> {
            if (null == mListener) {
                return;
            }
            // Worked example: clock 08:30, interval 5 and track 60 append 0830, 005 and 060, each
            // followed by a comma, and the trailing comma is then cut to give 0830,005,060.
            String timeStr = clock.getText().toString();
            if (TextUtils.isEmpty(timeStr)) {
                Toast.makeText(mContext, mContext.getString(R.string.curise_wait_time), Toast.LENGTH_SHORT).show();
                return;
            }

            StringBuilder cmd = new StringBuilder();
            if (timeStr.length() > 0) {
                cmd.append(timeStr.replace(":", "")).append(",");
            }

            String uploadStr = uploadIntervalNum.getText().toString().trim();
            if (TextUtils.isEmpty(uploadStr)) {
                Toast.makeText(mContext, mContext.getString(R.string.interval_time_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            int iUploadStr = AppCommonUtils.parseIntOrDefault(uploadStr, 0);

            // The text is parsed with 0 passed as the default and must lie in 1..9, else the same
            // warning is shown.
            if (iUploadStr < 1 || iUploadStr > 9) {
                Toast.makeText(mContext, mContext.getString(R.string.interval_time_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            StringBuilder zerostring1 = new StringBuilder();
            // Pads the typed text, not the parsed number, on the left to three characters; "5" and
            // "05" both become 005.
            for (int i = 0; i < 3 - uploadStr.length(); i++) {
                zerostring1.append("0");
            }
            String finalString1 = zerostring1 + uploadStr;
            cmd.append(finalString1).append(",");


            String trackStr = trackTimeNum.getText().toString().trim();
            if (TextUtils.isEmpty(trackStr)) {
                Toast.makeText(mContext, mContext.getString(R.string.track_time_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            int iTrackStr = AppCommonUtils.parseIntOrDefault(trackStr, 0);

            // Track time must lie in 5..1440. Padding uses the same three-character rule, so field
            // width is not fixed: 60 gives 060, but 1440 stays four digits.
            if (iTrackStr < 5 || iTrackStr > 1440) {
                Toast.makeText(mContext, mContext.getString(R.string.track_time_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            StringBuilder zerostring2 = new StringBuilder();
            for (int i = 0; i < 3 - trackStr.length(); i++) {
                zerostring2.append("0");
            }
            String finalString2 = zerostring2 + trackStr;
            cmd.append(finalString2).append(",");

            String result = cmd.toString();
            // Each appended part ends in a comma, so this removes the last one.
            if (result.contains(",")) {
                if (result.lastIndexOf(",") == result.length() - 1) {
                    result = result.substring(0, result.lastIndexOf(","));
                }
            }
            // Dismissing first restores the window alpha through the dismiss listener before
            // onResult runs.
            dismiss();
            mListener.onResult(result, timeStr, uploadStr, trackStr);
        });
    }

    private void setBackgroundAlpha(float f) {
        // Throws ClassCastException if the popup was built with a non-Activity context. Writes the
        // alpha into the window attributes and sets FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void loadHistory(String carId, String value, int deviceType) {
        // The encoded value is stored in CommandCache, and the query reads it back from the cache
        // rather than using orderValue directly.
        String orderValue = CommandEncoder.encode(value);
        CommandCache.save(orderValue);
        CommandSender.queryHistory(carId, CommandCache.get(), deviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int index, JSONObject response) throws JSONException {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    public void setListener(OnRebackListener listener) {
        mListener = listener;
    }

    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public void updateClock(Date time) {
        // Meant to follow showTimePick; setting the text fires the TextWatcher, which shows the
        // clear icon.
        clock.setText(formatter.format(time));
    }

    /**
     * showTimePick only asks for a picker; the popup waits for updateClock to fill the clock
     * field.
     */
    public interface OnRebackListener {
        void onResult(String key, String time, String interval, String trackTime);

        void showTimePick();
    }
}
