package com.valrevan.immediateposition.core.util;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.b0;

public final class ShapeDrawableUtil {

    public static GradientDrawable createRoundRectDrawable(int color, int cornerRadiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(b0.a(cornerRadiusDp));
        return drawable;
    }

    public static GradientDrawable createCornerRadiiDrawable(int color, float topLeft, float topRight,
                                                            float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // setCornerRadii takes eight values, an x/y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left. Each pair repeats one radius, so every corner is
        // circular.
        drawable.setCornerRadii(new float[]{
                b0.a(topLeft), b0.a(topLeft),
                b0.a(topRight), b0.a(topRight),
                b0.a(bottomRight), b0.a(bottomRight),
                b0.a(bottomLeft), b0.a(bottomLeft)
        });
        return drawable;
    }
}
