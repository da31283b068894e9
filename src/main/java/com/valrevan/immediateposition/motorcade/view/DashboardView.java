/*
 * Draws a speed dial for values from 0 to 200. setVelocity, or setMRealTimeValue for an animator,
 * clamps the value and calls invalidate; onDraw then paints a grey track arc, a coloured arc in
 * proportion to the value, a needle from the centre to that arc's end, and the value as text. The
 * dial fits the smaller of the view's width and height and is centred in the view.
 */
package com.valrevan.immediateposition.motorcade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speedometer dial: a 240 degree scale from 0 to 200 km/h with a needle at the current velocity
 * and the value printed in the middle. The animator in CarTrackBottomView drives it through the
 * "mRealTimeValue" property.
 */
public class DashboardView extends View {

    /**
     * The scale runs clockwise from 150 degrees (lower left, since canvas angles go clockwise from
     * the positive x axis) through 240 degrees to 390, which is 30 degrees at the lower right.
     */
    private static final int MAX_VALUE = 200;
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always kept within 0..MAX_VALUE, because setVelocity is the only writer.
     */
    private int mRealTimeValue = 0;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke widths are given in dp and scaled by density; the arc's width is also the inset
        // used in onDraw.
        arcPaint.setStrokeWidth(6 * density);
        needlePaint.setStrokeWidth(3 * density);
        needlePaint.setColor(Color.parseColor("#F4511E"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    public int getVelocity() {
        return mRealTimeValue;
    }

    public void setVelocity(int velocity) {
        // Out-of-range input is clamped, not rejected: 250 shows as 200 and -5 shows as 0.
        mRealTimeValue = Math.max(0, Math.min(MAX_VALUE, velocity));
        invalidate();
    }

    /** Property setter for ObjectAnimator.ofInt(view, "mRealTimeValue", ...). */
    public void setMRealTimeValue(int value) {
        // Goes through setVelocity, so animated values get the same clamp and the same redraw.
        setVelocity(value);
    }

    public int getMRealTimeValue() {
        return getVelocity();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Insetting the oval by the stroke width keeps the round-capped stroke inside the square
        // of side size.
        float inset = arcPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2 + inset, cy - size / 2 + inset, cx + size / 2 - inset, cy + size / 2 - inset);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // Example: 100 km/h gives 240 * 100 / 200 = 120 degrees; the float constant keeps the
        // division fractional.
        float sweep = SWEEP_ANGLE * mRealTimeValue / MAX_VALUE;
        arcPaint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawArc(oval, START_ANGLE, sweep, false, arcPaint);
        // The needle points at the end of the coloured arc; at 100 km/h that is 150 + 120 = 270
        // degrees, straight up.
        double rad = Math.toRadians(START_ANGLE + sweep);
        // The needle is three stroke widths shorter than the radius, so its tip stays inside the
        // arc.
        float length = size / 2 - inset * 3;
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(rad) * length), cy + (float) (Math.sin(rad) * length), needlePaint);
        // Centre-aligned by textPaint, with the baseline a quarter of the dial below the centre.
        canvas.drawText(mRealTimeValue + " km/h", cx, cy + size / 4, textPaint);
    }
}
