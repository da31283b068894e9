/*
 * A 270° arc is drawn at the current angle only in state 1. startLoading runs one reused animator
 * sweeping the angle 0 to 360 each second without end, redrawing every frame, while stopLoading
 * and detaching cancel it.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner of the video players: a turning arc. State 0 is idle, 1 is loading.
 */
public class MyLoadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle;
    private int currentState = 0;

    public MyLoadView(Context context) {
        this(context, null);
    }

    public MyLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // The stroke is 4 dp, so 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void startLoading() {
        currentState = 1;
        // The animator is created once and reused; the isRunning check keeps repeated calls from
        // restarting the sweep at 0.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                angle = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        if (!animator.isRunning()) animator.start();
    }

    public void stopLoading() {
        currentState = 0;
        // The redraw after cancel lets onDraw see state 0 and clear the arc.
        if (animator != null) animator.cancel();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops updates to a removed view, but the state stays 1, so the sweep
        // resumes only on another startLoading.
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentState != 1) return;
        // The oval is inset by a full stroke width so the stroke centred on its edge stays inside
        // the view: a 100 px view with an 8 px stroke gives an oval from 8 to 92.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A 270° sweep leaves a 90° gap that shows the turning; false draws an open arc rather
        // than a wedge.
        canvas.drawArc(oval, angle, 270f, false, paint);
    }
}
