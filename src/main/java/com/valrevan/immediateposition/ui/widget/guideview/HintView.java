/*
 * Builds a dimming overlay and attaches it to the activity's decor view. The Builder writes each
 * setting straight into one guide, and build() returns that same guide. show() attaches the
 * overlay and sets the showing flag, and dismiss() detaches it and clears the flag; this flag
 * keeps a second show or dismiss from doing anything. On each layout the target's window position
 * is turned into a hole in this view's coordinates and the hint view is placed beside it. onDraw
 * paints the mask and erases the hole. A target view must be set before show(), otherwise show()
 * does nothing.
 */
package com.valrevan.immediateposition.ui.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-use guide: dims the screen, cuts a hole around a target view (rectangle or circle) and
 * places a hint view beside it. A tap anywhere closes the guide and calls the dismiss listener; a
 * tap on the hint view first calls the click listener.
 */
public class HintView extends FrameLayout {

    public enum Direction {
        LEFT, TOP, BOTTOM, RIGHT_BOTTOM
    }

    public enum Shape {
        RECTANGULAR, CIRCULAR
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnGuideClickListener {
        void onViewClick();
    }

    /**
     * The high byte is alpha, so the mask is black but partly transparent.
     */
    private static final int MASK_COLOR = 0xB0000000;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR sets every pixel it covers to transparent, which is what cuts the hole out of the
     * mask.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the target's bounds relative to this overlay and is recomputed on every layout.
     */
    private final RectF hole = new RectF();
    private View targetView;
    private View hintView;
    private Direction direction = Direction.BOTTOM;
    private Shape shape = Shape.RECTANGULAR;
    /**
     * Zero gives square rectangle corners; for a circle it means the radius is taken from the
     * target's size.
     */
    private int radius;
    private int offsetX;
    private int offsetY;
    private int margin;
    private OnDismissListener onDismissListener;
    private OnGuideClickListener onGuideClickListener;
    private boolean showing;

    /**
     * Package-private, so the Builder is the way to get one. FrameLayout skips onDraw unless
     * setWillNotDraw(false) is called. The software layer gives this view its own bitmap, so the
     * CLEAR paint erases only the mask.
     */
    HintView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(MASK_COLOR);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        // A tap on the mask, anywhere outside the hint view, closes the guide.
        setOnClickListener(v -> dismiss());
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Does nothing when the context chain has no Activity, when already showing, or when no target
     * is set.
     */
    public void show() {
        Activity activity = findActivity(getContext());
        if (activity == null || showing || targetView == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (hintView != null) {
            // A view can have only one parent, so the hint view is detached from any previous one
            // before it is added here.
            if (hintView.getParent() instanceof ViewGroup) ((ViewGroup) hintView.getParent()).removeView(hintView);
            addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // This replaces any click listener already on the hint view: it calls the guide click
            // listener, then dismiss(), which also calls the dismiss listener.
            hintView.setOnClickListener(v -> {
                if (onGuideClickListener != null) onGuideClickListener.onViewClick();
                dismiss();
            });
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) return;
        // The flag is cleared first, so the dismiss listener runs once for each show.
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (onDismissListener != null) onDismissListener.onDismiss();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locateHole();
        if (hintView == null) return;
        int w = hintView.getMeasuredWidth();
        int h = hintView.getMeasuredHeight();
        float x;
        float y;
        // Example: hole (100,200,300,260), hint 150x80, margin 10. BOTTOM gives (100,270), while
        // RIGHT_BOTTOM gives x=300-150+10=160 and y=260, with the margin applied sideways.
        switch (direction) {
            case LEFT:
                x = hole.left - w - margin;
                y = hole.top;
                break;
            case TOP:
                x = hole.left;
                y = hole.top - h - margin;
                break;
            case RIGHT_BOTTOM:
                x = hole.right - w + margin;
                y = hole.bottom;
                break;
            case BOTTOM:
            default:
                x = hole.left;
                y = hole.bottom + margin;
                break;
        }
        // The hint is clamped inside the overlay: width 1080, w 150, x 1000 gives 930. When the
        // hint is wider than the overlay, the bound goes negative and max pins it at 0.
        int hx = Math.max(0, Math.min(getWidth() - w, Math.round(x + offsetX)));
        int hy = Math.max(0, Math.min(getHeight() - h, Math.round(y + offsetY)));
        hintView.layout(hx, hy, hx + w, hy + h);
    }

    /**
     * Subtracting the two window positions gives the target relative to this overlay. A target at
     * (40,300) under an overlay at (0,0) gives a hole at left 40, top 300.
     */
    private void locateHole() {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        float l = target[0] - self[0];
        float t = target[1] - self[1];
        hole.set(l, t, l + targetView.getWidth(), t + targetView.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (shape == Shape.CIRCULAR) {
            // Without a radius, the circle uses half the larger side: a 200x60 target gives 100.
            float r = radius > 0 ? radius : Math.max(hole.width(), hole.height()) / 2f;
            canvas.drawCircle(hole.centerX(), hole.centerY(), r, clearPaint);
        } else {
            canvas.drawRoundRect(hole, radius, radius, clearPaint);
        }
        // Children are drawn after onDraw, so the hint view appears above the mask.
        super.onDraw(canvas);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, and returns null for contexts such
     * as the application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final HintView guide;

        private Builder(Context context) {
            guide = new HintView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guide.targetView = target;
            return this;
        }

        public Builder setHintView(View hint) {
            guide.hintView = hint;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guide.direction = direction;
            return this;
        }

        public Builder setShape(Shape shape) {
            guide.shape = shape;
            return this;
        }

        /** Corner radius of the rectangle, or the circle's radius, in px. */
        public Builder setRadius(int radius) {
            guide.radius = radius;
            return this;
        }

        /** Moves the hint view by x and y px from its place. */
        public Builder setOffset(int x, int y) {
            guide.offsetX = x;
            guide.offsetY = y;
            return this;
        }

        /** Gap in px between the hole and the hint view along the direction. */
        public Builder setMargin(int margin) {
            guide.margin = margin;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            guide.onDismissListener = listener;
            return this;
        }

        /**
         * Called only for taps on the hint view, and before the guide closes.
         */
        public Builder setOnClickListener(OnGuideClickListener listener) {
            guide.onGuideClickListener = listener;
            return this;
        }

        public HintView build() {
            return guide;
        }
    }
}
