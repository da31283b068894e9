// Stand-in for com.scwang.smartrefresh.layout.util.DensityUtil (SmartRefreshLayout 1.x, not served).
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** dp to pixel conversion with the screen's density. */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
