/*
 * Builds view models scoped to the given owner through a factory bound to the application from
 * PosApp.getInstance().
 */
package com.valrevan.immediateposition.core.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.valrevan.immediateposition.PosApp;

public class ViewModelUtil {

    public static <T extends ViewModel> T createViewModel(ViewModelStoreOwner owner, @NonNull Class<T> cls) {
        // The same owner and class return the same instance for as long as the owner's store
        // lives.
        return new ViewModelProvider(owner, new ViewModelProvider.AndroidViewModelFactory(PosApp.getInstance())).get(cls);
    }
}
