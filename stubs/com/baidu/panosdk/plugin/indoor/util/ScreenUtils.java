// Stand-in for Baidu LBS panorama SDK (com.baidu.panosdk.plugin.indoor.util.ScreenUtils): dp to pixel conversion.
package com.baidu.panosdk.plugin.indoor.util;

import android.content.Context;

/** Screen size helpers. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Pixels for the given dp on this screen, rounded. */
    public static int dip2px(int dip, Context context) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
