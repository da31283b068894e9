// Stand-in for com.baseframe.ui.activity.BaseMPActivity (made-up base library, no registry serves it): MVP screen base with layout, presenter, loading dialog and swipe-back.
package com.baseframe.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.baseframe.presenter.BasePresenter;

/**
 * Sets the content from {@link #getLayoutRes()}, creates the presenter from
 * {@link #createPresenter()} and then runs initView, initData and initListener, in that order.
 * A swipe from the left edge to the right closes the screen unless
 * {@link #setSwipeBackEnable(boolean)} turned it off.
 *
 * @param <P> the presenter type
 */
public abstract class BaseMPActivity<P> extends AppCompatActivity {

    private P presenter;
    private Dialog loadingDialog;

    private boolean swipeBackEnable = true;
    private boolean edgeTouched;
    private boolean swiping;
    private float downX;
    private float downY;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutRes = getLayoutRes();
        if (layoutRes != 0) {
            setContentView(layoutRes);
        }
        presenter = createPresenter();
        attachPresenter();
        initView();
        initData();
        initListener();
    }

    @SuppressWarnings("unchecked")
    private void attachPresenter() {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<Object, ?>) presenter).attachView(this);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?, ?>) presenter).detachView();
        }
        super.onDestroy();
    }

    /**
     * Shows one shared, non-cancelable progress dialog until {@link #hideLoading()}.
     */
    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            Window window = loadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable && swiping) {
            resetSwipe();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                float edge = 20 * getResources().getDisplayMetrics().density;
                edgeTouched = downX <= edge;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeTouched && content != null) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop() && dx > Math.abs(dy)) {
                        swiping = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (swiping) {
                        content.setTranslationX(Math.max(0, dx));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && content != null) {
                    boolean farEnough = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getRawX() - downX > content.getWidth() / 3f;
                    resetSwipe();
                    if (farEnough) {
                        finish();
                    }
                    return true;
                }
                edgeTouched = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resetSwipe() {
        edgeTouched = false;
        swiping = false;
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setTranslationX(0);
        }
    }
}
