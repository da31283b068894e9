/*
 * Builds filled GradientDrawable rectangles with corner radii given in dp and converted to pixels.
 */
package com.valrevan.immediateposition.core.util;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.SizeUtils;

public final class ShapeDrawableUtil {

    public static GradientDrawable createRoundRectDrawable(int color, int cornerRadiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(SizeUtils.dp2px(cornerRadiusDp));
        return drawable;
    }

    /**
     * Each corner takes two equal values in the radii array, one for the x radius and one for the
     * y radius, in the order top-left, top-right, bottom-right, bottom-left; for example, topLeft
     * 8 fills the first two slots with dp2px(8).
     */
    public static GradientDrawable createCornerRadiiDrawable(int color, float topLeft, float topRight,
                                                            float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{
                SizeUtils.dp2px(topLeft), SizeUtils.dp2px(topLeft),
                SizeUtils.dp2px(topRight), SizeUtils.dp2px(topRight),
                SizeUtils.dp2px(bottomRight), SizeUtils.dp2px(bottomRight),
                SizeUtils.dp2px(bottomLeft), SizeUtils.dp2px(bottomLeft)
        });
        return drawable;
    }
}
