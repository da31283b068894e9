/*
 * Lets the user drag a three-child layout between three fold states by shifting the children's
 * translationY rather than their layout. onFinishInflate picks up the first three children and the
 * saved state, and onSizeChanged records their measured heights and applies that state. The touch
 * handlers move the children with the finger, stepping through ALL, MIDDLE and BOTTOM and snapping
 * on release. downY, the start translations and dragging are shared between the intercept and
 * touch handlers, and every state change reports the visible height to the OnMovingListener.
 */
package com.valrevan.immediateposition.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

/**
 * 可折叠的布局
 *
 */
public class FoldLayout extends LinearLayout {
    private View firstView, secondView, thirdView;
    /**
     * Measured child heights, set in onSizeChanged; every translation and hit bound below is built
     * from them.
     */
    private int firstHeight, secondHeight, thirdHeight;

    private float downY, downX;
    /**
     * Fallback value; the constructor replaces it with the platform's scaled touch slop.
     */
    private int touchSlop = 20;

    public enum FoldState {
        ALL, MIDDLE, BOTTOM
    }

    /**
     * Null only until onFinishInflate loads the saved value, with MIDDLE as the default.
     */
    private FoldState state = null;
    private boolean dragging = false;
    private OnMovingListener movingListener;
    /**
     * Translations captured at touch down or at each state step, so a drag is applied relative to
     * where the children stood at that point.
     */
    private float firstStartY, secondStartY, thirdStartY;


    public FoldLayout(Context context) {
        this(context, null);
    }

    public FoldLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        state = SharedPrefsHelper.getEnum("foldlayout_status", FoldState.class, FoldState.MIDDLE);
        // With fewer than three children the views stay null, and every translation step skips
        // them.
        if (getChildCount() >= 3) {
            firstView = getChildAt(0);
            secondView = getChildAt(1);
            thirdView = getChildAt(2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                // Only a touch within the currently visible area arms dragging.
                if (isTouchInside(ev)) {
                    dragging = true;
                    recordStartTranslations();
                }
                return false; // 不拦截down事件
            case MotionEvent.ACTION_MOVE:
                float distanceY = Math.abs(ev.getY() - downY);
                float distanceX = Math.abs(ev.getX() - downX);
                // 只有纵向滑动距离大于指定值时才拦截之后的事件
                return distanceY > touchSlop && distanceY > distanceX;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != firstView) { // 这里一定是要在 onSizeChanged 里获取子控件高度，而不是 onFinishInflate，否则获取的高度是 0.
            firstHeight = firstView.getMeasuredHeight();
        }
        if (null != secondView) {
            secondHeight = secondView.getMeasuredHeight();
        }
        if (null != thirdView) {
            thirdHeight = thirdView.getMeasuredHeight();
        }
        // Applies the state only now, once the heights are known; a null state falls back to
        // MIDDLE.
        setViewState(null == state ? FoldState.MIDDLE : state);
    }

