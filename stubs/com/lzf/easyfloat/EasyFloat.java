// Stand-in for com.lzf.easyfloat.EasyFloat (EasyFloat 2.x): a draggable floating view added to the front activity's window.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Floats are kept by tag. Each is a view laid over the decor view of an activity of this app;
 * with FOREGROUND or ALL_TIME it moves to every activity that comes to the front, with
 * CURRENT_ACTIVITY it stays on its own and goes when that activity is destroyed. Without a system
 * overlay nothing shows outside the app, so BACKGROUND floats are never shown.
 */
public final class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, FloatHolder> FLOATS = new LinkedHashMap<>();
    private static WeakReference<Activity> frontActivity = new WeakReference<>(null);
    private static boolean callbacksRegistered;

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            frontActivity = new WeakReference<>(activity);
        }
        registerCallbacks(context);
        return new Builder(context);
    }

    public static boolean isShow(String tag) {
        FloatHolder holder = FLOATS.get(tagOf(tag));
        return holder != null && holder.container.getParent() != null
                && holder.container.getVisibility() == View.VISIBLE;
    }

    public static void dismiss(String tag) {
        FloatHolder holder = FLOATS.remove(tagOf(tag));
        if (holder != null) {
            detach(holder.container);
        }
    }

    public static View getFloatView(String tag) {
        FloatHolder holder = FLOATS.get(tagOf(tag));
        return holder == null ? null : holder.view;
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void attach(FloatHolder holder, Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (holder.container.getParent() == decor) {
            return;
        }
        detach(holder.container);
        decor.addView(holder.container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, holder.gravity));
        holder.owner = new WeakReference<>(activity);
    }

    private static void registerCallbacks(Context context) {
        if (callbacksRegistered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        callbacksRegistered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                frontActivity = new WeakReference<>(activity);
                for (FloatHolder holder : FLOATS.values()) {
                    if (holder.pattern == ShowPattern.FOREGROUND || holder.pattern == ShowPattern.ALL_TIME) {
                        attach(holder, activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (Map.Entry<String, FloatHolder> e : new ArrayList<>(FLOATS.entrySet())) {
                    FloatHolder holder = e.getValue();
                    if (holder.pattern == ShowPattern.CURRENT_ACTIVITY && holder.owner.get() == activity) {
                        dismiss(e.getKey());
                    } else if (holder.owner.get() == activity) {
                        detach(holder.container);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static final class FloatHolder {
        View view;
        FrameLayout container;
        ShowPattern pattern;
        int gravity;
        WeakReference<Activity> owner = new WeakReference<>(null);
    }

    /** Collects a float's settings; show() adds it. */
    public static final class Builder {
        private final Context context;
        private View layout;
        private String tag;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean dragEnable = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(View layout) {
            this.layout = layout;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        /** Places the float at the gravity's side of the window, moved by the offsets in pixels. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** Shows the float unless one with the same tag is already shown. */
        public void show() {
            String key = tagOf(tag);
            Activity activity = findActivity(context);
            if (activity == null) {
                activity = frontActivity.get();
            }
            if (layout == null || FLOATS.containsKey(key) || activity == null
                    || showPattern == ShowPattern.BACKGROUND) {
                return;
            }
            FloatHolder holder = new FloatHolder();
            holder.view = layout;
            holder.pattern = showPattern;
            holder.gravity = gravity;
            holder.container = new DragContainer(activity, dragEnable);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            detach(layout);
            holder.container.addView(layout, lp == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(lp.width, lp.height));
            holder.container.setTranslationX(offsetX);
            holder.container.setTranslationY(offsetY);
            FLOATS.put(key, holder);
            attach(holder, activity);
        }
    }

    /** Holds the float's view; a drag beyond the touch slop moves it instead of reaching the view. */
    private static final class DragContainer extends FrameLayout {
        private final boolean dragEnable;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private float startX;
        private float startY;
        private boolean dragging;

        DragContainer(Context context, boolean dragEnable) {
            super(context);
            this.dragEnable = dragEnable;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!dragEnable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    startX = getTranslationX();
                    startY = getTranslationY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(ev.getRawX() - downRawX, ev.getRawY() - downRawY) > touchSlop) {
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
                    setTranslationX(startX + ev.getRawX() - downRawX);
                    setTranslationY(startY + ev.getRawY() - downRawY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}
