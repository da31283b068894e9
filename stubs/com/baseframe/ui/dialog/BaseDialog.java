// Stand-in for com.baseframe.ui.dialog.BaseDialog (made-up base library, no registry serves it): dialog base that builds itself from a layout.
package com.baseframe.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * On creation it sets the content from {@link #getLayoutRes()}, lets {@link #setWindowManager()}
 * size and place the window, then runs initView, initData and initListener, in that order.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The context that the dialog was created with (an activity for most callers), not the
     * themed wrapper that {@link #getContext()} returns.
     */
    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        setWindowManager();
        initView();
        initData();
        initListener();
    }

    /**
     * Default window: centred, with a transparent background so that only the layout draws.
     */
    protected void setWindowManager() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
