// Stand-in for com.trello.rxlifecycle2.RxLifecycle (RxLifecycle 2): builds transformers from a lifecycle stream.
package com.trello.rxlifecycle2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RxLifecycle {
    private RxLifecycle() {
    }

    /** Ends the stream when {@code lifecycle} emits {@code event}. */
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        return new LifecycleTransformer<>(lifecycle.filter(event::equals).take(1));
    }

    /**
     * Ends the stream at the event that closes the one current at subscription time (for example
     * CREATE is closed by DESTROY). {@code correspondingEvents} maps an event to its closing one.
     */
    public static <T, R> LifecycleTransformer<T> bind(Observable<R> lifecycle, Function<R, R> correspondingEvents) {
        return new LifecycleTransformer<>(lifecycle.take(1).flatMap(current -> {
            R end = correspondingEvents.apply(current);
            // The last event closes itself: a binding made after it ends at once.
            if (end.equals(current)) {
                return Observable.just(current);
            }
            return lifecycle.skip(1).filter(end::equals).take(1);
        }));
    }
}
