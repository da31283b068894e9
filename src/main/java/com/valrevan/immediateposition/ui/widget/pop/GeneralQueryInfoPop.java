/*
 * Confirm/cancel popup on the same layout, with showPop dimming the host to half alpha and the
 * dismiss listener restoring full alpha. Its confirm button closes the popup in every case,
 * calling mListener first when one is set. As a LifecycleObserver, once it is registered with a
 * Lifecycle, ON_DESTROY dismisses it so it does not outlive its host. Title and content can be
 * given as strings or as string resource ids.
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
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;

/**
 *  Description ： 通用弹窗
 */
public class GeneralQueryInfoPop extends PopupWindow implements LifecycleObserver {

    private Context mContext;
    private View mPopView;
    private TextView titleTv,contentTv;
    private TextView tvConfirm,tvCancel;
   public OnPopListener mListener;

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    public GeneralQueryInfoPop(Context mContext) {
        super(mContext);
        init(mContext);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_general, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        contentTv = mPopView.findViewById(R.id.content_tv);
        tvConfirm = mPopView.findViewById(R.id.determine_tv);
        tvCancel = mPopView.findViewById(R.id.cancel_tv);
        // Cancel dismisses first, so alpha is back to 1 before onCancel runs.
        mPopView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dismiss();
            if(cancelListener != null){
                cancelListener.onCancel();
            }
        });
        mPopView.findViewById(R.id.determine_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onResult("");
            }
            // dismiss sits outside the null check, so confirm closes the popup even with no
            // listener.
            dismiss();
        });

        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0X00000000);
        this.setBackgroundDrawable(dw);
        // The host dims in showPop, not at construction. Only the dismiss listener restores
        // alpha 1.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.getContentView().setFocusableInTouchMode(true);
        this.getContentView().setFocusable(true);

        setOnDismissListener(() -> {
            //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            setBackgroundAlpha(1f);
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float alpha) {
        // There are no null checks here: mContext must be an Activity with a window, or the cast
        // or the call throws. FLAG_DIM_BEHIND is added on every call and is not cleared.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Dismissing fires the dismiss listener, which resets the host alpha to 1 before the
        // activity goes away.
        dismiss();
    }

    /**
     * 显示popupWindow
     *
     * @param title
     * @param content
     */
    public void showPop(String title,String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        setBackgroundAlpha(0.5f);
        //设置PopupWindow显示在中间
        this.showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Same as the String overload, but title and content are resource ids passed through StringUtils.getString.
     */
    public void showPop(int titleRes,int content) {
        showPop(StringUtils.getString(titleRes), StringUtils.getString(content));
    }

    /**
     * Only the confirm text color changes; cancel keeps its layout style.
     */
    public void setConfirmTextColor(int color) {
        tvConfirm.setTextColor(color);
    }


    public void setTvConfirm(String content) {
        tvConfirm.setText(content);
    }

    public void setTvCancelText(String content) {
        tvCancel.setText(content);
    }

    private OnCancelListener cancelListener;

    public void setCancelListener(OnCancelListener listener){
        cancelListener = listener;
    }

    public interface OnCancelListener{
        void onCancel();
    }

    public interface OnPopListener {
        void onResult(String text);
    }

    public void setCancelGone() {
        tvCancel.setVisibility(View.GONE);
    }


}
