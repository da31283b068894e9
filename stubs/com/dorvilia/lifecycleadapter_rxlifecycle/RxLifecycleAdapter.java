// Stand-in for com.dorvilia.lifecycleadapter_rxlifecycle.RxLifecycleAdapter (made-up adapter library, no registry serves it): follows an RxLifecycle event stream.
package com.dorvilia.lifecycleadapter_rxlifecycle;

import com.dorvilia.nostalgia.core.lifecycleadapter.ActivityLifecycle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Keeps the latest activity state of the given RxLifecycle stream (events named CREATE, START,
 * RESUME, PAUSE, STOP, DESTROY; others are skipped). Starts at CREATE and stops following the
 * stream at DESTROY.
 */
public class RxLifecycleAdapter {

    private volatile ActivityLifecycle lifecycle = ActivityLifecycle.CREATE;
    private Disposable disposable;

    public RxLifecycleAdapter(Observable<?> events) {
        disposable = events.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                for (ActivityLifecycle state : ActivityLifecycle.values()) {
                    if (state.name().equals(String.valueOf(event))) {
                        lifecycle = state;
                        if (state == ActivityLifecycle.DESTROY && disposable != null) {
                            disposable.dispose();
                        }
                        return;
                    }
                }
            }
        });
        if (lifecycle == ActivityLifecycle.DESTROY) {
            disposable.dispose();
        }
    }

    public ActivityLifecycle getLifecycle() {
        return lifecycle;
    }
}
