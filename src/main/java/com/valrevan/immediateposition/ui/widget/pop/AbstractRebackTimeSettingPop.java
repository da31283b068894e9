/*
 * Provides a centered popup for a report-back time setting: a switch that shows or hides a number
 * field with a unit label, plus a hint and OK and cancel buttons. Subclasses choose which parts
 * are visible through setAppearence, which runs while the constructor builds the popup.
 * loadHistory fetches the device's saved setting and writes it into the number field and the
 * switch, reading JSON keys that depend on the device type. showPop sets the title, dims the
 * activity window and shows the popup; dismissing restores full opacity.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractRebackTimeSettingPop extends PopupWindow {
    /**
     * Must be an Activity, since setBackgroundAlpha casts it to reach the window.
     */
    private Context mContext;
    private View mPopView;
    private TextView titleTv;
    protected RelativeLayout rebackSwitchRL;
    protected LinearLayout rebackEditLL;
    protected SwitchCompat rebackSC;
    protected EditText rebackNum;
    protected TextView rebackNumUnit;
    protected TextView okBtn;
    protected TextView mTextHint;
    protected OnRebackListener mListener;

    public AbstractRebackTimeSettingPop(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs inside the constructor, so setAppearence is called before any subclass field
     * initializer or constructor body has run; code there can rely only on the views looked up
     * here.
     */
    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_setting_two, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        rebackSwitchRL = mPopView.findViewById(R.id.reback_switch_ll);
        rebackEditLL = mPopView.findViewById(R.id.reback_edit_ll);
        rebackSC = mPopView.findViewById(R.id.reback_sc);
        rebackNum = mPopView.findViewById(R.id.reback_num);
        rebackNumUnit = mPopView.findViewById(R.id.reback_num_unit);
        mTextHint = mPopView.findViewById(R.id.tv_hint);
        // Cancel only dismisses, and the dismiss listener then restores the window alpha.
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        okBtn = mPopView.findViewById(R.id.ok_btn);

        // Only the visibility of the number row follows the switch; the entered number is not
        // cleared when the row is hidden.
        rebackSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rebackEditLL.setVisibility(View.VISIBLE);
                } else {
                    rebackEditLL.setVisibility(View.GONE);
                }
            }
        });

        // Called after every view above is looked up and before the popup's content view is set.
        setAppearence();

        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable together with outside touch lets the number field take input and lets a
        // tap outside dismiss the popup.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * 由子类实现，设置必要的视图显示
     */
    public abstract void setAppearence();

    /**
     * Sets the activity window's alpha, e.g. 0.5 while shown and 1 after dismiss; the dim-behind
     * flag is added on each call and is not cleared here.
     */
    private void setBackgroundAlpha(float alpha) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * The content is encoded and stored in CommandCache first, and the query reads it back from
     * the cache, so the store must come before the get.
     */
    public void loadHistory(String carId, String content, int deviceType) {
        CommandCache.store(CommandEncoder.encode(content));
        CommandSender.query(carId, CommandCache.get(), deviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int resultType, JSONObject result) throws JSONException {
                // Branches on the deviceType passed to loadHistory, not on resultType from the
                // callback; types not listed leave the views untouched, and getString throws
                // JSONException when a listed type's result lacks the key.
                if (deviceType == 43 || deviceType == 179 || deviceType == 180 || deviceType == 102 || deviceType == 78 || deviceType == 1 || deviceType == 86) {
                    String timingback = result.getString("timingback");
                    if (!TextUtils.isEmpty(timingback)) {
                        rebackNum.setText(timingback);
                    }
                } else if (deviceType == 2 || deviceType == 93 || deviceType == 30) {
                    // For these types the switch is checked only when on is "1" and timingback is
                    // non-empty; any other non-empty on unchecks it, and an empty on changes
                    // nothing.
                    String on = result.getString("on");
                    String timingback = result.getString("timingback");
                    if (!TextUtils.isEmpty(on)) {
                        if (on.equals("1")) {
                            if (!TextUtils.isEmpty(timingback)) {
                                rebackSC.setChecked(true);
                                rebackNum.setText(timingback);
                            }
                        } else {
                            rebackSC.setChecked(false);
                        }
                    }
                } else if (deviceType == 6 || deviceType == 47 || deviceType == 24) {
                    // timingback wins when both keys are present; with neither key, nothing is
                    // shown.
                    if (result.has("timingback")) {
                        String timingback = result.getString("timingback");
                        if (!TextUtils.isEmpty(timingback)) {
                            rebackNum.setText(timingback);
                        }
                    } else if (result.has("realTimelocation")){
                        String interval = result.getString("realTimelocation");
                        if (!TextUtils.isEmpty(interval)) {
                            rebackNum.setText(interval);
                        }
                    }
                } else if (deviceType == 7) {
                    // 实时定位数据上发间隔
                    String interval = result.getString("realTimelocation");
                    if (!TextUtils.isEmpty(interval)) {
                        rebackNum.setText(interval);
                    }
                }
            }

            // Failures are ignored, leaving the fields as they were.
            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    public void setListener(OnRebackListener listener) {
        this.mListener = listener;
    }

    public interface OnRebackListener {

        void onResult(boolean turnOn, String settingTime);
        void onResult(String settingTime);
    }

    /**
     * The title is set on each show, and the popup is centered with no offset while the activity
     * window is dimmed to half opacity.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
