/*
 * Draws a battery gauge on a canvas: horizontal (style 0) with the charge number printed inside,
 * or vertical (any other style) filling from the bottom. Color, style and initial power come from
 * XML attributes. onMeasure stores the measured size that both draw methods scale everything from,
 * and setColor and setPower store a value and invalidate so that onDraw repaints.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;

/**
 * 自定义电池
 *
 */
public class BatteryView extends View {

    private int color;
    private int style;
    /**
     * Charge percentage; setPower maps negative values to 100.
     */
    private int power = 100;
    private int width;
    private int height;
    /**
     * Fixed inset in pixels between the outline stroke and the horizontal fill.
     */
    private int padding = 4;
    private Paint textPaint;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        // Attributes are read by position 0, 1 and 2 of the styleable array as color (default
        // white), style (default 0) and power (default 100).
        color = typedArray.getColor(0, Color.WHITE);
        style = typedArray.getInt(1, 0);
        power = typedArray.getInt(2, 100);
        // Before measuring these are 0; onMeasure overwrites them before any draw.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        typedArray.recycle();
    }


    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == 0)
            drawHorizontal(canvas);
        else
            drawVertical(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * 绘制横向电池
     */
    private void drawHorizontal(Canvas canvas) {
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.text_dark));
        textPaint.setTextSize(getResources().getDimension(R.dimen.dimen_battery_text_paint));

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a twentieth of the width, and each edge is inset by half a stroke so the
        // centered stroke stays inside the view. With width 100 and height 40, spWidth is 5 and
        // the outline is (2.5, 2.5, 92.5, 37.5), which leaves the last 5px for the terminal.
        float spWidth = width / 20f;
        float f = spWidth / 2f;
        paint.setStrokeWidth(spWidth);
        //空心矩形
        RectF rectF = new RectF(f, f, width - spWidth - f, height - f);
        canvas.drawRect(rectF, paint);
        //实心矩形
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Fill length scales with power over the width minus two strokes. At power 50 that is 45,
        // giving the fill rect (9, 9, 41, 31) with padding 4.
        float fl = ((width - 2 * spWidth) * power) / 100f;
        RectF rectF2 = new RectF(spWidth + padding, spWidth + padding, fl - padding, height - spWidth
                - padding);
        // Below 1 uses battery_middle, 1 to 20 uses battery_low, and 21 and up uses battery_high.
        if (power < 1)
            paint.setColor(getResources().getColor(R.color.battery_middle));
        else if (power < 21)
            paint.setColor(getResources().getColor(R.color.battery_low));
        else
            paint.setColor(getResources().getColor(R.color.battery_high));
        canvas.drawRect(rectF2, paint);
        // Terminal cap: the rightmost stroke-wide strip, spanning the middle half of the height.
        RectF rectly = new RectF(width - spWidth, height * 0.25f, width, height * 0.75f);
        paint.setColor(Color.BLACK);
        canvas.drawRect(rectly, paint);
        Rect rect = new Rect();
        String s = "" + power;
        textPaint.getTextBounds(s, 0, s.length(), rect);

        // Centres the number horizontally, nudged 1dp left, with the baseline at half the view
        // height plus half the text bounds height. The halving is integer arithmetic.
        canvas.drawText(s,
                (width - rect.width()) / 2 - SizeUtils.dp2px(1.0f), (height + rect.height()) / 2,
                textPaint);
    }

    private void drawVertical(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Here the stroke is a twentieth of the height, and the head height is that stroke rounded
        // to whole pixels.
        float spWidth = height / 20f;
        float f = spWidth / 2f;
        paint.setStrokeWidth(spWidth);
        int lineHeight = (int) (0.5f + spWidth);//电池头部的高度
        //空心矩形
        RectF rectF = new RectF(f, lineHeight + f, width - f, height - f);
        canvas.drawRect(rectF, paint);
        paint.setStrokeWidth(0);
        // fl is the empty part above the fill. With height 200 and power 75: spWidth is 10,
        // lineHeight is 10 and fl = 180 * 25 / 100 = 45, so the fill spans from 65 down to 190.
        float fl = (height - lineHeight - spWidth) * (100 - power) * 1.0f / 100;
        RectF rectF2 = new RectF(spWidth, lineHeight * 1.0f + spWidth + fl, width - spWidth, height
                - spWidth);
        //实心矩形
        paint.setStyle(Paint.Style.FILL);
        // Fill and head keep the configured color, unlike the horizontal style, which uses level
        // colors.
        canvas.drawRect(rectF2, paint);

        // 画电池的头
        RectF rectly = new RectF(width / 4f, 0, width * 0.75f, lineHeight);
        canvas.drawRect(rectly, paint);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setPower(int power) {
        this.power = power;
        if (power < 0)
            this.power = 100;
        invalidate();
    }
}
