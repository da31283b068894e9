// Stand-in for com.baseframe.utils.StatusBarUtils (made-up base library, no registry serves it): status bar colour and translucency on the window.
package com.baseframe.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets the screen's layout draw under the status bar, which is left transparent (or tinted for
 * the translucent variants). A non-null offset view is padded down by the status bar height
 * once, so that what it holds stays below the bar.
 */
public final class StatusBarUtils {

    /** Black at a quarter of full opacity. */
    static final int TRANSLUCENT_COLOR = 0x40000000;

    private static final Map<View, Boolean> OFFSET_VIEWS = Collections.synchronizedMap(new WeakHashMap<>());

    private StatusBarUtils() {
    }

    public static void setTransparent(Activity activity, View offsetView) {
        apply(activity, Color.TRANSPARENT, offsetView);
    }

    public static void setTranslucent(Activity activity, View offsetView) {
        apply(activity, TRANSLUCENT_COLOR, offsetView);
    }

    public static void setStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setTransparentStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setStatusBarTransparent(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void applyStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setStatusBarColor(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setup(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setupStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    static void apply(Activity activity, int color, View offsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
        if (offsetView != null && OFFSET_VIEWS.put(offsetView, Boolean.TRUE) == null) {
            offsetView.setPadding(offsetView.getPaddingLeft(),
                    offsetView.getPaddingTop() + getStatusBarHeight(activity),
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }

    static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
