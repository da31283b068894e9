/*
 * Decides on every move whether the parent of parentView may intercept the gesture. While this
 * scroll view can still move in the finger's direction, interception is blocked; at an end it is
 * allowed, so the outer layout takes over.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view inside the sliding detail panel. While its content can still scroll, it keeps the
 * gesture from the panel (parentView); at either end the panel may take it.
 */
public class InnerScrollView extends ScrollView {

    public View parentView;
    private float lastY;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without parentView, or once it is detached, nothing is requested and the view behaves as
        // a plain ScrollView.
        if (parentView != null && parentView.getParent() != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    // Every press starts with interception blocked, so the first moves reach this
                    // view.
                    requestParents(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    // A finger moving down (dy > 0) scrolls content toward the top, so that case
                    // checks direction -1 and the other case checks 1.
                    boolean canScroll = dy > 0 ? canScrollVertically(-1) : canScrollVertically(1);
                    requestParents(canScroll);
                    break;
                default:
                    // On release or any other action, the parent is free to intercept again.
                    requestParents(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestParents(boolean disallow) {
        if (parentView != null && parentView.getParent() != null) {
            parentView.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
