package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup built around a content view: PopupWindowBuilder(context).setView(view).create(), then
 * shown under or above an anchor. A tap outside closes it.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;
    private final View contentView;

    private CustomPopWindow(View contentView) {
        this.contentView = contentView;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Shows the popup just above the anchor, with its arrow (the content's bottom edge) pointing
     * at it: aligned to the anchor's right edge when alignEnd, otherwise to its left edge.
     */
    public CustomPopWindow showWithArrow(View anchor, boolean alignEnd) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = alignEnd ? location[0] + anchor.getWidth() - contentView.getMeasuredWidth() : location[0];
        int y = location[1] - contentView.getMeasuredHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        return this;
    }

    /** Closes the popup (the name keeps the builder API's spelling). */
    public void dissmiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            contentView = view;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(contentView);
        }
    }
}
