package com.valrevan.immediateposition.motorcade.view.locktableview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Unit conversions and text measuring for the lockable table.
 */
public class TableUtils {

    private TableUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /** Width in px of the text drawn at the given size in sp. */
    public static int measureTextWidth(Context context, String text, int textSizeSp) {
        Paint paint = new Paint();
        paint.setTextSize(spToPx(context, textSizeSp));
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }
}
