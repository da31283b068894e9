/*
 * Contract for objects that let listeners add, remove or clear argument-less callbacks fired when
 * their properties change.
 */
package com.valrevan.immediateposition.dataBinding;

public interface Observable {

    interface OnPropertyChangedCallback {
        void onPropertyChanged();
    }

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeAllOnPropertyChangedCallback();
}
