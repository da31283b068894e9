/*
 * Adds a swipe-back gesture to BaseActivity through SwipeBackActivityHelper. The helper is created
 * in onCreate after super and is completed in onPostCreate. findViewById falls back to the helper
 * for views not found in the content. The gesture methods all reach the helper's SwipeBackLayout,
 * so none of them may be called before onCreate has set swipeBackHelper.
 */
package com.valrevan.immediateposition.ui.activity.monitor;

import android.os.Bundle;
import android.view.View;

import com.valrevan.immediateposition.core.base.BaseActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 封装类，传递swipeBackHelper层的事件
 */

public class MySwipeBaseMapBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeBackHelper;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // If a view is missing from the normal hierarchy, it is looked up through the helper. This
        // is skipped before onCreate, while the helper is still null.
        T v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Throws NullPointerException if called before onCreate, because swipeBackHelper is not
        // yet set.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first, so the activity underneath is visible while this
        // one scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

}
