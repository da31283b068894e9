/*
 * Draws a checkbox as a sliding switch: onDraw paints a border ring, a rounded track whose color
 * blends between the unchecked and checked colors, and a round thumb at the left when unchecked or
 * the right when checked. A checked-state change starts two animators that move
 * buttonCenterXOffset from the full thumb travel down to 0 and colorGradientFactor from 0 to 1, so
 * the thumb slides over from the old side while the track fades to the new color. onMeasure falls
 * back to 200 by 125 pixels plus padding unless a size is exact.
 */
package com.valrevan.immediateposition.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchButton extends AppCompatCheckBox {
    /**
     * Stays at 1 after an animation, so at rest the track shows the full color of the current
     * state.
     */
    private float colorGradientFactor = 1F;
    /**
     * Distance the thumb is drawn back toward its old side; 0 at rest.
     */
    private float buttonCenterXOffset;
    private long animateDuration = 300;

    private int backgroundColorUnchecked = 0xffffffff;
    private int backgroundColorChecked = 0xff4cd964;
    private int borderColor = 0x1A000000;
    private int buttonColor = 0xffffffff;

    private Paint thumbPaint;
    private Paint borderPaint;
    private RectF trackRect;
    private RectF borderRect;

    public SwitchButton(@NonNull Context context) {
        super(context);
        initView();
    }
    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Interpolates each ARGB channel linearly, giving color1 at f 0 and color2 at f 1, truncated
     * to int. Example: f 0.5 between 0xffffffff and 0xff4cd964 gives red 255 + (76 - 255) * 0.5 =
     * 165.5, so 165.
     */
    private int blendColor(float f, int color1, int color2) {
        final int r1 = Color.red(color1);
        final int b1 = Color.blue(color1);
        final int g1 = Color.green(color1);
        final int alpha1 = Color.alpha(color1);
        final int r2 = Color.red(color2);
        final int b2 = Color.blue(color2);
        final int g2 = Color.green(color2);
        final int alpha2 = Color.alpha(color2);
        final int newAlpha = (int) (alpha1 + (alpha2 - alpha1) * f);
        final int newRed = (int) (r1 + (r2 - r1) * f);
        final int newGreen = (int) (g1 + (g2 - g1) * f);
        final int newBlue = (int) (b1 + (b2 - b1) * f);
        return Color.argb(newAlpha, newRed, newGreen, newBlue);
    }

    private void initView() {
        setButtonDrawable(null);
        setBackgroundResource(0);
        // Runs before the listener is attached, so setting the initial state starts no animation.
        setChecked(false);
        thumbPaint = new Paint();
        borderPaint = new Paint();

        thumbPaint.setAntiAlias(true);
        borderPaint.setAntiAlias(true);
        trackRect = new RectF();
        borderRect = new RectF();

        // CompoundButton calls the listener only when the checked state changes, so a click and a
        // programmatic setChecked to a new value both animate.
        setOnCheckedChangeListener(this::handleCheckedChanged);
    }

    @SensorsDataInstrumented
    private void handleCheckedChanged(CompoundButton compoundButton, boolean b) {
        startAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    private void startAnimation() {
        // The stroke width is the one set by the last onDraw. Paint's default is 0 until then.
        // Example: 200×125 with stroke 5 gives radius 57.5, ends at 67.5 and 132.5, and a starting
        // offset of 65.
        final float buttonRadius = (this.getMeasuredHeight() - 2 * thumbPaint.getStrokeWidth()) / 2f;
        final float leftXStart = buttonRadius + thumbPaint.getStrokeWidth() + thumbPaint.getStrokeWidth();
        final float rightXStart = -buttonRadius - thumbPaint.getStrokeWidth() - thumbPaint.getStrokeWidth();

        final float startX = this.getMeasuredWidth() + rightXStart;
        final float endX = leftXStart;

        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator finds setButtonCenterXOffset and setColorGradientFactor by these property
        // names, so renaming those setters stops the animation. Only this animator invalidates;
        // the color animator shares its start and duration, so its values appear in the same
        // frames.
        ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(this, "buttonCenterXOffset", startX - endX, 0);
        buttonAnimator.setDuration(animateDuration);
        buttonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        ObjectAnimator colorAnimator = ObjectAnimator.ofFloat(this, "colorGradientFactor", 0, 1);
        colorAnimator.setDuration(animateDuration);
        animatorSet.play(buttonAnimator).with(colorAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border stroke is one density unit. With Paint's default fill style the stroke widths
        // act only as insets: the translucent border fill shows only where the track and thumb,
        // drawn over it, leave it uncovered.
        float strokeWidth = getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(borderColor);
        borderRect.set(strokeWidth / 2, strokeWidth / 2, this.getMeasuredWidth() - strokeWidth / 2, this.getMeasuredHeight() - strokeWidth / 2);
        canvas.drawRoundRect(borderRect, this.getMeasuredHeight() / 2, this.getMeasuredHeight() / 2, borderPaint);

        thumbPaint.setStrokeWidth(this.getMeasuredWidth() / 40f);
        if (isChecked()) {
            // Checked fades from the unchecked color to the checked one as colorGradientFactor
            // goes from 0 to 1; unchecked runs the reverse.
            thumbPaint.setColor(blendColor(colorGradientFactor, backgroundColorUnchecked, backgroundColorChecked));
        } else {
            thumbPaint.setColor(blendColor(colorGradientFactor, backgroundColorChecked, backgroundColorUnchecked));
        }
        trackRect.set(thumbPaint.getStrokeWidth(), thumbPaint.getStrokeWidth(), this.getMeasuredWidth() - thumbPaint.getStrokeWidth(), this.getMeasuredHeight() - thumbPaint.getStrokeWidth());

        canvas.drawRoundRect(trackRect, this.getMeasuredHeight(), this.getMeasuredHeight(), thumbPaint);
        thumbPaint.setColor(buttonColor);
        final float buttonRadius = (this.getMeasuredHeight() - 2 * thumbPaint.getStrokeWidth()) / 2f;
        // The border circle drawn first is slightly larger than the thumb, leaving a ring; at 200
        // by 125 with density 2, radius2 is (125 - 4) / 2 + 0.5 = 61 against a thumb radius of
        // 57.5.
        final float buttonRadius2 = (this.getMeasuredHeight() - 2 * borderPaint.getStrokeWidth()) / 2f + 0.5f;
        float buttonCenterX;
        // Checked measures from the right end, unchecked from the left; a nonzero offset pulls the
        // thumb toward the other side.
        if (isChecked()) {
            buttonCenterX = this.getMeasuredWidth() - buttonRadius - thumbPaint.getStrokeWidth() - thumbPaint.getStrokeWidth() - buttonCenterXOffset;
        } else {
            buttonCenterX = buttonRadius + thumbPaint.getStrokeWidth() + thumbPaint.getStrokeWidth() + buttonCenterXOffset;
        }
        canvas.drawCircle(buttonCenterX, this.getMeasuredHeight() / 2f, buttonRadius2, borderPaint);
        canvas.drawCircle(buttonCenterX, this.getMeasuredHeight() / 2f, buttonRadius, thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMod = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMod = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // AT_MOST and UNSPECIFIED are treated alike, so any size limit from the parent is ignored.
        if (widthMod == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = 200 + getPaddingLeft() + getPaddingRight();
        }
        if (heightMod == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = 125 + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Read when the next animation starts; a running one keeps its duration.
     */
    public void setAnimateDuration(long animateDuration) {
        this.animateDuration = animateDuration;
    }

    /**
     * The color setters do not invalidate, so a new color shows on the next redraw.
     */
    public void setBackgroundColorChecked(int backgroundColorChecked) {
        this.backgroundColorChecked = backgroundColorChecked;
    }

    public void setBackgroundColorUnchecked(int backgroundColorUnchecked) {
        this.backgroundColorUnchecked = backgroundColorUnchecked;
    }

    public void setButtonCenterXOffset(float buttonCenterXOffset) {
        this.buttonCenterXOffset = buttonCenterXOffset;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setColorGradientFactor(float colorGradientFactor) {
        this.colorGradientFactor = colorGradientFactor;
    }
}
