/*
 * Slides its content in and out by scrolling vertically: scrollY 0 is fully shown, and
 * hiddenOffset, the measured height, is fully hidden. show and hide queue a request with the
 * current duration, and processQueue runs the head request as a Scroller animation that
 * computeScroll steps frame by frame. Nothing runs until the first layout sets initialized and
 * scrolls to the hidden position. A vertical drag past the touch slop is intercepted, moves
 * scrollY within 0 to hiddenOffset, and snaps to shown or hidden on release. When a scroll that is
 * not a drag lands on hiddenOffset, the view turns invisible and the hide listener is told.
 */
package com.solrenix.notifierlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 便捷布局
 */
public class NotifierView extends FrameLayout {

    private HideListener hideListener;
    /**
     * Passed to Scroller.startScroll as milliseconds. It is copied into each PendingAction when
     * queued, so changing it later does not alter requests already waiting.
     */
    private int duration = 300;// 默认时间效果
    private boolean draggable = true; // 默认可拖拽
    private int lastTouchY;
    private boolean dragging = false;
    /**
     * Set to the measured height on each changed layout. Every clamp, snap and hide check compares
     * scrollY against this value.
     */
    private int hiddenOffset;// 完全隐藏的Y坐标
    private Scroller scroller;
    private int touchSlop;
    /**
     * Set on the first move past the slop so the gesture is intercepted only once; ACTION_DOWN
     * clears it.
     */
    private boolean touchHandled = false;
    /**
     * Stays false until the first onLayout, because hiddenOffset is unknown before then;
     * processQueue only stores requests while it is false.
     */
    private boolean initialized;//是否已完成第一次初始化

    /**
     * Show and hide requests in call order; processQueue always takes index 0.
     */
    private List<PendingAction> pendingActions;

    /**
     * Pairs the direction with the duration that was current when the request was made.
     */
    static class PendingAction {
        public PendingAction(int duration, ShowHideMode mode) {
            this.duration = duration;
            this.mode = mode;
        }

        int duration;
        ShowHideMode mode;
    }

    public NotifierView(@NonNull Context context) {
        this(context, null);
    }

