/*
 * Shows a centered popup that dims the host window and holds up to five wake-up time fields in
 * HH:mm form. The fields are prefilled from a device query, and on OK the filled ones go to a
 * listener as a count and a comma-joined string. Setup order is setListener, then
 * setFiveClockTimeMode or setCanVoidClockTimeMode if needed, then setQueryParam (which sends the
 * query) and showPop. Field clicks only notify the listener; text reaches the fields through
 * updateClock1..5, the query reply or the clear icons. Dismissal restores the host window's alpha.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * A new instance starts in four-clock mode and does not allow an empty submission. Its fields
 * start empty.
 */
public class AlarmWakeupSettingPop2 extends PopupWindow {
    private TextView clock1;
    private TextView clock2;
    private TextView clock3;
    private TextView clock4;
    private TextView clock5;
    /**
     * Each field has one clear icon, shown exactly while that field has text, through the watchers
     * set in init.
     */
    private ImageView ivClear1, ivClear2, ivClear3, ivClear4, ivClear5;
    private TextView titleTv;

    private View mPopView;

    private Context mContext;

    /**
     * This is public and is also set by setListener. While it is null, field clicks and OK do
     * nothing, so OK then leaves the popup open.
     */
    public TimePickListener mListener;

    /**
     * setQueryParam stores these for the history query. mCommandContent is encoded and cached
     * before it is sent.
     */
    private String mCarId, mCommandContent;
    private int mDeviceType;
    /**
     * The row that holds the fifth field stays hidden until setFiveClockTimeMode makes it visible.
     */
    private LinearLayout clock5LL;
    /**
     * While this is false, the OK handler ignores clock5, even if the history reply has put text
     * into it.
     */
    private boolean isFiveClockTimeMode = false;
    /**
     * Set by setCanVoidClockTimeMode, this lets OK go through with every field empty, which
     * reports a count of 0 and an empty time string.
     */
    private boolean isWakeTimeCanBeZero = false;

    /**
     * The whole view tree is built here, so the update and setter methods work right after
     * construction, before showPop.
     */
    public AlarmWakeupSettingPop2(Context context) {
        super(context);
        init(context);
    }

    /**
     * This is a 24-hour hours:minutes format. Locale.US keeps the digits ASCII on any device
     * locale; a Date at 7:05 pm formats as 19:05.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Setting the text fires this field's watcher, which shows its clear icon. Each updateClockN
     * method works the same way for its own field.
     */
    public void updateClock1(Date date) {
        clock1.setText(formatter.format(date));
    }

    public void updateClock2(Date date) {
        clock2.setText(formatter.format(date));
    }

    public void updateClock3(Date date) {
        clock3.setText(formatter.format(date));
    }

    public void updateClock4(Date date) {
        clock4.setText(formatter.format(date));
    }

    public void updateClock5(Date date) {
        clock5.setText(formatter.format(date));
    }

