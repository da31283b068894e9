/*
 * Shows a popup for picking one wake-up time in HH:mm form and returns it to the host with the
 * colon replaced by a comma. After construction the host sets a TimePickListener and calls
 * setQueryParam, which asks the device for its stored setting and fills the clock text when a
 * reply arrives. Tapping the clock asks the host to show its own picker, and the host sends the
 * chosen Date back through updateClock1. showPop dims the host window to half opacity, and every
 * dismissal restores it, so the Context passed in must be an Activity.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * Description :定时唤醒时间设置弹窗
 */

public class SingleAlamWakeupSettingPop extends PopupWindow {

    private Context mContext;
    private TextView titleTv;
    private TextView clock1;
    /**
     * Set through setListener; while it is null, tapping the clock does nothing and the OK button
     * neither reports nor dismisses.
     */
    public TimePickListener mListener;
    private View mPopView;
    /**
     * 24-hour pattern with Locale.US so the digits are ASCII; a Date at 7:05 formats as "07:05".
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

    private String mCarId;
    private String mCommandContent;
    private int mDeviceType;

    /**
     * onResult receives the time as "HH,mm"; onClock1SelectorShow asks the host to open a time
     * picker and then call updateClock1.
     */
    public interface TimePickListener {
        void onResult(String result);

        void onClock1SelectorShow();
    }

    public SingleAlamWakeupSettingPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.single_timing_wakeup_setting_pop, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        clock1 = mPopView.findViewById(R.id.clock_1);
        // Hides the first divider, the alarm_clock view, the second divider and clock_2, leaving
        // clock_1 as the only time entry.
        mPopView.findViewById(R.id.divider_1).setVisibility(View.GONE);
        mPopView.findViewById(R.id.alarm_clock).setVisibility(View.GONE);
        mPopView.findViewById(R.id.divider_2).setVisibility(View.GONE);
        mPopView.findViewById(R.id.clock_2).setVisibility(View.GONE);
        // The popup has no picker of its own, so a tap on the clock is handed to the listener.
        clock1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClock1SelectorShow();
            }
        });
        // 取消按钮
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // 确定按钮
        mPopView.findViewById(R.id.ok_btn).setOnClickListener(
                v -> {
                    if (mListener != null) {
                        String time1 = clock1.getText().toString();
                        if (time1.length() > 0) {
                            // For example "07:30" is sent as "07,30"; empty clock text shows a
                            // toast instead and the popup stays open.
                            mListener.onResult(time1.replace(":", ","));
                            dismiss();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.cannot_be_empty), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // 设置布局
        setContentView(mPopView);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置外部可点击，点击外部时关闭
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 获取焦点
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        // 窗口消失时改变透明度
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * Encodes the stored command content, puts it in CommandCache and sends the value read back by
     * get() to the device; a failed query is ignored and the clock keeps its text.
     */
    private void loadHistoryData() {
        CommandCache.put(CommandEncoder.encode(mCommandContent));
        String command = CommandCache.get();
        CommandSender.query(mCarId, command, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int requestId, JSONObject reply) throws JSONException {
                String res = reply.getString("alarmMode");
                // Drops the first and last characters of the reply, then splits on commas; the
                // clock is filled only when exactly one entry longer than one character remains,
                // so a list of several times leaves it unchanged.
                String substr = res.substring(1, res.length() - 1);
                String[] result = substr.split(",");
                if (result.length == 1 && result[0].length() > 1) {
                    substr = result[0].substring(1, result[0].length() - 1);
                    StringBuilder time = new StringBuilder(substr);
                    // Traced: a reply of ["0730"] gives the entry "0730" after its quotes are
                    // removed, and inserting ":" at index 2 shows "07:30".
                    time.insert(2, ":");
                    clock1.setText(time);
                }
            }

            @Override
            public void onFailure(Throwable tr) {
            }
        });
    }

    /**
     * Changes the alpha of the host Activity's window; 0.5 is used while the popup is showing and
     * 1 after it is dismissed.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 设置点击后回调接口
     */
    public void setListener(TimePickListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the query values and starts the query immediately, so the clock fills in later,
     * whenever the reply arrives.
     */
    public void setQueryParam(String mCarId, String mCommandContent, int mDeviceType) {
        this.mCarId = mCarId;
        this.mCommandContent = mCommandContent;
        this.mDeviceType = mDeviceType;
        loadHistoryData();
    }

    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        // Centered in the window; the content view only serves as the token for the window to
        // attach to.
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public void updateClock1(Date selectDate) {
        clock1.setText(formatter.format(selectDate));
    }
}
