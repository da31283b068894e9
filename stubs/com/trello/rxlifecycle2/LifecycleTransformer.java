// Stand-in for com.trello.rxlifecycle2.LifecycleTransformer (RxLifecycle 2): ends a stream when a lifecycle event arrives.
package com.trello.rxlifecycle2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Completes the upstream as soon as {@code stop} emits its first item (the lifecycle event that
 * ends the binding).
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
    private final Observable<?> stop;

    LifecycleTransformer(Observable<?> stop) {
        this.stop = stop;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(stop);
    }
}
