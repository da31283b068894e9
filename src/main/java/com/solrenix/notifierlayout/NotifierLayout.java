/*
 * Hosts a NotifierView as a child of this FrameLayout. The inner view is built in the constructor
 * but is only added, at full width and wrap-content height, when setAdapter is called; if it is
 * already a child, it is brought to the front instead. The other setters pass straight through to
 * the inner view.
 */
package com.solrenix.notifierlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description: 便捷容器
 */
public class NotifierLayout extends FrameLayout {

    private NotifierView notifierView;

    public NotifierLayout(@NonNull Context context) {
        this(context, null);
    }

    public NotifierLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        notifierView = new NotifierView(context);
    }

    private void attachNotifierView() {
        int index = this.indexOfChild(notifierView);
        if (index == -1) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.addView(notifierView, params);
        } else if (index != getChildCount()) {
            // 也要保证是最上层
            bringChildToFront(notifierView);
        }
    }

    /**
     * Attaches or raises the inner view before forwarding. The other setters can be called
     * earlier, but the inner view is not part of the layout until this runs.
     */
    public void setAdapter(com.solrenix.notifierlayout.NotifierAdapter adapter) {
        attachNotifierView();
        notifierView.setAdapter(adapter);
    }

    public void setDraggable(boolean draggable) {
        notifierView.setDraggable(draggable);
    }

    public void setDuration(int duration) {
        notifierView.setDuration(duration);
    }

    public void setNotifierHideListener(NotifierView.HideListener hideListener) {
        notifierView.setHideListener(hideListener);
    }

}
