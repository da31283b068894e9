/*
 * Base popup for activity-hosted windows that slide in from the bottom and out to it. A subclass
 * calls setLayout with a layout id, which inflates mainView, starts the slide-in animation and
 * runs init. init makes the window full-size and focusable with a translucent background. dismiss
 * plays a 250 ms slide-out before the real dismissal. showProgress and hideProgress manage a
 * loading tip dialog on the host activity.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.R;

public class BaseWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Starts true; the first animated dismiss sets it to false. After that, dismiss closes at once
     * and a later setLayout skips the slide-in.
     */
    protected boolean shouldAnimation = true;
    protected Activity context;
    protected View mainView;
    private QMUITipDialog mQMUITipDialog;

    public BaseWindow(Activity context) {
        super();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Because the flag is cleared as soon as the slide-out starts, a second dismiss during the
        // animation closes immediately through super.dismiss.
        if (!shouldAnimation) {
            super.dismiss();
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_bottom);
            animation.setDuration(250);
            mainView.startAnimation(animation);
            shouldAnimation = false;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real dismissal is posted to the current thread's looper rather than run
                    // inside the animation callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            BaseWindow.super.dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Searches only mainView, so setLayout must have assigned it first.
     */
    public View findViewById(int id) {
        return mainView.findViewById(id);
    }

    protected void fullScreen(View popupLayout) {
        popupLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int version = Build.VERSION.SDK_INT;
        // Clipping is turned off on API 23 and on API 28 and above; other levels keep it.
        if (version == 23 || version >= 28) {
            setClippingEnabled(false);
        }
        if (version >= 28) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            context.getWindow().setAttributes(lp);
        }
    }


    protected void hideProgress() {
        if (mQMUITipDialog != null) {
            mQMUITipDialog.dismiss();
        }
    }

    public void init() {
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void onDismiss() {
        // Sets the host activity window back to full alpha.
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        context.getWindow().setAttributes(layoutParams);
    }

    public void setLayout(int layout) {
        // A zero layout id or a missing activity returns without inflating. Any exception thrown
        // while inflating or animating is caught and discarded, so no error reaches the caller.
        if (layout == 0) return;
        if (context == null) return;
        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) return;
            mainView = layoutInflater.inflate(context.getResources().getLayout(layout), null);
            if (shouldAnimation) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_bottom);
                animation.setDuration(250);
                mainView.startAnimation(animation);
            }
            mainView.setVisibility(View.VISIBLE);
            init();
        } catch (Exception e) {
        }
    }

    protected void showProgress() {
        // Skipped while the activity is finishing. Each call creates a new dialog and keeps only
        // the newest reference, so hideProgress can dismiss only that one.
        if (!context.isFinishing()) {
            mQMUITipDialog = new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(context.getString(R.string.loading_2))
                    .create();
            mQMUITipDialog.setCancelable(true);
            mQMUITipDialog.show();
        }
    }

}
