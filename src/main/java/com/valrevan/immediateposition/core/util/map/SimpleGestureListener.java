/*
 * Implements every GestureDetector.OnGestureListener callback as a no-op, with each boolean
 * callback returning false so the event is reported as not handled; a subclass can override only
 * the gestures it needs.
 */
package com.valrevan.immediateposition.core.util.map;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听的空实现
 *
 */

public class SimpleGestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
