/*
 * Shows a small centred popup with four text fields filled from a SuperiorInfoBean through
 * initDate, and a close icon that dismisses it. showPop dims the host window to half alpha before
 * showing. The dismiss listener set in init sets alpha back to full, so any dismissal undoes the
 * dim.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RenewWarnPromptPop extends PopupWindow {
    private View mPopView;
    private Context mContext;

    private TextView mTvServiceProvider, mTvContact, mTvTelephone, mTvAddress;

    /**
     * The context must be an Activity, because setBackgroundAlpha casts it to reach the host
     * window.
     */
    public RenewWarnPromptPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_renew_warn_prompt, null);
        setContentView(mPopView);
        initView(mPopView);


        //设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable but not outside-touchable, so tapping the dimmed area around the popup does
        // not close it and the close icon is the explicit way out.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Runs on every dismissal, whether from the close icon or any other path, so the 0.5f
        // alpha applied by showPop is reversed each time.
        setOnDismissListener(() -> setBackgroundAlpha(1.0f));

        mPopView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initView(View view) {
        mTvServiceProvider = view.findViewById(R.id.tv_service_provider);
        mTvContact = view.findViewById(R.id.tv_contact);
        mTvTelephone = view.findViewById(R.id.tv_telephone);
        mTvAddress = view.findViewById(R.id.tv_address);
    }

    /**
     * Changes the alpha of the whole Activity window. showPop passes 0.5f to fade the screen
     * behind, and the dismiss listener passes 1.0f to restore it. FLAG_DIM_BEHIND is added on each
     * call and never cleared here.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * The text views are bound in the constructor, so this can run before or after showPop and
     * only replaces the displayed text.
     */
    public void initDate(SuperiorInfoBean superiorInfoBean) {
        mTvServiceProvider.setText(superiorInfoBean.getName());
        mTvContact.setText(superiorInfoBean.getLinkMan());
        mTvTelephone.setText(superiorInfoBean.getPhone());
        mTvAddress.setText(superiorInfoBean.getAddress());
    }

    public void showPop() {
        setBackgroundAlpha(0.5f);
        // The content view serves only as the parent view whose window token is used.
        // Gravity.CENTER with zero offsets places the popup in the middle of the screen.
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }


}
