/*
 * Shows a centered popup listing a service provider's enterprise name, contact, phone, email and
 * address, taken from an InterceptData.SaasErrorVo. setData fills the five lines. showPop then
 * halves the host window's alpha and shows the popup. Any dismissal, such as through the OK
 * button, restores full alpha through the dismiss listener.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.me.InterceptData;
import com.valrevan.immediateposition.databinding.PopProviderBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PopProviderInfo extends PopupWindow {

    private PopProviderBinding mBinding;
    private Context mContext;

    public PopProviderInfo(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mBinding = PopProviderBinding.inflate(LayoutInflater.from(mContext));

        initView();
        setContentView(mBinding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both set to false, touches outside the popup do not close it, so the OK button is
        // the way the user dismisses it.
        setFocusable(false);
        setOutsideTouchable(false);
        setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
        });
    }

    private void initView() {
        mBinding.okBtn.setOnClickListener(view -> {
            dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
    }

    /**
     * mContext must be an Activity or the cast throws; alpha 0.5 makes the whole activity window
     * half transparent while the popup shows, and 1 restores it.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(attributes);
    }

    public void setData(InterceptData.SaasErrorVo saasErrorVo) {
        // Each line is the localized label, then ": ", then the field; if the label reads Phone
        // and getTel returns 123, the line shows Phone: 123, and a null field shows as null
        // through string concatenation.
        mBinding.tvInfo1.setText(String.format("%s%s", StringUtils.getString(R.string.text_enterprise_name), ": " + saasErrorVo.serviceName));
        mBinding.tvInfo2.setText(String.format("%s%s", StringUtils.getString(R.string.text_contacts), ": " + saasErrorVo.linkName));
        mBinding.tvInfo3.setText(String.format("%s%s", StringUtils.getString(R.string.text_phone), ": " + saasErrorVo.getTel()));
        mBinding.tvInfo4.setText(String.format("%s%s", StringUtils.getString(R.string.text_email), ": " + saasErrorVo.email));
        mBinding.tvInfo5.setText(String.format("%s%s", StringUtils.getString(R.string.text_address), ": " + saasErrorVo.address));
    }

    public void showPop() {
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
