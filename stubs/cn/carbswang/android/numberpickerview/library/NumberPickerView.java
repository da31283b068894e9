// Stand-in for cn.carbswang.android.numberpickerview.library.NumberPickerView (NumberPickerView 1.x): a wheel of text values.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the displayed values as a vertical wheel with the current one in the middle, between two
 * divider lines. A vertical drag turns the wheel one row per row height; the value is the index
 * of the middle row, from minValue (0) to maxValue.
 */
public class NumberPickerView extends View {
    private static final int SHOWN_COUNT = 5;

    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private boolean wrapSelectorWheel = true;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final int itemHeight;
    private float lastY;
    private float dragOffset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemHeight = dp(40);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(sp(17));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#999999"));
        normalPaint.setTextSize(sp(14));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /** Shows new values: the range becomes 0..length-1 and the value is kept inside it. */
    public void refreshByNewDisplayedValues(String[] display) {
        displayedValues = display;
        minValue = 0;
        maxValue = display == null || display.length == 0 ? 0 : display.length - 1;
        value = Math.max(minValue, Math.min(maxValue, value));
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    /** Values outside minValue..maxValue are ignored. */
    public void setValue(int value) {
        if (value < minValue || value > maxValue) {
            return;
        }
        this.value = value;
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
        invalidate();
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    private int count() {
        return displayedValues == null ? 0 : maxValue - minValue + 1;
    }

    /** The value {@code steps} rows away from the current one, or -1 past an end without wrapping. */
    private int valueAt(int steps) {
        int count = count();
        if (count == 0) {
            return -1;
        }
        int index = value - minValue + steps;
        if (wrapSelectorWheel && count > 1) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return -1;
        }
        return index + minValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp(120);
        int height = itemHeight * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, cy - half, getWidth(), cy - half, dividerPaint);
        canvas.drawLine(0, cy + half, getWidth(), cy + half, dividerPaint);
        if (displayedValues == null) {
            return;
        }
        int rows = SHOWN_COUNT / 2 + 1;
        for (int step = -rows; step <= rows; step++) {
            int v = valueAt(step);
            if (v < 0 || v - minValue >= displayedValues.length) {
                continue;
            }
            float rowCenter = cy + step * itemHeight + dragOffset;
            Paint paint = step == 0 ? selectedPaint : normalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(displayedValues[v - minValue], cx, rowCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged moves the value by one, down the list when dragged up.
                while (dragOffset <= -itemHeight / 2f && valueAt(1) >= 0) {
                    value = valueAt(1);
                    dragOffset += itemHeight;
                }
                while (dragOffset >= itemHeight / 2f && valueAt(-1) >= 0) {
                    value = valueAt(-1);
                    dragOffset -= itemHeight;
                }
                dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps straight back onto the current row, with no fling or
                // settle animation, unlike the library's picker, which scrolls on with the drag's
                // speed and settles.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
