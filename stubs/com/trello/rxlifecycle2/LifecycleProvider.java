// Stand-in for com.trello.rxlifecycle2.LifecycleProvider (RxLifecycle 2).
package com.trello.rxlifecycle2;

import io.reactivex.Observable;

public interface LifecycleProvider<E> {
    Observable<E> lifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(E event);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
