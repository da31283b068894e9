// Stand-in for com.baseframe.utils.StatusBarUtil (made-up base library, no registry serves it): status bar colour and translucency on the window.
package com.baseframe.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Same window treatment as {@link StatusBarUtils}, under the names its callers use.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setTranslucent(Activity activity, View offsetView) {
        StatusBarUtils.apply(activity, StatusBarUtils.TRANSLUCENT_COLOR, offsetView);
    }

    public static void setTransparent(Activity activity, View offsetView) {
        StatusBarUtils.apply(activity, Color.TRANSPARENT, offsetView);
    }

    public static void setColor(Activity activity, View offsetView) {
        StatusBarUtils.apply(activity, Color.TRANSPARENT, offsetView);
    }
}
