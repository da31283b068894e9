// Stand-in for com.baseframe.presenter.BasePresenter (made-up base library, no registry serves it): presenter base of the MVP screens.
package com.baseframe.presenter;

import java.lang.ref.WeakReference;

/**
 * Keeps the view that the base screens attach while they live.
 *
 * @param <V> the view (screen) type
 * @param <M> the model type
 */
public class BasePresenter<V, M> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
