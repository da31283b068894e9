/*
 * Caps this frame's height at the screen height minus 124dp in portrait, and forces it to exactly
 * the screen height in landscape. Every constructor and every configuration change call
 * updateMaxHeight, which recomputes the cap and the orientation flag that onMeasure reads. The
 * configuration handler then calls requestLayout so that the new values take effect.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 自适应不同屏幕的最大高度
 *
 */
public class AutoMaxHeightFrameLayout extends FrameLayout {

    // 垂直模式下的最大高度（像素）
    private int verticalMaxHeightPx = 0;
    /**
     * Read from the resources' current configuration, so it follows rotation once
     * onConfigurationChanged refreshes it.
     */
    private boolean landscape = false;

    public int getVerticalMaxHeightPx() {
        return verticalMaxHeightPx;
    }

    public AutoMaxHeightFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoMaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoMaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void updateMaxHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // 垂直模式下最大高度为“屏幕高度-124dp”
        verticalMaxHeightPx = screenHeight - SizeUtils.dp2px(124);
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void init(Context context) {
        updateMaxHeight(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕旋转时也要适配不同屏幕的最大高度
        updateMaxHeight(getContext());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 横屏时高度内容铺满整个屏幕
        if (landscape) {
            // Built from the display height with EXACTLY, so the parent's height spec is ignored
            // entirely in landscape.
            int height = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, height);
            return;
        }
        // 如果测量的高度超出限制，则使用限制的高度
        if (MeasureSpec.getSize(heightMeasureSpec) > verticalMaxHeightPx) {
            // Any mode, EXACTLY included, is replaced by AT_MOST at the cap, so the frame may
            // measure shorter than the cap but never taller. Specs at or below the cap pass
            // through unchanged.
            int height = MeasureSpec.makeMeasureSpec(verticalMaxHeightPx, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
