/*
 * Arrowed QMUI popup whose body is a single padded TextView with white text on the tips_bg color;
 * setTipContent replaces that text after construction.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.valrevan.immediateposition.R;

public class TipsQMUIPopup extends QMUIPopup {

    private TextView tipContent;

    public TipsQMUIPopup(Context context) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(context);
    }

    public TipsQMUIPopup(Context context, int direction) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The direction is applied before the content view is set, and the one-argument
        // constructor leaves QMUIPopup's default direction.
        preferredDirection(direction);
        initView(context);
    }

    private void initView(Context context) {
        tipContent = new TextView(context);
        tipContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = QMUIDisplayHelper.dp2px(context, 10);
        tipContent.setPadding(padding, padding, padding, padding);
        tipContent.setTextColor(ContextCompat.getColor(context, R.color.white));
        tipContent.setBackgroundColor(ContextCompat.getColor(context, R.color.tips_bg));
        //设置本体
        view(tipContent);
        //设置上下三角
        arrow(true);
        // The popup background uses the same tips_bg color as the text view, so the arrow matches
        // the body.
        bgColor(ContextCompat.getColor(context, R.color.tips_bg));
    }

    public void setTipContent(String text) {
        this.tipContent.setText(text);
    }
}
