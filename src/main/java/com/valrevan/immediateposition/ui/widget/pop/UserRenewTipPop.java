/*
 * Full-screen popup over a dark translucent backdrop, with a confirm button and a cancel button.
 * Confirm calls the OnClickSureListener, if one is set, and leaves the popup open; cancel
 * dismisses it. On dismissal the dismiss listener resets the host activity window's alpha to 1.0
 * through setBackgroundAlpha.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 到期提醒弹窗
 */
public class UserRenewTipPop extends PopupWindow {

    /**
     * Must be an Activity, because setBackgroundAlpha casts it to reach the window.
     */
    private Context mContext;
    private OnClickSureListener mOnClickSureListener;

    public interface OnClickSureListener {
        void onClickSure();
    }

    public UserRenewTipPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_renew_tip, null);

        /*
         *设置
         * */
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        //点击外部是否消失
        setOutsideTouchable(false);
        // Fires on any dismissal, from the cancel button or from code, as long as this listener is
        // not replaced.
        setOnDismissListener(() -> setBackgroundAlpha(1.0f));

        view.findViewById(R.id.modify).setOnClickListener(v -> {
            if (mOnClickSureListener != null) {
                mOnClickSureListener.onClickSure();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setBackgroundAlpha(float alpha) {
        // Alpha applies to the whole activity window, and 1.0 is fully opaque. FLAG_DIM_BEHIND is
        // added again on each call.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        mOnClickSureListener = onClickSureListener;
    }

    public void showPop() {
        // Centres the popup with no offset, using its own content view as the anchor.
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

}
