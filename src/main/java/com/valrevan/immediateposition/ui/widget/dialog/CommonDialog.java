/*
 * Builds a confirm/cancel message dialog through chained setters that only store text, listeners
 * and a hide flag. initView later copies those values onto the inflated views, so text set after
 * the views are built is not shown. hideButtons is the exception, because it also updates views
 * that are already bound. Either button closes the dialog first and then runs its optional
 * listener, and the window is sized to the screen width less 84 dp.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baseframe.ui.dialog.BaseDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    /*标题*/
    private TextView titleView;
    /*内容*/
    private TextView messageView;
    /*确定按钮*/
    private TextView positiveButton;
    /*取消按钮*/
    private TextView negativeButton;
    /*分割线*/
    private View divider;
    /**
     * These stay null until set; initView applies only non-empty values, so the layout's own text
     * remains in place otherwise.
     */
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener, positiveListener;

    /**
     * 按钮是否隐藏
     */
    private boolean buttonsHidden = false;

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public CommonDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public CommonDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * 将确定按钮和分割线隐藏
     *
     * @return 对象本身
     */
    public CommonDialog hideButtons() {
        // The flag covers a call made before initView, which reads it; the null checks cover a
        // call made after the views are bound.
        buttonsHidden = true;
        if (positiveButton != null) {
            positiveButton.setVisibility(View.GONE);
        }
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_base;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView = (TextView) findView(R.id.dialog_base_title);
        messageView = (TextView) findView(R.id.dialog_base_message);
        positiveButton = (TextView) findView(R.id.confirm);
        negativeButton = (TextView) findView(R.id.cancel);
        divider = findView(R.id.line1);

        // Each text is copied only when non-empty, so a null or blank value leaves whatever the
        // layout defines.
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
        if (StringUtils.isNotEmpty(message)) {
            messageView.setText(message);
        }
        if (StringUtils.isNotEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (StringUtils.isNotEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        // Visibility is set both ways here, so the confirm button and divider show unless
        // hideButtons ran earlier; the cancel button is never hidden.
        positiveButton.setVisibility(buttonsHidden? View.GONE : View.VISIBLE);
        divider.setVisibility(buttonsHidden? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.confirm == id) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing; clicks from any other view are only tracked.
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
        } else if (R.id.cancel == id) {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void setWindowManager() {
        super.setWindowManager();
        Window window = getWindow();
        if (window != null) {
            // The MATCH_PARENT by WRAP_CONTENT layout is applied first, and then only the width is
            // replaced: on a 1080 px screen at density 3, 84 dp is 252 px, which leaves 828 px.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attr = window.getAttributes();
            // The width is ScreenUtils.getScreenWidth() less SizeUtils.dp2px(84.0F).
            attr.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84.0F);
        }
    }
}
