/*
 * Keeps a list of no-argument property-change callbacks and calls each registered one, in
 * registration order, when notifyChange runs.
 */
package com.valrevan.immediateposition.dataBinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseObservable implements Observable {
    /**
     * The copy-on-write list lets a callback add or remove callbacks during notifyChange, because
     * the loop walks a snapshot taken when it started.
     */
    private List<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void removeAllOnPropertyChangedCallback() {
        callbacks.clear();
    }

    public void notifyChange() {
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged();
        }
    }
}
