// Stand-in for com.github.mikephil.charting.utils.Utils (MPAndroidChart 3.1): unit conversion and text drawing.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** Height of one line of the paint's text. */
    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Draws text so that the point (x, y) sits at the anchor's fraction of the text's box
     * (0.5, 0 = centred above-edge: the text hangs below y), turned by angleDegrees around it.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        if (text == null) {
            return;
        }
        Paint.Align savedAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = paint.measureText(text);
        float height = fm.descent - fm.ascent;
        float left = -width * anchor.x;
        float baseline = -height * anchor.y - fm.ascent;
        if (angleDegrees != 0f) {
            int save = c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, left, baseline, paint);
            c.restoreToCount(save);
        } else {
            c.drawText(text, x + left, y + baseline, paint);
        }
        paint.setTextAlign(savedAlign);
    }

    /** Decimal places that tell apart values about {@code step} apart. */
    public static int getDecimals(float step) {
        if (Float.isInfinite(step) || Float.isNaN(step) || step == 0f) {
            return 0;
        }
        int decimals = (int) Math.ceil(-Math.log10(Math.abs(step)));
        return Math.max(0, decimals);
    }
}
