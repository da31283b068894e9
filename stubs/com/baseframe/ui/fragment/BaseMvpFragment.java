// Stand-in for com.baseframe.ui.fragment.BaseMvpFragment (made-up base library, no registry serves it): BaseFragment with typed view look-up.
package com.baseframe.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baseframe.ui.activity.BaseMPActivity;

/**
 * The life cycle of {@link BaseFragment}; views are looked up with their type, and the loading
 * dialog is the host screen's.
 *
 * @param <P> the presenter type
 */
public abstract class BaseMvpFragment<P> extends BaseFragment<P> {

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMPActivity) {
            ((BaseMPActivity<?>) activity).hideLoading();
        }
    }
}
