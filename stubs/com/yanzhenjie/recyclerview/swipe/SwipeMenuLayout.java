// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout (SwipeRecyclerView 1.x): a row whose content slides aside to show its menus.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds the row's content at full width, the left menu before it and the right menu after it.
 * A horizontal drag scrolls the row; on release it settles open or closed.
 */
public class SwipeMenuLayout extends ViewGroup {
    private View content;
    private LinearLayout leftMenu;
    private LinearLayout rightMenu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setContentView(View view) {
        content = view;
        int height = view.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : view.getLayoutParams().height;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** Builds the views of both menus; a menu without items is left out. */
    void setMenus(SwipeMenu left, SwipeMenu right, MenuClickHandler handler) {
        if (leftMenu != null) removeView(leftMenu);
        if (rightMenu != null) removeView(rightMenu);
        leftMenu = left.hasMenuItems() ? buildMenu(left.getMenuItems(), handler) : null;
        rightMenu = right.hasMenuItems() ? buildMenu(right.getMenuItems(), handler) : null;
        if (leftMenu != null) addView(leftMenu);
        if (rightMenu != null) addView(rightMenu);
    }

    interface MenuClickHandler {
        void onMenuClick(SwipeMenuLayout layout);
    }

    private LinearLayout buildMenu(List<SwipeMenuItem> items, MenuClickHandler handler) {
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.HORIZONTAL);
        for (SwipeMenuItem item : items) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setBackground(item.getBackground());
            button.setOnClickListener(v -> handler.onMenuClick(this));
            menu.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        return menu;
    }

    private int leftWidth() {
        return leftMenu == null ? 0 : leftMenu.getMeasuredWidth();
    }

    private int rightWidth() {
        return rightMenu == null ? 0 : rightMenu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (leftMenu != null) leftMenu.measure(free, menuHeight);
        if (rightMenu != null) rightMenu.measure(free, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, 0, width, height);
        if (leftMenu != null) leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, height);
        if (rightMenu != null) rightMenu.layout(width, 0, width + rightMenu.getMeasuredWidth(), height);
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    public void smoothOpenRightMenu() {
        smoothScrollTo(rightWidth());
    }

    public void smoothOpenLeftMenu() {
        smoothScrollTo(-leftWidth());
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    void closeMenuNow() {
        if (animator != null) animator.cancel();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                // A tap on the content of an open row only closes it.
                return isMenuOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && leftWidth() + rightWidth() > 0) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnContent(float x) {
        float onRow = x + getScrollX();
        return onRow >= 0 && onRow <= getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    int x = downScrollX - (int) (ev.getX() - downX);
                    scrollTo(Math.max(-leftWidth(), Math.min(rightWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    smoothCloseMenu();
                } else if (getScrollX() > rightWidth() / 2 && rightWidth() > 0) {
                    smoothOpenRightMenu();
                } else if (getScrollX() < -leftWidth() / 2 && leftWidth() > 0) {
                    smoothOpenLeftMenu();
                } else {
                    smoothCloseMenu();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