    /**
     * Called once from the constructor, this inflates the layout, looks up every view and attaches
     * the click, text-watcher and dismiss handlers.
     */
    private void init(Context context) {
        this.mContext = context;

        mPopView = LayoutInflater.from(context).inflate(R.layout.alarm_wakeup_setting_pop2, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        clock1 = mPopView.findViewById(R.id.clock1);
        clock2 = mPopView.findViewById(R.id.clock2);
        clock3 = mPopView.findViewById(R.id.clock3);
        clock4 = mPopView.findViewById(R.id.clock4);
        ivClear1 = mPopView.findViewById(R.id.iv_clear1);
        ivClear2 = mPopView.findViewById(R.id.iv_clear2);
        ivClear3 = mPopView.findViewById(R.id.iv_clear3);
        ivClear4 = mPopView.findViewById(R.id.iv_clear4);
        ivClear5 = mPopView.findViewById(R.id.iv_clear5);
        clock5LL = mPopView.findViewById(R.id.clock5_ll);
        clock5 = mPopView.findViewById(R.id.clock5);
        // A field click only calls the matching listener method. No picker is opened here, and the
        // field text does not change.
        clock1.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClock1SelectorShow();
            }
        });
        clock2.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClock2SelectorShow();
            }
        });
        clock3.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClock3SelectorShow();
            }
        });
        clock4.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClock4SelectorShow();
            }
        });
        clock5.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClock5SelectorShow();
            }
        });
        // Any text shows the clear icon and empty text hides it, whether the text came from the
        // user, updateClockN or the history reply.
        clock1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear1.setVisibility(View.VISIBLE);
                } else {
                    ivClear1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clock2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear2.setVisibility(View.VISIBLE);
                } else {
                    ivClear2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clock3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear3.setVisibility(View.VISIBLE);
                } else {
                    ivClear3.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clock4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear4.setVisibility(View.VISIBLE);
                } else {
                    ivClear4.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clock5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear5.setVisibility(View.VISIBLE);
                } else {
                    ivClear5.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting empty text also hides the icon, through the watcher above.
        ivClear1.setOnClickListener(v -> clock1.setText(""));
        ivClear2.setOnClickListener(v -> clock2.setText(""));
        ivClear3.setOnClickListener(v -> clock3.setText(""));
        ivClear4.setOnClickListener(v -> clock4.setText(""));
        ivClear5.setOnClickListener(v -> clock5.setText(""));
        // Cancel closes the popup without calling onResult; the dismiss listener still restores
        // the window alpha.
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        mPopView.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if (null != mListener) {
                String cl1 = clock1.getText().toString();
                String cl2 = clock2.getText().toString();
                String cl3 = clock3.getText().toString();
                String cl4 = clock4.getText().toString();
                String time = "";
                int cloCount = 0;
                // The all-empty check covers five fields in five-clock mode and four otherwise.
                // When isWakeTimeCanBeZero is set, it falls through and an empty result is
                // reported.
                if (isFiveClockTimeMode) {
                    String cl5 = clock5.getText().toString();
                    if (cl1.length() == 0 && cl2.length() == 0 && cl3.length() == 0 && cl4.length() == 0 && cl5.length() == 0) {
                        if (!isWakeTimeCanBeZero) {
                            ToastUtils.showShort(R.string.please_input_wakeup_time);
                            return;
                        }
                    }
                } else {
                    if (cl1.length() == 0 && cl2.length() == 0 && cl3.length() == 0 && cl4.length() == 0) {
                        if (!isWakeTimeCanBeZero) {
                            ToastUtils.showShort(R.string.please_input_wakeup_time);
                            return;
                        }
                    }
                }
                // Non-empty fields are joined in order and gaps are skipped. Example: clock1
                // 08:30, clock2 empty and clock3 12:00 give cloCount 2 and time "08:30,12:00,",
                // and the trailing comma is cut below.
                if (cl1.length() > 0) {
                    // Assigning 1 has the same effect as adding 1 here, because cloCount is still
                    // 0.
                    cloCount = 1;
                    time += cl1 + ",";
                }
                if (cl2.length() > 0) {
                    cloCount += 1;
                    time += cl2 + ",";
                }
                if (cl3.length() > 0) {
                    cloCount += 1;
                    time += cl3 + ",";
                }
                if (cl4.length() > 0) {
                    cloCount += 1;
                    time += cl4 + ",";
                }
                // clock5 counts only in five-clock mode; otherwise its text is never read.
                if (isFiveClockTimeMode) {
                    String cl5 = clock5.getText().toString();
                    if (cl5.length() > 0) {
                        cloCount += 1;
                        time += cl5 + ",";
                    }
                }
                // This removes the one trailing comma left after the last time. An all-empty
                // result contains no comma and stays empty.
                if (time.contains(",")) {
                    if (time.lastIndexOf(",") == time.length() - 1) {
                        time = time.substring(0, time.lastIndexOf(","));
                    }
                }
                // Dismissing first runs the dismiss listener, which restores the window alpha
                // before the host handles the result.
                dismiss();
                mListener.onResult(cloCount, time);
            }
        });
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, lets the outside-touch setting below
        // close the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // showPop dims the host window, and only the dismiss listener sets the alpha back to 1.
        //设置可以获得焦点
        this.setFocusable(true);
        //设置可触
        this.setTouchable(true);
        // A touch outside the content closes the popup, which also runs the alpha-restoring
        // dismiss listener.
        this.setOutsideTouchable(true);
        this.getContentView().setFocusableInTouchMode(true);
        this.getContentView().setFocusable(true);
        //添加pop窗口关闭事件
        setOnDismissListener(() -> setBackgroundAlpha(1.0f));
    }

    /**
     * Queries the device's saved wake-up times and writes them into the fields. The encoded
     * command is saved to CommandCache, read back, and sent with the car id and device type. The
     * reply's alarmMode loses its first and last character and is split on commas. Each piece then
     * loses its own first and last character, and a piece without a colon gets one inserted after
     * its second character.
     */
    private void loadHistoryData() {
        CommandCache.save(CommandEncoder.encode(mCommandContent));
        String cmd = CommandCache.load();
        CommandSender.query(mCarId, cmd, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject object) throws JSONException {
                final String alarmMode = object.getString("alarmMode");
                // Example: alarmMode ["0830","12:00"] becomes "0830","12:00". That splits into two
                // pieces, which become 0830 and 12:00, and the first gets a colon to read 08:30.
                String[] timeArr = alarmMode.substring(1, alarmMode.length() - 1).split(",");
                // An alarmMode such as [] leaves an empty string, which split returns as one empty
                // element. That means no saved times, and the fields keep their text.
                if (timeArr.length == 1 && timeArr[0].isEmpty()) {
                    return;
                }
                // Each branch fills the first N fields in order. Fields past N keep their current
                // text, and six or more pieces match no branch.
                if (timeArr.length == 1) {
                    // insert(2, ":") needs at least two characters, or StringBuilder throws
                    // StringIndexOutOfBoundsException; 0830 becomes 08:30.
                    StringBuilder one = new StringBuilder(timeArr[0].substring(1, timeArr[0].length() - 1));
                    if (one.toString().contains(":"))
                        clock1.setText(one);
                    else
                        clock1.setText(one.insert(2, ":"));
                } else if (timeArr.length == 2) {
                    StringBuilder one = new StringBuilder(timeArr[0].substring(1, timeArr[0].length() - 1));
                    StringBuilder two = new StringBuilder(timeArr[1].substring(1, timeArr[1].length() - 1));
                    if (one.toString().contains(":"))
                        clock1.setText(one);
                    else
                        clock1.setText(one.insert(2, ":"));
                    if (two.toString().contains(":"))
                        clock2.setText(two);
                    else
                        clock2.setText(two.insert(2, ":"));
                } else if (timeArr.length == 3) {
                    StringBuilder one = new StringBuilder(timeArr[0].substring(1, timeArr[0].length() - 1));
                    StringBuilder two = new StringBuilder(timeArr[1].substring(1, timeArr[1].length() - 1));
                    StringBuilder three = new StringBuilder(timeArr[2].substring(1, timeArr[2].length() - 1));
                    if (one.toString().contains(":"))
                        clock1.setText(one);
                    else
                        clock1.setText(one.insert(2, ":"));
                    if (two.toString().contains(":"))
                        clock2.setText(two);
                    else
                        clock2.setText(two.insert(2, ":"));
                    if (three.toString().contains(":"))
                        clock3.setText(three);
                    else
                        clock3.setText(three.insert(2, ":"));
                } else if (timeArr.length == 4) {
                    StringBuilder one = new StringBuilder(timeArr[0].substring(1, timeArr[0].length() - 1));
                    StringBuilder two = new StringBuilder(timeArr[1].substring(1, timeArr[1].length() - 1));
                    StringBuilder three = new StringBuilder(timeArr[2].substring(1, timeArr[2].length() - 1));
                    StringBuilder four = new StringBuilder(timeArr[3].substring(1, timeArr[3].length() - 1));
                    if (one.toString().contains(":"))
                        clock1.setText(one);
                    else
                        clock1.setText(one.insert(2, ":"));
                    if (two.toString().contains(":"))
                        clock2.setText(two);
                    else
                        clock2.setText(two.insert(2, ":"));
                    if (three.toString().contains(":"))
                        clock3.setText(three);
                    else
                        clock3.setText(three.insert(2, ":"));
                    if (four.toString().contains(":"))
                        clock4.setText(four);
                    else
                        clock4.setText(four.insert(2, ":"));
                } else if (timeArr.length == 5) {
                    // A fifth piece fills clock5 even when five-clock mode is off. In that case
                    // its row stays hidden and OK ignores it.
                    StringBuilder one = new StringBuilder(timeArr[0].substring(1, timeArr[0].length() - 1));
                    StringBuilder two = new StringBuilder(timeArr[1].substring(1, timeArr[1].length() - 1));
                    StringBuilder three = new StringBuilder(timeArr[2].substring(1, timeArr[2].length() - 1));
                    StringBuilder four = new StringBuilder(timeArr[3].substring(1, timeArr[3].length() - 1));
                    StringBuilder five = new StringBuilder(timeArr[4].substring(1, timeArr[4].length() - 1));
                    if (one.toString().contains(":"))
                        clock1.setText(one);
                    else
                        clock1.setText(one.insert(2, ":"));
                    if (two.toString().contains(":"))
                        clock2.setText(two);
                    else
                        clock2.setText(two.insert(2, ":"));
                    if (three.toString().contains(":"))
                        clock3.setText(three);
                    else
                        clock3.setText(three.insert(2, ":"));
                    if (four.toString().contains(":"))
                        clock4.setText(four);
                    else
                        clock4.setText(four.insert(2, ":"));
                    if (five.toString().contains(":"))
                        clock5.setText(five);
                    else
                        clock5.setText(five.insert(2, ":"));
                }
            }

            // On failure the fields keep whatever they already show.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Sets the host window's alpha: 0.5 while the popup is shown and 1.0 on dismiss. mContext must
     * be an Activity, or the cast throws ClassCastException. FLAG_DIM_BEHIND is added on every
     * call and is not cleared here.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * The host window is dimmed before the popup is shown centered with no offset. Only dismissal
     * undoes the dimming.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
    }

    public void setListener(TimePickListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the values and sends the history query at once. The fields are filled when the reply
     * arrives, which may be after showPop.
     */
    public void setQueryParam(String carId, String cmd, int deviceType) {
        mCarId = carId;
        mCommandContent = cmd;
        mDeviceType = deviceType;
        loadHistoryData();
    }

    /**
     * No method turns this off again for the same instance.
     */
    public void setCanVoidClockTimeMode() {
        isWakeTimeCanBeZero = true;
    }

    /**
     * This also shows the fifth row. The same instance has no way back to four-clock mode.
     */
    public void setFiveClockTimeMode() {
        isFiveClockTimeMode = true;
        clock5LL.setVisibility(View.VISIBLE);
    }

    /**
     * The five selector callbacks report which field was clicked. onResult reports the number of
     * non-empty fields and their comma-joined HH:mm times, for example 2 and 08:30,12:00.
     */
    public interface TimePickListener {

        void onClock1SelectorShow();

        void onClock2SelectorShow();

        void onClock3SelectorShow();

        void onClock4SelectorShow();

        void onClock5SelectorShow();

        void onResult(int clockCount, String time);

    }

}
