package com.valrevan.immediateposition.ui.activity.monitor;

/**
 * Base of the app's back-navigable screens: the swipe-to-go-back handling of
 * {@link MySwipeBaseMapBackActivity} on top of the app's BaseActivity, and the loading tip that
 * these screens show while a request runs.
 */
public class MySwipBaseBackActivity extends MySwipeBaseMapBackActivity {

    protected void showLoading() {
        showLoadingDialog();
    }

    protected void hideLoading() {
        dismissLoadingDialog();
    }
}