    // 设置子VIew偏移
    private void setChildTranslations(float... ys) {
        if (ys.length >= 1 && null != firstView) {
            firstView.setTranslationY(ys[0]);
        }
        if (ys.length >= 2 && null != secondView) {
            secondView.setTranslationY(ys[1]);
        }
        if (ys.length >= 3 && null != thirdView) {
            thirdView.setTranslationY(ys[2]);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (isTouchInside(event)) {
                    dragging = true;
                    recordStartTranslations();
                    return true;    // 表示事件被这个View处理
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                float distanceY = moveY - downY; // 手指滑动的距离
                if (!dragging) return super.onTouchEvent(event);
                // Each case moves the children by the finger distance, clamped to one step of
                // travel. Reaching the end of a step records new start translations and resets
                // downY, so the drag continues into the next state from there.
                switch (state) {
                    case ALL:
                        if (distanceY > 0) { // 手指向下滑动
                            // A downward drag from ALL moves only the first two children, by up to
                            // secondHeight; any upward or zero move snaps back to ALL.
                            distanceY = clamp(distanceY, 0, secondHeight);
                            setChildTranslations(firstStartY + distanceY, secondStartY + distanceY, thirdStartY);
                            if (distanceY >= secondHeight) {
                                recordStartTranslations();
                                downY = event.getY();
                                state = FoldState.MIDDLE;
                                notifyMoving(0);
                            } else {
                                notifyMoving(distanceY);
                            }
                        } else {
                            setViewState(FoldState.ALL);
                        }
                        break;
                    case MIDDLE:
                        if (distanceY > 0) { // 手指向下滑动
                            distanceY = clamp(distanceY, 0, thirdHeight);
                            // With heights 100, 200 and 300, MIDDLE starts at (200, 200, 0). A
                            // 150px drag down gives (350, 350, 150), and at 300px it reaches (500,
                            // 500, 300), the BOTTOM layout.
                            setChildTranslations(firstStartY + distanceY, secondStartY + distanceY, thirdStartY + distanceY);
                            if (distanceY >= thirdHeight) {
                                recordStartTranslations();
                                downY = event.getY();
                                state = FoldState.BOTTOM;
                                notifyMoving(0);
                            } else {
                                notifyMoving(distanceY);
                            }
                        } else if (distanceY < 0) { // 手指向上滑动
                            // An upward drag from MIDDLE moves the first two children by up to
                            // secondHeight and leaves the third in place. Reaching the full step
                            // calls setViewState, which also notifies the listener.
                            distanceY = clamp(distanceY, -secondHeight, 0);
                            setChildTranslations(firstStartY + distanceY, secondStartY + distanceY, thirdStartY);
                            // Exact equality is reached because clamp returns the bound value
                            // itself.
                            if (distanceY == -secondHeight) {
                                recordStartTranslations();
                                downY = event.getY();
                                setViewState(FoldState.ALL);
                            } else {
                                notifyMoving(distanceY);
                            }
                        } else {
                            setViewState(FoldState.MIDDLE);
                        }
                        break;
                    case BOTTOM:
                        if (distanceY < 0) { // 手指向上滑动
                            // An upward drag from BOTTOM reverses the MIDDLE-to-BOTTOM step,
                            // moving all three children by up to thirdHeight; a downward or zero
                            // move snaps back to BOTTOM.
                            distanceY = clamp(distanceY, -thirdHeight, 0);
                            setChildTranslations(firstStartY + distanceY, secondStartY + distanceY, thirdStartY + distanceY);
                            if (distanceY <= -thirdHeight) {
                                recordStartTranslations();
                                downY = event.getY();
                                state = FoldState.MIDDLE;
                                notifyMoving(0);
                            } else {
                                notifyMoving(distanceY);
                            }
                        } else {
                            setViewState(FoldState.BOTTOM);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance since the last downY reset. Moving past the touch slop advances one
                // state in the drag direction, and anything shorter snaps back to the current
                // state.
                distanceY = event.getY() - downY;
                if (FoldState.MIDDLE == state) {
                    if (distanceY > touchSlop) {
                        setViewState(FoldState.BOTTOM);
                    } else if (distanceY < -touchSlop) {
                        setViewState(FoldState.ALL);
                    } else {
                        setViewState(state);
                    }
                } else if (FoldState.BOTTOM == state) {
                    if (distanceY < -touchSlop) {
                        setViewState(FoldState.MIDDLE);
                    } else {
                        setViewState(state);
                    }
                } else if (FoldState.ALL == state) {
                    if (distanceY > touchSlop) {
                        setViewState(FoldState.MIDDLE);
                    } else {
                        setViewState(state);
                    }
                }
                // Clears the gesture, so later moves without a fresh down inside the area are not
                // treated as a drag.
                downY = 0;
                dragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }


    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    // 记录子View初始的偏移值，用于Move期间根据手指滑动的距离进行计算
    private void recordStartTranslations() {
        if (null != firstView) {
            firstStartY = firstView.getTranslationY();
        }
        if (null != secondView) {
            secondStartY = secondView.getTranslationY();
        }
        if (null != thirdView) {
            thirdStartY = thirdView.getTranslationY();
        }
    }

    // Down点是否在FoldLayout内部
    private boolean isTouchInside(MotionEvent event) {
        // Compares raw screen coordinates with the view's on-screen position.
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        int[] coords = new int[2];
        this.getLocationOnScreen(coords);
        int left = coords[0]; // X轴的坐标
        int top = coords[1]; // Y轴的坐标
        int right = left + this.getWidth();
        int bottom;
        // The hit area starts below the hidden part. In MIDDLE it starts secondHeight below the
        // top and spans firstHeight plus thirdHeight. In BOTTOM it starts after the second and
        // third heights and spans firstHeight. In ALL it is the whole view.
        if (FoldState.MIDDLE == state) {
            top += this.secondHeight;
            bottom = top + this.firstHeight + this.thirdHeight;
        } else if (FoldState.BOTTOM == state) {
            top += this.secondHeight + this.thirdHeight;
            bottom = top + this.firstHeight;
        } else {
            bottom = top + this.getHeight();
        }
        return touchX >= left && touchX <= right && touchY >= top && touchY <= bottom;
    }

    public interface OnMovingListener {
        void onMoving(FoldState state, float offsetY);
    }

    public void setOnMovingListener(OnMovingListener movingListener) {
        this.movingListener = movingListener;
    }

    private void notifyMoving(float offset) {
        if (null != movingListener) {
            // Reports the visible height for the current state minus the in-progress drag. In
            // MIDDLE with heights 100, 200 and 300, a 150px drag down reports 250 minus dp2px(53).
            movingListener.onMoving(state, getOffsetY() - offset);
        }
    }

    /**
     * Places the children at fixed translations per state. ALL puts all three at zero, MIDDLE
     * shifts the first two by secondHeight, and BOTTOM shifts the first two by secondHeight plus
     * thirdHeight and the third by thirdHeight. With heights 100, 200 and 300 that gives (0,0,0),
     * (200,200,0) and (500,500,300).
     */
    private void setViewState(FoldState newState) {
        if (FoldState.ALL == newState) {
            setChildTranslations(0, 0, 0);
        } else if (FoldState.MIDDLE == newState) {
            setChildTranslations(secondHeight, secondHeight, 0);
        } else {
            setChildTranslations(secondHeight + thirdHeight, secondHeight + thirdHeight, thirdHeight);
        }
        // The state is set before notifying, so the listener sees the new state and its full
        // offset.
        state = newState;
        notifyMoving(0);
    }

    /**
     * Unfolds to ALL, showing every child.
     */
    public void expand() {
        setViewState(FoldState.ALL);
    }

    /**
     * Folds to BOTTOM, leaving only the first child shown.
     */
    public void collapse() {
        setViewState(FoldState.BOTTOM);
    }

    /**
     * Sum of the child heights visible in the current state, minus SizeUtils.dp2px(53.0f). With heights 100,
     * 200 and 300, MIDDLE gives 400 before the subtraction.
     */
    public int getOffsetY() {
        int offset = 0;
        if (FoldState.BOTTOM == state) {
            offset = firstHeight;
        } else if (FoldState.ALL == state) {
            offset += firstHeight + secondHeight + thirdHeight;
        } else {
            offset += firstHeight + thirdHeight;
        }
        offset -= SizeUtils.dp2px(53.0f);
        return offset;
    }

}
