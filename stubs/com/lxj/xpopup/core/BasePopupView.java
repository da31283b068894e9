// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup 2.x, not served).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A popup: a full-screen view that dims what is behind it (unless told not to) and holds the
 * app's layout ({@link #getImplLayoutId()}) in a content frame that the subclass places. It is shown
 * in a dialog window over the activity, or, in view mode, added to the activity's own window.
 */
public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private ContentFrame mContentFrame;
    private View mImplView;
    private boolean mCreated;
    private boolean mShowing;
    /** The window the popup shows in; null in view mode or before it first shows. */
    public Dialog dialog;
    private LifecycleOwner mLifecycleOwner;
    private boolean mTouchOutside;

    private final LifecycleEventObserver mHostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    // ---- what the subclasses give -----------------------------------------------------------

    /** The app's layout for this popup; 0 when the subclass builds its content in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** A fixed width for the content, or 0 for its own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** A fixed height for the content, or 0 for its own height. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The widest the content may be, or 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The tallest the content may be, or 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Runs once, after the layout was inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    /** Runs after each show. */
    protected void onShow() {
    }

    /** Runs after each dismiss. */
    protected void onDismiss() {
    }

    /** Where the content frame goes in this full-screen view. */
    protected abstract FrameLayout.LayoutParams createContentLayoutParams();

    /** Builds the content in code when there is no layout id. */
    protected void addInnerContent(FrameLayout contentFrame) {
    }

    // ---- public API -----------------------------------------------------------------------

    public View getPopupImplView() {
        return mImplView;
    }

    public View getPopupContentView() {
        return mContentFrame;
    }

    public boolean isShow() {
        return mShowing;
    }

    /**
     * Shows the popup at once. The dim background is set in one step and there is no show
     * animation, unlike XPopup, which animates the content in and fades the shadow in. Here onShow
     * and the callback's onShow run through post on this view, not after an animation ends.
     */
    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return this;
        }
        createIfNeeded();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? Color.TRANSPARENT : SHADOW_COLOR);
        if (popupInfo.isViewMode && activity != null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            detachFromParent();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (popupInfo.isRequestFocus) {
                setFocusableInTouchMode(true);
                requestFocus();
            }
        } else {
            showInDialog();
        }
        mShowing = true;
        watchHost();
        post(() -> {
            if (!mShowing) {
                return;
            }
            onShow();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onShow(this);
            }
            focusInput();
        });
        return this;
    }

    /**
     * Removes the popup at once and calls onDismiss straight away, unlike XPopup, which first
     * plays the dismiss animation and runs onDismiss only after it ends.
     */
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        hideSoftInput();
        mShowing = false;
        if (dialog != null) {
            Dialog shown = dialog;
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
        detachFromParent();
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    // ---- inside ---------------------------------------------------------------------------

    private void createIfNeeded() {
        if (mCreated) {
            return;
        }
        mCreated = true;
        mContentFrame = new ContentFrame(getContext());
        int layoutId = getImplLayoutId();
        if (layoutId > 0) {
            mImplView = LayoutInflater.from(getContext()).inflate(layoutId, mContentFrame, false);
            mContentFrame.addView(mImplView);
        } else {
            addInnerContent(mContentFrame);
            mImplView = mContentFrame.getChildCount() > 0 ? mContentFrame.getChildAt(0) : null;
        }
        addView(mContentFrame, createContentLayoutParams());
        onCreate();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onCreated(this);
        }
    }

    private void showInDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext()) {
                @Override
                public void onBackPressed() {
                    onBackKey();
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(d -> dismiss());
        }
        detachFromParent();
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (popupInfo.isLightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                }
            }
        }
        dialog.show();
    }

    private void detachFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** Follows the host's lifecycle: closes with it, and hands it on to a subclass that observes it. */
    private void watchHost() {
        if (mLifecycleOwner != null) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity instanceof LifecycleOwner) {
            mLifecycleOwner = (LifecycleOwner) activity;
            mLifecycleOwner.getLifecycle().addObserver(mHostObserver);
            if (this instanceof LifecycleObserver) {
                mLifecycleOwner.getLifecycle().addObserver((LifecycleObserver) this);
            }
        }
    }

    private void destroy() {
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mHostObserver);
            if (this instanceof LifecycleObserver) {
                mLifecycleOwner.getLifecycle().removeObserver((LifecycleObserver) this);
            }
            mLifecycleOwner = null;
        }
        dialog = null;
    }

    private void onBackKey() {
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
            return;
        }
        if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (popupInfo != null && popupInfo.isViewMode && dialog == null
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!super.dispatchKeyEvent(event) && event.getAction() == KeyEvent.ACTION_UP) {
                onBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentFrame == null || popupInfo == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Rect bounds = new Rect();
                mContentFrame.getHitRect(bounds);
                mTouchOutside = !bounds.contains((int) event.getX(), (int) event.getY());
                if (mTouchOutside && popupInfo.isTouchThrough) {
                    if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                        dismiss();
                    }
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mTouchOutside && !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
                mTouchOutside = false;
                return true;
            default:
                return true;
        }
    }

    private void focusInput() {
        if (!popupInfo.autoFocusEditText) {
            return;
        }
        EditText input = findEditText(mContentFrame);
        if (input == null) {
            return;
        }
        input.requestFocus();
        if (Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the content at the popup's fixed or largest size. */
    private final class ContentFrame extends FrameLayout {

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int limit(int spec, int fixed, int max) {
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (fixed > 0) {
                int exact = mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size);
                if (max > 0) {
                    exact = Math.min(exact, max);
                }
                return MeasureSpec.makeMeasureSpec(exact, MeasureSpec.EXACTLY);
            }
            if (max > 0 && (mode == MeasureSpec.UNSPECIFIED || size > max)) {
                return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY
                        : MeasureSpec.AT_MOST);
            }
            return spec;
        }
    }
}
