/*
 * Popup sized to its content and built from pop_warning_tip; callers set the text with
 * setWarningTip and choose where to show it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

/**
 * Small bubble with an explanation, shown under the tapped question-mark icon; a tap outside
 * closes it.
 */
public class WarningTipPop extends PopupWindow {

    private final TextView tipText;

    public WarningTipPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_warning_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text view is looked up once, so setWarningTip only swaps the text and can be called
        // before or while the popup shows.
        tipText = getContentView().findViewById(R.id.tv_warning_tip);
        setOutsideTouchable(true);
        setFocusable(true);
        // The transparent background lets the layout's own bubble shape show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setWarningTip(String tip) {
        tipText.setText(tip);
    }
}
