// Stand-in for com.scwang.smartrefresh.layout.internal.InternalClassics (SmartRefreshLayout 1.x, not served).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * The classic header and footer: a line of state text, a small spinner while working, and an
 * optional second line under the text.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    protected final TextView mTitleText;
    protected final TextView mSubText;
    protected final ProgressBar mProgressView;
    protected int mFinishDuration = 500;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setMinimumHeight(DensityUtil.dp2px(60));
        int pad = DensityUtil.dp2px(10);
        setPadding(0, pad, 0, pad);

        // Only a spinner and the texts are built here. The library's classic header and footer
        // also show an arrow image beside the text while pulling.
        mProgressView = new ProgressBar(context);
        int size = DensityUtil.dp2px(20);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = DensityUtil.dp2px(12);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSubText = new TextView(context);
        mSubText.setTextColor(Color.rgb(0x7c, 0x7c, 0x7c));
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubText.setVisibility(GONE);
        texts.addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
            @NonNull RefreshState newState) {
        CharSequence text = textFor(newState);
        if (text != null) {
            mTitleText.setText(text);
        }
        boolean working = newState == RefreshState.Refreshing || newState == RefreshState.Loading;
        mProgressView.setVisibility(working ? VISIBLE : GONE);
    }

    /** The title for a state, or null to keep the current one. */
    protected abstract CharSequence textFor(RefreshState state);
}
