package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.andrognito.rxpatternlockview.R;
import com.blankj.utilcode.util.b0;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

/**
 * QMUI popup whose body is one padded TextView. Its text is set through setTipContent.
 */
public class TipsQMUIPopup extends QMUIPopup {

    private TextView tipContent;

    public TipsQMUIPopup(Context context) {
        super(context);
        initView(context);
    }

    public TipsQMUIPopup(Context context, int direction) {
        super(context, direction);
        initView(context);
    }

    private void initView(Context context) {
        tipContent = new TextView(context);
        tipContent.setLayoutParams(generateLayoutParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = QMUIDisplayHelper.dp2px(context, 10);
        tipContent.setPadding(padding, padding, padding, padding);
        // The white comes from the pattern-lock library's R; the background colour comes from the
        // app's R.
        tipContent.setTextColor(ContextCompat.getColor(context, R.color.white));
        tipContent.setBackgroundColor(ContextCompat.getColor(context, com.valrevan.immediateposition.R.color.tips_bg));
        //设置本体
        setContentView(tipContent);
        //设置上下三角
        setArrowDown();
        setArrowUp();
    }

    private void setArrowDown() {
        if (mArrowDown != null) {
            mArrowDown.setImageResource(com.valrevan.immediateposition.R.drawable.ic_down_triangle);
            // The cast requires FrameLayout params on the arrow; any other type throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mArrowDown.getLayoutParams();
            layoutParams.bottomMargin = b0.a(16.0F);
            mArrowDown.setLayoutParams(layoutParams);
        }
    }

    private void setArrowUp() {
        if (mArrowUp != null) {
            mArrowUp.setImageResource(com.valrevan.immediateposition.R.drawable.ic_up_triangle);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mArrowUp.getLayoutParams();
            layoutParams.topMargin = b0.a(16.0F);
            mArrowUp.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each call replaces the previous text.
     */
    public void setTipContent(String text) {
        this.tipContent.setText(text);
    }
}
