/*
 * Centered result dialog. showPop writes a title and body and shows the popup over the activity's
 * root view with the window dimmed to half alpha, and the dismiss listener restores full alpha.
 * type is fixed at construction: 0 keeps both buttons, while 1 hides cancel and lets a long press
 * on the body copy its text to the clipboard. Both buttons only dismiss. showReciprocalPop changes
 * focus, outside-touch handling and the confirm label without showing anything.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;

/**
 *  Description ： 通用的查询结果弹出框
 */
public class GeneralQueryResultPop extends PopupWindow {

    private Context mContext;
    private View mPopView;
    private TextView titleTv, contentTv;
    private Button okBtn, cancelBtn;
    //默认的type是0,type为1时只显示一个按钮
    private int type = 0;
    /**
     * 更新UI的时间-秒，初始值为5
     */
    private int countDown = 5;
    //倒计时1s
    private int delay = 1000;


    private final Handler handler = new Handler();
    private Runnable task = null;

    public GeneralQueryResultPop(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public GeneralQueryResultPop(Context mContext, int type) {
        super(mContext);
        // type must be set before init, because init reads it to hide cancel and attach the copy
        // handler.
        this.type = type;
        init(mContext);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_query_result, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        contentTv = mPopView.findViewById(R.id.content_tv);
        okBtn = mPopView.findViewById(R.id.determine_tv);
        cancelBtn = mPopView.findViewById(R.id.cancel_tv);
        okBtn.setOnClickListener(v -> dismiss());
        cancelBtn.setOnClickListener(v -> {
            dismiss();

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

        // Any value other than 1 keeps both buttons and adds no copy handler.
        if (type == 1) {
            cancelBtn.setVisibility(View.GONE);
            contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Simple text", contentTv.getText().toString());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort(R.string.copy_tip);
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * 显示popupWindow
     *
     * @param title
     * @param content
     */
    public void showPop(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        //设置PopupWindow显示在中间
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // 检查 Activity 是否正在运行
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // 显示 PopupWindow
                setBackgroundAlpha(0.5f);
                this.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    public void showReciprocalPop() {
        // Focus and outside-touch changes on a PopupWindow take effect the next time it is shown
        // or updated; with outside touch off, taps outside no longer dismiss it.
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);

        okBtn.setText(mContext.getResources().getString(R.string.see_now));
        okBtn.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        cancelBtn.setVisibility(View.VISIBLE);
        // Cancel is made visible and then hidden again for type 1, so that variant keeps a single
        // button.
        if (type == 1) {
            cancelBtn.setVisibility(View.GONE);
        }
    }

}
