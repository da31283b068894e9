// Stand-in for com.lxj.xpopup.impl.LoadingPopupView (XPopup 2.x, not served).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

/** A spinner with an optional line of text, in the middle of the screen. */
public class LoadingPopupView extends CenterPopupView {

    private CharSequence mTitle;
    private TextView mTitleView;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    @Override
    protected void addInnerContent(FrameLayout contentFrame) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x33, 0x33, 0x33));
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(getContext()));
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setPadding(0, (int) (12 * density), 0, 0);
        box.addView(mTitleView);
        contentFrame.addView(box);
        setTitle(mTitle);
    }
}
