/*
 * Centered confirm/cancel popup whose title and body are set on each showPop call. showPop dims
 * the host window to half alpha before showing, and the dismiss listener restores full alpha, so
 * every way of closing, including an outside tap, undoes the dim. Confirm reports through
 * mListener and cancel through cancelListener; both are optional.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

/**
 *  Description ： 通用弹窗
 */
public class GeneralPopup extends PopupWindow {

    private Context mContext;
    private View mPopView;
    private TextView titleTv,contentTv;
    private TextView tvConfirm,tvCancel;
   public OnPopListener mListener;

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    public GeneralPopup(Context mContext) {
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
        // Dismiss runs first, so the window is already back to full alpha when onCancel is called.
        mPopView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dismiss();
            if(cancelListener != null){
                cancelListener.onCancel();
            }
        });
        mPopView.findViewById(R.id.determine_tv).setOnClickListener(v -> {
            // Confirm depends on the listener: with no mListener set, a tap neither reports nor
            // closes the popup. The result text passed is always empty.
            if (mListener != null) {
                mListener.onResult("");
                dismiss();
            }
        });

        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0X00000000);
        this.setBackgroundDrawable(dw);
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
    private void setBackgroundAlpha(float bgAlpha) {
        // Each null check returns without change, so a missing context, window or attributes
        // leaves the dim as it is. A non-null mContext must be an Activity, or the cast throws.
        if (mContext == null) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attr = window.getAttributes();
        if (attr == null) {
            return;
        }
        attr.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call, including the restore to 1, and is not cleared
        // here.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attr);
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
        //设置PopupWindow显示在中间
        setBackgroundAlpha(0.5f);
        this.showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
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

    /**
     * Only hides cancel; confirm is left as the sole button.
     */
    public void setCancelGone() {
        tvCancel.setVisibility(View.GONE);
    }
}
