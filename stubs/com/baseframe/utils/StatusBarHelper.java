// Stand-in for com.baseframe.utils.StatusBarHelper (made-up base library, no registry serves it): status bar translucency on the window.
package com.baseframe.utils;

import android.app.Activity;
import android.view.View;

/**
 * Same window treatment as {@link StatusBarUtils#setTranslucent(Activity, View)}.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void setTranslucent(Activity activity, View offsetView) {
        StatusBarUtils.apply(activity, StatusBarUtils.TRANSLUCENT_COLOR, offsetView);
    }
}
