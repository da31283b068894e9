// Stand-in for androidx.viewbinding.ViewBinding (viewbinding runtime, not served at any version tried).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one inflated layout; its root is the layout's top view. */
public interface ViewBinding {

    @NonNull
    View getRoot();
}
