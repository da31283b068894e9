// Stand-in for com.baseframe.utils.ColorBackgroundDrawable (made-up base library, no registry serves it): a background of one colour.
package com.baseframe.utils;

import android.graphics.drawable.ColorDrawable;

/**
 * Fills its bounds with one colour (ARGB); 0 gives a fully transparent background.
 */
public class ColorBackgroundDrawable extends ColorDrawable {

    public ColorBackgroundDrawable(int color) {
        super(color);
    }
}
