/*
 * Provides a centered popup with two number fields, each with a label and a unit, for a device's
 * upload interval settings. Subclasses decide which fields show through setEditTextStatus and wire
 * the OK button through setPositiveAction; both run during construction, before the popup's
 * content is set. loadHistory fetches the device's saved values and fills one or both fields,
 * choosing the JSON keys by device type. showPop sets the title, dims the activity window and
 * shows the popup; dismissing restores full opacity.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUploadIntervalPop extends PopupWindow {
    protected EditText num1Et;
    protected EditText num2Et;
    protected View mPopView;
    protected TextView tvNum1;
    protected TextView tvNum2;
    private TextView titleTv;
    protected RelativeLayout llNum1;
    protected RelativeLayout llNum2;
    protected TextView unit1Tv;
    protected TextView unit2Tv;
    public OnPopListener mListener;
    private Context mContext;
    /**
     * Defaults to 94; the two-argument constructor assigns it only after init has run.
     */
    private int mCurrentDeviceType = 94;

    public AbstractUploadIntervalPop(Context context) {
        super(context);
        init(context);
    }
    public AbstractUploadIntervalPop(Context context, int deviceType) {
        super(context);
        init(context);
        this.mCurrentDeviceType = deviceType;
    }

    /**
     * Runs inside the constructor, so both abstract hooks execute before subclass field
     * initializers and constructor bodies; they can rely only on the views looked up here.
     */
    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_interval, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        llNum1 = mPopView.findViewById(R.id.ll_num_1);
        llNum2 = mPopView.findViewById(R.id.ll_num_2);
        num1Et = mPopView.findViewById(R.id.num_1);
        tvNum1 = mPopView.findViewById(R.id.tv_num_1);
        num2Et = mPopView.findViewById(R.id.num_2);
        tvNum2 = mPopView.findViewById(R.id.tv_num_2);
        unit1Tv = mPopView.findViewById(R.id.unit_1);
        unit2Tv = mPopView.findViewById(R.id.unit_2);
        // Cancel only dismisses, and the dismiss listener then restores the window alpha.
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());

        setEditTextStatus();

        setPositiveAction();

        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    protected abstract void setPositiveAction();

    /**
     * 由子类实现，设置必要的视图显示
     */
    protected abstract void setEditTextStatus();

    /**
     * Requires mContext to be an Activity; sets its window alpha, e.g. 0.5 while shown and 1 after
     * dismiss.
     */
    private void setBackgroundAlpha(float alpha) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Encodes the content into CommandCache and queries with the cached copy, so the store must
     * come before the get.
     */
    public void loadHistory(String carId, String content, int deviceType) {
        CommandCache.store(CommandEncoder.encode(content));
        CommandSender.query(carId, CommandCache.get(), deviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int deviceType, JSONObject result) throws JSONException {
                // The callback's deviceType parameter hides loadHistory's own, so these branches
                // test the type reported with the result; for the listed types a missing key makes
                // getString throw JSONException, and only the last branch checks with has first.
                if (deviceType == 48 || deviceType == 12 || deviceType == 45 || deviceType == 74 || deviceType == 40 || deviceType == 52
                        || deviceType == 54 || deviceType == 70 || deviceType == 72 || deviceType == 37 || deviceType == 51
                        || deviceType == 53 || deviceType == 71 || deviceType == 73 || deviceType == 39 || deviceType == 36 || deviceType == 60 || deviceType == 59 || deviceType == 61 || deviceType == 35
                        || deviceType == 82 || deviceType == 85 || deviceType == 87 || deviceType == 89 || deviceType == 92 || deviceType == 91 || deviceType == 20 || deviceType == 100 || deviceType == 101 || deviceType == 106 || deviceType == 104 || deviceType == 105 || deviceType == 151 || deviceType == 218
                        || deviceType == 112 || deviceType == 115 || deviceType == 116 || deviceType == 110 || deviceType == 136 || deviceType == 217 || deviceType == 113 || deviceType == 114 || deviceType == 118
                        || deviceType == 47 || deviceType == 27 || deviceType == 28 || deviceType == 65 || deviceType == 75 || deviceType == 178 || deviceType == 199 || deviceType == 248) {
                    String timeGap = result.getString("uploadInterval");
                    num1Et.setText(timeGap);
                } else if (deviceType == 94 || deviceType == 111) {
                    String timeGap = result.getString("uploadInterval");
                    num2Et.setText(timeGap);
                } else if (deviceType == 23 || deviceType == 29 || deviceType == 46 || deviceType == 66 || deviceType == 56 || deviceType == 80 || deviceType == 117 || deviceType == 193) {
                    // 移动和静止状态的时间间隔
                    String sportTime = result.getString("sport");
                    String staticTime = result.getString("static");

                    // The moving-state interval goes to the first field and the stationary one to
                    // the second.
                    num1Et.setText(sportTime);
                    num2Et.setText(staticTime);
                } else if (deviceType == 177) {
                    // Prefers uploadInterval and falls back to duration, which must then be
                    // present.
                    if (result.has("uploadInterval")) {
                        String timeGap1 = result.getString("uploadInterval");
                        num1Et.setText(timeGap1);
                    } else {
                        String timeGap2 = result.getString("duration");
                        num1Et.setText(timeGap2);
                    }
                } else if (result.has("uploadInterval")) {
                    String timeGap = result.getString("uploadInterval");
                    num1Et.setText(timeGap);
                }
            }

            // Failures are ignored, leaving the fields as they were.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    public interface OnPopListener {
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
