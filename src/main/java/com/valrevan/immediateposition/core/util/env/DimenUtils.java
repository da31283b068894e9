/*
 * Every dp overload, whatever its name, funnels into dp2px(Context, float), which scales by the
 * density of the context's display metrics and rounds the result. sp goes through scaledDensity,
 * so it follows the user's font size. pxToSp divides without rounding.
 */
package com.valrevan.immediateposition.core.util.env;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between dp, sp and pixels on the display of a given context. Pixel results are
 * rounded to the nearest whole pixel.
 */
public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 10dp is 27.5 and Math.round gives 28; half values round up.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /**
     * At scaledDensity 3.0, 14sp gives 42.0, so the result is 42 whole pixels.
     */
    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static float pxToSp(Context context, float px) {
        // At scaledDensity 3.0, 42px gives 14.0 sp, left as a float.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
