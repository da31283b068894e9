// Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout (SwipeBackLayout 1.x): drag an activity away from the left edge to finish it.
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Takes the activity's content from its decor view. A drag that starts at the left edge moves
 * the content to the right; released past a third of the width, or on scrollToFinishActivity,
 * the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Fixed at a third in this stub, while the library's release threshold defaults to 0.3 and can
     * be changed.
     */
    private static final float FINISH_FRACTION = 1f / 3f;

    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private final int edgeSize;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the decor view's content into this layout, keeping the theme's window background on it. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        slideTo(getWidth(), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only a drag from the left edge is tracked in this stub, while the library can
                // also track the right or bottom edge.
                if (downX <= edgeSize && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the content moves in this stub, while the library also draws an edge shadow
                // and a dimming scrim.
                contentView.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only the drag distance decides in this stub, while in the library a rightward
                // fling on release also finishes the activity.
                boolean finish = contentView.getTranslationX() > getWidth() * FINISH_FRACTION;
                slideTo(finish ? getWidth() : 0, finish);
                return true;
            default:
                return true;
        }
    }

    private void slideTo(float x, boolean finishAfter) {
        if (contentView == null) {
            if (finishAfter && activity != null) activity.finish();
            return;
        }
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(contentView.getTranslationX(), x);
        animator.setDuration(250);
        animator.addUpdateListener(a -> contentView.setTranslationX((Float) a.getAnimatedValue()));
        if (finishAfter) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
        }
        animator.start();
    }
}
