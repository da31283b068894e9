/*
 * Draws PickerView's selection band: a drawable stretched over the row's rectangle, if one is set,
 * and then a line along the row's top and bottom edges, so the lines sit on top of the drawable.
 * The setters return this so calls can be chained.
 */
package com.valrevan.immediateposition.ui.widget.view.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Marks the selected row of a PickerView: an optional background drawable behind the row and a
 * line above and below it (no lines when the width is 0).
 */
public class DefaultCenterDecoration implements PickerView.CenterDecoration {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;

    public DefaultCenterDecoration(Context context) {
        linePaint.setColor(Color.LTGRAY);
        // Default line width of 1 dp, converted to pixels for the paint.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public DefaultCenterDecoration setLineColor(int color) {
        linePaint.setColor(color);
        return this;
    }

    /** In px. */
    public DefaultCenterDecoration setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
        return this;
    }

    public DefaultCenterDecoration setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public void drawIndicator(PickerView pickerView, Canvas canvas, int left, int top, int right, int bottom) {
        if (drawable != null) {
            // The drawable is stretched to the exact row rectangle that PickerView passes, which
            // spans the full view width.
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        // A width of 0 or less turns the lines off entirely, since Paint would still draw a
        // hairline for a zero stroke.
        if (linePaint.getStrokeWidth() > 0) {
            canvas.drawLine(left, top, right, top, linePaint);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
    }
}
