/*
 * Passes each scroll change of this horizontal scroll view to one optional listener, together with
 * the view itself. The listener can then tell which of several such views moved and copy its
 * offset to the others.
 */
package com.valrevan.immediateposition.motorcade.view.locktableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports its scroll position, so the table's header row and body
 * can scroll together.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface onScrollChangeListener {
        void onScrollChanged(HorizontalScrollView scrollView, int x, int y);
    }

    /**
     * Only one listener is held; a later set replaces the earlier one.
     */
    private onScrollChangeListener onScrollChangeListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(onScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reported after super, so the view's scroll state is already updated; with no listener
        // set, the change is not reported.
        if (onScrollChangeListener != null) onScrollChangeListener.onScrollChanged(this, l, t);
    }
}
