package com.valrevan.immediateposition.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a screen drawn under a transparent status bar usable with the soft keyboard: the content
 * is shrunk to the part of the window that the keyboard leaves visible.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) return;
        View child = content.getChildAt(0);
        int[] lastHeight = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int visibleHeight = visible.bottom;
            if (visibleHeight == lastHeight[0]) return;
            int fullHeight = child.getRootView().getHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // More than a quarter of the window hidden means the keyboard is up.
            params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            lastHeight[0] = visibleHeight;
        });
    }
}