    public NotifierView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        pendingActions = new LinkedList<>();
        initialized = false;
        setVisibility(INVISIBLE);// 初始化时添加进容器时自动隐藏
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    /**
     * Forcing the running animation to finish first makes the new one start from the current
     * scrollY instead of racing it. invalidate leads to computeScroll, which drives the frames.
     */
    private void animateScroll(int duration, int startY, int dy) {
        stopScroll();
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    private void checkFirstChild() {
        // 访问第一个子View
        getChildAt(0);
    }

    /**
     * Handles only the head request per call; any requests behind it wait for the next show, hide
     * or layout. For example, with hiddenOffset 200, SHOW from scrollY 200 gives dy = 0 - 200 =
     * -200, and HIDE from scrollY 50 gives dy = 200 - 50 = 150.
     */
    private void processQueue() {
        // 不符合要求的情况
        if (pendingActions.size() == 0) return;

        // 第一次还未初始化前不处理事件，只储存
        if (!initialized) return;

        // 头部事件
        PendingAction action = pendingActions.remove(0);

        // 当前Y坐标
        int startY = getScrollY();

        // 得到Y坐标的偏移量
        int dy = (action.mode == ShowHideMode.SHOW ? 0 : hiddenOffset) - startY;
        // Made visible before animating so the slide-in can be seen. HIDE does not change
        // visibility here; onScrollChanged makes the view invisible when the scroll reaches
        // hiddenOffset.
        if (action.mode == ShowHideMode.SHOW && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        // Already at the target, so there is no animation and no scroll change; a HIDE here leaves
        // the visibility as it is.
        if (dy == 0) return;
        animateScroll(action.duration, startY, dy);
    }

    private void notifyHidden(boolean fromUser) {
        if (hideListener != null) {
            hideListener.onHidden();
        }
    }

    private void stopScroll() {
        scroller.forceFinished(true);
    }

    public void hide() {
        checkFirstChild();
        pendingActions.add(new PendingAction(duration, ShowHideMode.HIDE));
        processQueue();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs. Each frame applies the current Y and asks for
        // another draw, which calls this again until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * If called before the first layout, the request stays queued and is run from onLayout.
     */
    public void show() {
        checkFirstChild();
        pendingActions.add(new PendingAction(duration, ShowHideMode.SHOW));
        processQueue();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchHandled = false;
                lastTouchY = (int) (ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                ev.getX();
                ev.getY();
                // Compares against the ACTION_DOWN position, since lastTouchY is not updated here.
                // Returning true sends the rest of the gesture to onTouchEvent.
                if (!touchHandled && Math.abs(ev.getY() - lastTouchY) > touchSlop){
                    // 超过触摸阈值时拦截并开始拖拽
                    touchHandled = true;
                    // Keeps onScrollChanged from hiding and notifying while the finger is still
                    // moving.
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //改变的时候只会是第一次add的时候和同时隐藏并且顶部距离改变的时候
        if (changed){
            // The hidden position follows the content height, so a taller child needs a larger
            // scroll to hide.
            hiddenOffset = getMeasuredHeight();
        }
        if (!initialized) {
            // Starts fully hidden on the first layout. This jump from 0 is ignored by
            // onScrollChanged because its delta equals hiddenOffset.
            scrollTo(0, hiddenOffset);
            initialized = true;
        }

        // When the size changes while not visible, the view is moved to the new hidden position so
        // the content does not show partly.
        if (changed && getVisibility() != VISIBLE) {
            scrollTo(0, hiddenOffset);
        }

        //  刷新可能会因为刷新引起changed的变化
        processQueue();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //  y坐标改变了
        if (oldt != t) {
            // 坐标已经滑动到不可见位置
            if (t == hiddenOffset) {
                if (!dragging) {
                    //不是在拖拽状态并且当前未隐藏，添加了第一个View也会回调到这里
                    if ((t - oldt) != hiddenOffset && getVisibility() != INVISIBLE) {
                        setVisibility(INVISIBLE);
                        notifyHidden(false);
                    }
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventY = (int) event.getY();
        int scrollY = getScrollY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With dragging disabled, moves do nothing, but release still snaps through show
                // or hide.
                if (draggable) {
                    // 滑动坐标位移量的计算
                    if (scrollY <= hiddenOffset && scrollY >= 0) {
                        // A finger moving up gives a positive dy, which scrolls toward hidden. For
                        // example, lastTouchY 300 and eventY 280 give dy 20.
                        int dy = lastTouchY - eventY;
                        // 上下滑动临界处理
                        if (scrollY + dy < 0) {
                            scrollTo(0, 0);
                        } else if (scrollY + dy > hiddenOffset) {
                            scrollTo(0, hiddenOffset);
                        } else {
                            scrollBy(0, dy);
                        }
                        lastTouchY = eventY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // When dragged exactly to the hidden position, it hides at once and reports
                // fromUser true, with no animation.
                if (scrollY == hiddenOffset && getVisibility() != INVISIBLE) {
                    setVisibility(INVISIBLE);
                    notifyHidden(true);
                } else {
                    // Otherwise it snaps by thirds. For example, with hiddenOffset 300, a release
                    // at scrollY 120 (over 100) hides, and a release at 80 shows again.
                    if (scrollY > hiddenOffset / 3) {
                        hide();
                    } else {
                        show();
                    }
                }
                break;
        }
        // Consumes every event so the whole gesture, including ACTION_UP, keeps arriving here.
        return true;
    }

    // -----------------------Public Event-----------------------

    public void setAdapter(com.solrenix.notifierlayout.NotifierAdapter adapter){

    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public interface HideListener {
        void onHidden();
    }

    // -----------------------------------------------------------

    enum ShowHideMode {
        SHOW, HIDE
    }
}
