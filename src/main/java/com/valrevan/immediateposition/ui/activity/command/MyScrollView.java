/*
 * A ScrollView whose height can be capped. After normal measuring, a measured height above the cap
 * is cut down to the cap, so the extra content scrolls instead.
 */
package com.valrevan.immediateposition.ui.activity.command;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.blankj.utilcode.util.SizeUtils;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cap in pixels; -1, or any value that is not above zero, means no cap.
     */
    private int maxHeight=-1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = this.getMeasuredHeight();
        int width = this.getMeasuredWidth();
        if (maxHeight>0&&height>maxHeight){
            this.setMeasuredDimension(width,maxHeight);
        }
    }

    /**
     * 设置ScrollView的最大高度
     */
    public void setMaxHeight(int maxVh) {
        // Stores SizeUtils.dp2px(maxVh), not the raw argument.
        maxHeight= SizeUtils.dp2px(maxVh);
    }
}
