/*
 * Full-screen, focusable popup that shows the currently chosen area. From it the user can confirm
 * that area, cancel, or open AreaListActivity. showPop dims the host activity window to half alpha
 * before showing, and dismiss restores full alpha and hides the red tip. Results reach
 * OnClickSureListener as the trimmed text of the current-area view, which host code fills through
 * setTvCurrentAreaContent.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AreaPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mPopView;
    private OnClickSureListener mOnClickSureListener;
    private TextView tvCurrentAreaContent;
    private TextView tvTipRed;

    /**
     * The context must be an Activity, because setBackgroundAlpha casts it to change that window's
     * attributes.
     */
    public AreaPop(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_area, null);
        setContentView(mPopView);
        initView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        // With width and height set to MATCH_PARENT, the popup covers the whole window, and
        // outside touches are not set to close it.
        setOutsideTouchable(false);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    private void initView(View mPopView) {
        tvCurrentAreaContent = mPopView.findViewById(R.id.tv_current_area_content_2);
        tvTipRed = mPopView.findViewById(R.id.tvTipRed);
        mPopView.findViewById(R.id.areaListView).setOnClickListener(this);
        mPopView.findViewById(R.id.cancelDeleteIv).setOnClickListener(this);
        mPopView.findViewById(R.id.okBtn).setOnClickListener(this);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        // Alpha is 0.5 during showPop and 1.0 on dismiss. FLAG_DIM_BEHIND is added on each call
        // and is not cleared in this class.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        tvTipRed.setVisibility(View.GONE);
        setBackgroundAlpha(1.0f);
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelDeleteIv:
                // Cancel calls the listener, passing the none text, only when no area has been
                // set. With a real area, it closes without a callback.
                if (tvCurrentAreaContent.getText().toString().trim().equals(mContext.getResources().getString(R.string.area_current_none))
                        && mOnClickSureListener != null) {
                    mOnClickSureListener.onClick(tvCurrentAreaContent.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.okBtn:
                // Confirm with the none text shows the red tip and keeps the popup open. With a
                // real area, it calls the listener and closes, but the popup stays open if no
                // listener is set.
                if (tvCurrentAreaContent.getText().toString().trim().equals(mContext.getResources().getString(R.string.area_current_none))) {
                    tvTipRed.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    if (null != mOnClickSureListener) {
                        mOnClickSureListener.onClick(tvCurrentAreaContent.getText().toString().trim());
                        dismiss();
                    }
                }
                break;
            case R.id.areaListView:
                // Starts AreaListActivity with the extra type set to 1 and leaves this popup
                // showing.
                Intent intent = new Intent(mContext, AreaListActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        mOnClickSureListener = onClickSureListener;
    }

    /**
     * Setting new content also hides any red tip left by an earlier confirm with no area.
     */
    public void setTvCurrentAreaContent(String content) {
        tvCurrentAreaContent.setText(content);
        tvTipRed.setVisibility(View.GONE);
    }

    public void showPop() {
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public interface OnClickSureListener {
        void onClick(String content);
    }
}
